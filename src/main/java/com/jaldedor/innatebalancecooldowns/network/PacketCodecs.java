/*
 * Shared wire format for cooldown entry lists, used by three packets: a count, then a technique
 * name, ability id, variant id and cooldown for each entry. Both writing and reading cap the count
 * at 8192, tidy technique names and pass cooldowns through CooldownConfigStore.clamp. As a result,
 * values are normalised on both the sending and the receiving side.
 */
package com.jaldedor.innatebalancecooldowns.network;

import com.jaldedor.innatebalancecooldowns.config.CooldownConfigStore;
import com.jaldedor.innatebalancecooldowns.config.CooldownEntry;
import com.jaldedor.innatebalancecooldowns.config.CooldownVariant;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

final class PacketCodecs {
    private static final int MAX_ENTRIES = 8192;
    private static final int MAX_TECHNIQUE_LENGTH = 96;
    private static final int MAX_VARIANT_LENGTH = 24;

    private PacketCodecs() {
    }

    static void writeEntries(FriendlyByteBuf buffer, List<CooldownEntry> entries) {
        int count = Math.min(entries == null ? 0 : entries.size(), MAX_ENTRIES);
        buffer.m_130130_(count);

        for (int index = 0; index < count; index++) {
            CooldownEntry entry = entries.get(index);
            buffer.m_130072_(safeTechnique(entry.technique()), MAX_TECHNIQUE_LENGTH);
            // Ability ids below 1 are sent as 1, so 0 goes out as 1.
            buffer.m_130130_(Math.max(1, entry.abilityId()));
            // A null variant is written as BASE's id.
            buffer.m_130072_((entry.variant() == null ? CooldownVariant.BASE : entry.variant()).id(), MAX_VARIANT_LENGTH);
            buffer.writeDouble(CooldownConfigStore.clamp(entry.cooldown()));
        }
    }

    static List<CooldownEntry> readEntries(FriendlyByteBuf buffer) {
        int count = Math.min(buffer.m_130242_(), MAX_ENTRIES);
        List<CooldownEntry> entries = new ArrayList<>(count);

        for (int index = 0; index < count; index++) {
            String technique = buffer.m_130136_(MAX_TECHNIQUE_LENGTH);
            int abilityId = buffer.m_130242_();
            CooldownVariant variant = CooldownVariant.byId(buffer.m_130136_(MAX_VARIANT_LENGTH));
            double cooldown = buffer.readDouble();

            // Entries with a blank technique or a non-positive ability id are dropped, so the
            // returned list can be shorter than the count read.
            if (!technique.isBlank() && abilityId > 0) {
                entries.add(new CooldownEntry(safeTechnique(technique), abilityId, variant, CooldownConfigStore.clamp(cooldown)));
            }
        }

        return entries;
    }

    /**
     * Trims whitespace, then cuts the result to 96 characters. "  Fire  " becomes "Fire", and a
     * 100-character name keeps its first 96 characters.
     */
    private static String safeTechnique(String technique) {
        if (technique == null) {
            return "";
        }

        String trimmed = technique.trim();
        return trimmed.length() > MAX_TECHNIQUE_LENGTH ? trimmed.substring(0, MAX_TECHNIQUE_LENGTH) : trimmed;
    }
}
