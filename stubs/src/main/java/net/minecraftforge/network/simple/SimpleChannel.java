// Stand-in for Forge's SimpleChannel: one process is the client and its integrated server. Every
// message is encoded into bytes and decoded from them by the registered decoder before its handler
// runs.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(this, type, id);
    }

    /** Runs on the server, sent by the connected player. */
    public <M> void sendToServer(M message) {
        // The message is decoded and handled at once, in this same call, while Forge sends it over
        // the connection and handles it later on the server.
        deliver(message, Minecraft.m_91087_().player);
    }

    /** The only client here is the connected player's: a message to anyone else reaches nobody. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.player() != null && target.player() == Minecraft.m_91087_().player) {
            deliver(message, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> outgoing = (Message<M>) byType.get(message.getClass());
        if (outgoing == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(outgoing.id());
        outgoing.encoder().accept(message, buffer);

        Message<Object> incoming = (Message<Object>) byId.get(buffer.m_130242_());
        Object decoded = incoming.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        incoming.handler().accept(decoded, () -> context);
    }

    private record Message<M>(
            int id,
            BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler
    ) {
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * Stored and called as given, while Forge's consumerMainThread runs the handler on the
         * main thread and marks the packet handled itself.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            Message<M> message = new Message<>(id, encoder, decoder, handler);
            channel.byType.put(type, message);
            channel.byId.put(id, message);
        }
    }
}
