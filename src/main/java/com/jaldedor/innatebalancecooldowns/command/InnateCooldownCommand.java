/*
 * Registers a one-word command that, for sources passing a level-2 check, sends the player running
 * it a packet that opens the cooldown editor. The packet carries the techniques seen in use and
 * the current cooldown table, both read from CooldownConfigStore when the command runs.
 */
package com.jaldedor.innatebalancecooldowns.command;

import com.jaldedor.innatebalancecooldowns.config.CooldownConfigStore;
import com.jaldedor.innatebalancecooldowns.network.ModMessages;
import com.jaldedor.innatebalancecooldowns.network.OpenCooldownEditorS2CPacket;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * /innatecooldown opens the cooldown editor for the player who runs it.
 */
public final class InnateCooldownCommand {
    /**
     * Only static members are used, so no instance is ever made.
     */
    private InnateCooldownCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Level 2, the same level UpdateCooldownsC2SPacket demands before it saves.
        dispatcher.register(Commands.m_82127_("innatecooldown")
                .requires(source -> source.m_6761_(2))
                .executes(InnateCooldownCommand::openEditor));
    }

    /**
     * Both lists are read at run time, so the editor opens on the store's state at that moment,
     * including moves recorded since the last save.
     */
    private static int openEditor(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        // The reply goes to this one player only, not to every connected client.
        ModMessages.channel().send(
                PacketDistributor.PLAYER.with(() -> player),
                new OpenCooldownEditorS2CPacket(CooldownConfigStore.seenTechniques(), CooldownConfigStore.entries())
        );
        // One success, since the command does a single thing and has no arguments to count.
        return Command.SINGLE_SUCCESS;
    }
}
