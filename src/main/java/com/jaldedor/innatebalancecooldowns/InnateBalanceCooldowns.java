/*
 * Bootstraps the mod: the constructor hooks common setup on the mod event bus and registers this
 * instance on the Forge event bus. It also loads the cooldown config right away. Network message
 * registration is deferred into the setup event's enqueued work. The command is added each time a
 * RegisterCommandsEvent fires.
 */
package com.jaldedor.innatebalancecooldowns;

import com.jaldedor.innatebalancecooldowns.command.InnateCooldownCommand;
import com.jaldedor.innatebalancecooldowns.config.CooldownConfigStore;
import com.jaldedor.innatebalancecooldowns.network.ModMessages;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(InnateBalanceCooldowns.MODID)
public class InnateBalanceCooldowns {
    public static final String MODID = "innatebalancecooldowns";
    public static final Logger LOGGER = LogUtils.getLogger();

    public InnateBalanceCooldowns() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::commonSetup);

        MinecraftForge.EVENT_BUS.register(this);

        // Runs at construction, ahead of both the setup event and the command event registered
        // above.
        CooldownConfigStore.load();
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(ModMessages::register);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        InnateCooldownCommand.register(event.getDispatcher());
    }
}
