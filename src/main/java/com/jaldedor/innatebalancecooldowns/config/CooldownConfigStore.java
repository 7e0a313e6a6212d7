package com.jaldedor.innatebalancecooldowns.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldedor.innatebalancecooldowns.InnateBalanceCooldowns;
import com.jaldedor.innatebalancecooldowns.network.OpenCooldownEditorS2CPacket;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Server-side cooldown table and the moves seen in use, both kept in
 * config/innatebalancecooldowns.json.
 */
public final class CooldownConfigStore {
    private static final String FILE_NAME = "innatebalancecooldowns.json";
    private static final double KEEP_ORIGINAL = -1.0D;
    private static final double MAX_COOLDOWN = 3600.0D;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Normalized technique key, then ability id, then a cooldown per variant. Only values of 0 or
     * more are stored, in first-insertion order.
     */
    private static final Map<String, Map<Integer, EnumMap<CooldownVariant, Double>>> COOLDOWNS = new LinkedHashMap<>();
    /**
     * Normalized technique key, in first-seen order, then the moves seen in use by ability id.
     */
    private static final Map<String, TreeMap<Integer, SeenMove>> SEEN_MOVES = new LinkedHashMap<>();

    private CooldownConfigStore() {
    }

    /**
     * Trimmed and lower case, so " Limitless" and "limitless" share a key. Null gives "".
     */
    public static String normalizeTechniqueKey(String technique) {
        return technique == null ? "" : technique.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * -1 keeps the original cooldown, 0 means none, positive values are seconds up to an hour. NaN
     * and anything below -1 give -1.
     */
    public static double clamp(double cooldown) {
        if (Double.isNaN(cooldown) || cooldown < KEEP_ORIGINAL) {
            return KEEP_ORIGINAL;
        }
        return Math.min(cooldown, MAX_COOLDOWN);
    }

    /**
     * Replaces the whole table. Null entries, blank techniques and ids below 1 are dropped, and a
     * negative value is not stored because it only keeps the original cooldown.
     */
    public static void replaceAll(List<CooldownEntry> entries) {
        COOLDOWNS.clear();

        if (entries == null) {
            return;
        }

        for (CooldownEntry entry : entries) {
            if (entry == null || entry.technique() == null || entry.technique().isBlank() || entry.abilityId() < 1) {
                continue;
            }

            double cooldown = clamp(entry.cooldown());
            if (cooldown < 0.0D) {
                continue;
            }

            COOLDOWNS
                    .computeIfAbsent(normalizeTechniqueKey(entry.technique()), ignored -> new LinkedHashMap<>())
                    .computeIfAbsent(entry.abilityId(), ignored -> new EnumMap<>(CooldownVariant.class))
                    .put(entry.variant() == null ? CooldownVariant.BASE : entry.variant(), cooldown);
        }
    }

    public static List<CooldownEntry> entries() {
        List<CooldownEntry> result = new ArrayList<>();
        COOLDOWNS.forEach((technique, moves) -> moves.forEach((abilityId, variants) -> variants.forEach(
                (variant, cooldown) -> result.add(new CooldownEntry(technique, abilityId, variant, cooldown))
        )));
        return result;
    }

    /**
     * The largest value among the active variants, e.g. chant 20 and flow 8 give 20 while both are
     * on. With none of them stored it falls back to BASE, and to -1 when BASE is not stored either.
     */
    public static double getBestCooldown(String technique, int abilityId, boolean chant, boolean flow, boolean maxOutput) {
        Map<Integer, EnumMap<CooldownVariant, Double>> moves = COOLDOWNS.get(normalizeTechniqueKey(technique));
        EnumMap<CooldownVariant, Double> variants = moves == null ? null : moves.get(abilityId);
        if (variants == null) {
            return KEEP_ORIGINAL;
        }

        double best = KEEP_ORIGINAL;
        if (chant) {
            best = Math.max(best, variants.getOrDefault(CooldownVariant.CHANT, KEEP_ORIGINAL));
        }
        if (flow) {
            best = Math.max(best, variants.getOrDefault(CooldownVariant.FLOW, KEEP_ORIGINAL));
        }
        if (maxOutput) {
            best = Math.max(best, variants.getOrDefault(CooldownVariant.MAX_OUTPUT, KEEP_ORIGINAL));
        }

        return best >= 0.0D ? best : variants.getOrDefault(CooldownVariant.BASE, KEEP_ORIGINAL);
    }

    /**
     * Records a move seen in use, so the editor can list it. The config is saved only when something
     * new was seen.
     */
    public static void recordSeenMove(String technique, int abilityId, boolean chant, boolean flow, boolean maxOutput) {
        if (mergeSeenMove(new SeenMove(technique, abilityId, chant, flow, maxOutput))) {
            save();
        }
    }

    /**
     * Techniques in first-seen order, each with its moves in ability-id order.
     */
    public static List<OpenCooldownEditorS2CPacket.TechniqueInfo> seenTechniques() {
        return SEEN_MOVES.values().stream().map(moves -> new OpenCooldownEditorS2CPacket.TechniqueInfo(
                moves.firstEntry().getValue().technique(),
                moves.values().stream().map(move -> new OpenCooldownEditorS2CPacket.MoveInfo(
                        move.abilityId(),
                        "Ability " + move.abilityId(),
                        move.chant(),
                        move.flow(),
                        move.maxOutput()
                )).toList()
        )).toList();
    }

    /**
     * A missing file gives an empty table; a file that can't be read is logged and also gives an
     * empty table.
     */
    public static void load() {
        COOLDOWNS.clear();
        SEEN_MOVES.clear();

        Path file = configFile();
        if (!Files.exists(file)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(file)) {
            ConfigFile config = GSON.fromJson(reader, ConfigFile.class);
            if (config == null) {
                return;
            }

            replaceAll(config.cooldowns());
            if (config.seenMoves() != null) {
                config.seenMoves().forEach(CooldownConfigStore::mergeSeenMove);
            }
        } catch (IOException | RuntimeException exception) {
            InnateBalanceCooldowns.LOGGER.error("Could not read {}, starting with no configured cooldowns", file, exception);
            COOLDOWNS.clear();
            SEEN_MOVES.clear();
        }
    }

    public static void save() {
        Path file = configFile();
        List<SeenMove> seenMoves = SEEN_MOVES.values().stream().flatMap(moves -> moves.values().stream()).toList();

        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(new ConfigFile(entries(), seenMoves)));
        } catch (IOException exception) {
            InnateBalanceCooldowns.LOGGER.error("Could not save {}", file, exception);
        }
    }

    private static Path configFile() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    /**
     * A technique keeps the name it was first seen under, and a flag once seen stays set. Returns
     * whether anything new was seen.
     */
    private static boolean mergeSeenMove(SeenMove move) {
        if (move == null || move.technique() == null || move.technique().isBlank() || move.abilityId() < 1) {
            return false;
        }

        TreeMap<Integer, SeenMove> moves = SEEN_MOVES.computeIfAbsent(normalizeTechniqueKey(move.technique()), ignored -> new TreeMap<>());
        SeenMove old = moves.get(move.abilityId());
        SeenMove merged = new SeenMove(
                moves.isEmpty() ? move.technique() : moves.firstEntry().getValue().technique(),
                move.abilityId(),
                move.chant() || old != null && old.chant(),
                move.flow() || old != null && old.flow(),
                move.maxOutput() || old != null && old.maxOutput()
        );

        if (merged.equals(old)) {
            return false;
        }
        moves.put(move.abilityId(), merged);
        return true;
    }

    private record SeenMove(String technique, int abilityId, boolean chant, boolean flow, boolean maxOutput) {
    }

    private record ConfigFile(List<CooldownEntry> cooldowns, List<SeenMove> seenMoves) {
    }
}
