// Stand-in for Minecraft's client: the one game instance, its open screen and the player it plays as.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** Screens are laid out in the GUI-scaled size of a 1920x1080 window at GUI scale 2. */
    private static final int WIDTH = 960;
    private static final int HEIGHT = 540;

    public Screen f_91080_;
    /** The connected player; in a single-player game the integrated server holds the same player. */
    public ServerPlayer player;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(WIDTH, HEIGHT);
        }
    }
}
