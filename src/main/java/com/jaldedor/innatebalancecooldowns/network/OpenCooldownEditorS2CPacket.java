/*
 * Carries what the client needs to open the cooldown editor: a list of techniques, each with its
 * moves and the variants (chant, flow, maximum output) that each move supports, followed by the
 * current cooldown entries. encode writes the techniques and their moves in nested loops, then
 * hands the entries to PacketCodecs. decode reads the same fields in the same order. handle passes
 * both lists to the client handler on the main thread.
 */
package com.jaldedor.innatebalancecooldowns.network;

import com.jaldedor.innatebalancecooldowns.client.ClientPacketHandlers;
import com.jaldedor.innatebalancecooldowns.config.CooldownEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record OpenCooldownEditorS2CPacket(
        List<TechniqueInfo> techniques,
        List<CooldownEntry> cooldowns
) {
    /**
     * These caps apply on both write and read; with 300 techniques, only the first 256 are
     * written.
     */
    private static final int MAX_TECHNIQUES = 256;
    private static final int MAX_MOVES = 512;
    private static final int MAX_NAME_LENGTH = 96;

    public record TechniqueInfo(String name, List<MoveInfo> moves) {
    }

    public record MoveInfo(
            int abilityId,
            String name,
            boolean supportsChant,
            boolean supportsFlow,
            boolean supportsMaxOutput
    ) {
    }

    /**
     * Null lists are treated as empty. Each count is written before its items so decode knows how
     * many to read back, which means the field order here must stay in step with decode.
     */
    public static void encode(OpenCooldownEditorS2CPacket packet, FriendlyByteBuf buffer) {
        List<TechniqueInfo> techniques = packet.techniques() == null ? List.of() : packet.techniques();
        int techniqueCount = Math.min(MAX_TECHNIQUES, techniques.size());
        buffer.m_130130_(techniqueCount);

        for (int techniqueIndex = 0; techniqueIndex < techniqueCount; techniqueIndex++) {
            TechniqueInfo technique = techniques.get(techniqueIndex);
            buffer.m_130072_(safe(technique.name()), MAX_NAME_LENGTH);

            List<MoveInfo> moves = technique.moves() == null ? List.of() : technique.moves();
            int moveCount = Math.min(MAX_MOVES, moves.size());
            buffer.m_130130_(moveCount);

            for (int moveIndex = 0; moveIndex < moveCount; moveIndex++) {
                MoveInfo move = moves.get(moveIndex);
                // Negative ability ids are sent as 0, so -3 goes out as 0.
                buffer.m_130130_(Math.max(0, move.abilityId()));
                buffer.m_130072_(safe(move.name()), MAX_NAME_LENGTH);
                buffer.writeBoolean(move.supportsChant());
                buffer.writeBoolean(move.supportsFlow());
                buffer.writeBoolean(move.supportsMaxOutput());
            }
        }

        // Cooldown entries come last, after every technique, which matches the point where decode
        // calls readEntries.
        PacketCodecs.writeEntries(buffer, packet.cooldowns());
    }

    public static OpenCooldownEditorS2CPacket decode(FriendlyByteBuf buffer) {
        // Builds fresh mutable lists. Values read here are only bounded by the count caps and the
        // name length.
        int techniqueCount = Math.min(MAX_TECHNIQUES, buffer.m_130242_());
        List<TechniqueInfo> techniques = new ArrayList<>();

        for (int techniqueIndex = 0; techniqueIndex < techniqueCount; techniqueIndex++) {
            String techniqueName = buffer.m_130136_(MAX_NAME_LENGTH);
            int moveCount = Math.min(MAX_MOVES, buffer.m_130242_());
            List<MoveInfo> moves = new ArrayList<>();

            for (int moveIndex = 0; moveIndex < moveCount; moveIndex++) {
                int abilityId = buffer.m_130242_();
                String moveName = buffer.m_130136_(MAX_NAME_LENGTH);
                boolean supportsChant = buffer.readBoolean();
                boolean supportsFlow = buffer.readBoolean();
                boolean supportsMaxOutput = buffer.readBoolean();
                moves.add(new MoveInfo(abilityId, moveName, supportsChant, supportsFlow, supportsMaxOutput));
            }

            techniques.add(new TechniqueInfo(techniqueName, moves));
        }

        return new OpenCooldownEditorS2CPacket(techniques, PacketCodecs.readEntries(buffer));
    }

    public static void handle(OpenCooldownEditorS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // DistExecutor limits the call to the physical client, so ClientPacketHandlers is only
        // touched there. The call itself runs later on the main thread through enqueueWork.
        context.enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientPacketHandlers.handleOpenEditor(packet.techniques(), packet.cooldowns())
        ));
        context.setPacketHandled(true);
    }

    /**
     * Null names become empty strings so the string write always receives a value.
     */
    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
