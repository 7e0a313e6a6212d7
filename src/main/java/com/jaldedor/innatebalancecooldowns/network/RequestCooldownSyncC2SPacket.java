package com.jaldedor.innatebalancecooldowns.network;

import com.jaldedor.innatebalancecooldowns.config.CooldownConfigStore;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client-to-server request for the current cooldown table. It carries no data.
 */
public record RequestCooldownSyncC2SPacket() {
    public static void encode(RequestCooldownSyncC2SPacket packet, FriendlyByteBuf buffer) {
    }

    public static RequestCooldownSyncC2SPacket decode(FriendlyByteBuf buffer) {
        return new RequestCooldownSyncC2SPacket();
    }

    public static void handle(RequestCooldownSyncC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs on the main server thread, which owns the config store. Only the sender is answered.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) {
                return;
            }

            ModMessages.channel().send(
                    PacketDistributor.PLAYER.with(() -> sender),
                    new SyncCooldownsS2CPacket(CooldownConfigStore.entries())
            );
        });
        context.setPacketHandled(true);
    }
}
