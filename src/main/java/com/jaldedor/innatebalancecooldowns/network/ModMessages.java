/*
 * Sets up the mod's single Forge network channel and registers its four packet types: two
 * client-to-server and two server-to-client, each with an encoder, a decoder and a main-thread
 * handler. Registration runs at most once, because register() returns early once the channel
 * exists. channel() calls register() lazily, so callers can send without first calling register().
 */
package com.jaldedor.innatebalancecooldowns.network;

import com.jaldedor.innatebalancecooldowns.InnateBalanceCooldowns;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModMessages {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Counter that hands out discriminators. Each registration takes the next value, so the four
     * packets get ids 0 to 3 in the order they are added. Both sides run this same sequence, which
     * is what makes their ids match.
     */
    private static int packetId = 0;
    private static SimpleChannel channel;

    private ModMessages() {
    }

    public static void register() {
        if (channel != null) {
            return;
        }

        // Both predicates accept only the exact string "1", so a peer reporting any other protocol
        // version is refused.
        channel = NetworkRegistry.newSimpleChannel(
                new ResourceLocation(InnateBalanceCooldowns.MODID, "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        channel.messageBuilder(RequestCooldownSyncC2SPacket.class, nextId())
                .encoder(RequestCooldownSyncC2SPacket::encode)
                .decoder(RequestCooldownSyncC2SPacket::decode)
                .consumerMainThread(RequestCooldownSyncC2SPacket::handle)
                .add();

        channel.messageBuilder(UpdateCooldownsC2SPacket.class, nextId())
                .encoder(UpdateCooldownsC2SPacket::encode)
                .decoder(UpdateCooldownsC2SPacket::decode)
                .consumerMainThread(UpdateCooldownsC2SPacket::handle)
                .add();

        channel.messageBuilder(SyncCooldownsS2CPacket.class, nextId())
                .encoder(SyncCooldownsS2CPacket::encode)
                .decoder(SyncCooldownsS2CPacket::decode)
                .consumerMainThread(SyncCooldownsS2CPacket::handle)
                .add();

        channel.messageBuilder(OpenCooldownEditorS2CPacket.class, nextId())
                .encoder(OpenCooldownEditorS2CPacket::encode)
                .decoder(OpenCooldownEditorS2CPacket::decode)
                .consumerMainThread(OpenCooldownEditorS2CPacket::handle)
                .add();
    }

    public static SimpleChannel channel() {
        if (channel == null) {
            register();
        }
        return channel;
    }

    /**
     * Post-increment returns the current value before advancing it, so the first call yields 0 and
     * the fourth yields 3.
     */
    private static int nextId() {
        return packetId++;
    }
}
