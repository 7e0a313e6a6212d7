/*
 * Holds the client's copy of cooldown values, nested by normalized technique, then ability id,
 * then variant, with insertion order kept. replaceAll wipes the cache and refills it from a
 * received entry list. get and set read and write single values, and entries flattens the cache
 * back into a list for sending. Every stored value passes through CooldownConfigStore.clamp.
 */
package com.jaldedor.innatebalancecooldowns.client;

import com.jaldedor.innatebalancecooldowns.config.CooldownConfigStore;
import com.jaldedor.innatebalancecooldowns.config.CooldownEntry;
import com.jaldedor.innatebalancecooldowns.config.CooldownVariant;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ClientCooldownCache {
    /**
     * Technique keys are normalized on both write and read, so names that normalize alike share
     * one inner map.
     */
    private static final Map<String, Map<Integer, EnumMap<CooldownVariant, Double>>> COOLDOWNS = new LinkedHashMap<>();

    private ClientCooldownCache() {
    }

    public static void replaceAll(List<CooldownEntry> entries) {
        // Clearing comes first, so a null list leaves the cache empty rather than keeping old
        // values.
        COOLDOWNS.clear();

        if (entries == null) {
            return;
        }

        for (CooldownEntry entry : entries) {
            // Skips null entries, null or blank techniques and ability ids of zero or below, the
            // same ids and techniques that set itself ignores.
            if (entry == null || entry.technique() == null || entry.technique().isBlank() || entry.abilityId() <= 0) {
                continue;
            }

            set(entry.technique(), entry.abilityId(), entry.variant(), entry.cooldown());
        }
    }

    public static double get(String technique, int abilityId) {
        return get(technique, abilityId, CooldownVariant.BASE);
    }

    // Returns -1 (keep the original cooldown) when nothing is cached.
    public static double get(String technique, int abilityId, CooldownVariant variant) {
        if (technique == null || abilityId <= 0) {
            return -1.0;
        }
        Map<Integer, EnumMap<CooldownVariant, Double>> moves = COOLDOWNS.get(CooldownConfigStore.normalizeTechniqueKey(technique));
        if (moves == null) {
            return -1.0;
        }
        EnumMap<CooldownVariant, Double> variants = moves.get(abilityId);
        if (variants == null) {
            return -1.0;
        }
        // A null variant falls back to BASE, matching how set stores it.
        return variants.getOrDefault(variant == null ? CooldownVariant.BASE : variant, -1.0);
    }

    public static void set(String technique, int abilityId, double cooldown) {
        set(technique, abilityId, CooldownVariant.BASE, cooldown);
    }

    public static void set(String technique, int abilityId, CooldownVariant variant, double cooldown) {
        if (technique == null || technique.isBlank() || abilityId <= 0) {
            return;
        }

        COOLDOWNS
                .computeIfAbsent(CooldownConfigStore.normalizeTechniqueKey(technique), ignored -> new LinkedHashMap<>())
                .computeIfAbsent(abilityId, ignored -> new EnumMap<>(CooldownVariant.class))
                .put(variant == null ? CooldownVariant.BASE : variant, CooldownConfigStore.clamp(cooldown));
    }

    public static List<CooldownEntry> entries() {
        List<CooldownEntry> result = new ArrayList<>();

        // Emits one entry for every CooldownVariant value of each cached ability. Variants never
        // set are filled with clamp(-1.0), so a single BASE value still yields entries for the
        // other variants.
        COOLDOWNS.forEach((technique, moves) -> moves.forEach((abilityId, variants) -> {
            for (CooldownVariant variant : CooldownVariant.values()) {
                result.add(new CooldownEntry(
                        technique,
                        abilityId,
                        variant,
                        CooldownConfigStore.clamp(variants.getOrDefault(variant, -1.0))
                ));
            }
        }));

        return result;
    }
}
