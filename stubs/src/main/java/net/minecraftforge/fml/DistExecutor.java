// Stand-in for Forge's DistExecutor: runs code only on the side it is meant for.
package net.minecraftforge.fml;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /** The stand-in game is a client with its integrated server, as a single-player game is. */
    private static final Dist SIDE = Dist.CLIENT;

    private DistExecutor() {
    }

    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
        if (dist == SIDE) {
            toRun.get().run();
        }
    }

    public interface SafeRunnable extends Runnable, Serializable {
    }
}
