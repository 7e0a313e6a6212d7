/*
 * Server-to-client packet carrying the full cooldown entry list, serialised through PacketCodecs.
 * Its handler queues ClientPacketHandlers.handleSync on the client main thread. The server sends
 * it back to a player after that player's table edit has been applied.
 */
package com.jaldedor.innatebalancecooldowns.network;

import com.jaldedor.innatebalancecooldowns.client.ClientPacketHandlers;
import com.jaldedor.innatebalancecooldowns.config.CooldownEntry;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncCooldownsS2CPacket(List<CooldownEntry> entries) {
    public static void encode(SyncCooldownsS2CPacket packet, FriendlyByteBuf buffer) {
        PacketCodecs.writeEntries(buffer, packet.entries());
    }

    public static SyncCooldownsS2CPacket decode(FriendlyByteBuf buffer) {
        return new SyncCooldownsS2CPacket(PacketCodecs.readEntries(buffer));
    }

    public static void handle(SyncCooldownsS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientPacketHandlers.handleSync(packet.entries())
        ));
        // Marked handled right away; the queued work runs after this method returns.
        context.setPacketHandled(true);
    }
}
