// Stand-in for Forge's FMLPaths: the game's folders.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    /** The game's folder; the stand-in game sets it. */
    public static Path gameDir = Path.of("run");

    public Path get() {
        return gameDir.resolve("config");
    }
}
