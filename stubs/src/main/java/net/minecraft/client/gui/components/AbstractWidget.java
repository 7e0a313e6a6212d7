// Stand-in for Minecraft's AbstractWidget: a labelled widget at a place on its screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean f_93623_ = true;
    protected final int x;
    protected final int y;
    protected final Component message;

    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    /** Draws the widget as text at its place. */
    public abstract void draw(GuiGraphics graphics);
}
