/*
 * Client-to-server packet carrying an edited cooldown entry list. On the server main thread, the
 * handler checks the sender, replaces the whole stored table with the received entries and saves
 * it. It then replies with a SyncCooldownsS2CPacket built from the store, so the sender sees the
 * values as accepted after clamping and filtering.
 */
package com.jaldedor.innatebalancecooldowns.network;

import com.jaldedor.innatebalancecooldowns.config.CooldownConfigStore;
import com.jaldedor.innatebalancecooldowns.config.CooldownEntry;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record UpdateCooldownsC2SPacket(List<CooldownEntry> entries) {
    public static void encode(UpdateCooldownsC2SPacket packet, FriendlyByteBuf buffer) {
        PacketCodecs.writeEntries(buffer, packet.entries());
    }

    public static UpdateCooldownsC2SPacket decode(FriendlyByteBuf buffer) {
        return new UpdateCooldownsC2SPacket(PacketCodecs.readEntries(buffer));
    }

    public static void handle(UpdateCooldownsC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // Only players with permission level 2 may change the cooldown table
            if (sender == null || !sender.m_20310_(2)) {
                return;
            }

            CooldownConfigStore.replaceAll(packet.entries());
            CooldownConfigStore.save();
            // The reply goes only to the sending player; this handler sends no sync to other
            // clients.
            ModMessages.channel().send(
                    PacketDistributor.PLAYER.with(() -> sender),
                    new SyncCooldownsS2CPacket(CooldownConfigStore.entries())
            );
        });
        context.setPacketHandled(true);
    }
}
