// Stand-in for Forge's FMLJavaModLoadingContext: the mod being loaded and its own event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current = new FMLJavaModLoadingContext();
    private final IEventBus modEventBus = new IEventBus();

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    /** Starts loading a mod, which gets a bus of its own. */
    public static FMLJavaModLoadingContext begin() {
        current = new FMLJavaModLoadingContext();
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
