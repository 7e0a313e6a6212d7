// Stand-in for Forge's NetworkEvent: the context a message handler runs in.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        /** The sender is the sending player on the server side, null on the client. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The stand-in has one thread, the main one, so the work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Every message here reaches its handler, so nothing is left to handle otherwise. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
