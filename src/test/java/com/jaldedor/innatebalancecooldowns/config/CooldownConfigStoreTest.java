/*
 * Tests CooldownConfigStore directly: how getBestCooldown picks among stored variants, how clamp
 * bounds values, what replaceAll keeps, and that load recovers from a broken file.
 */
package com.jaldedor.innatebalancecooldowns.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CooldownConfigStoreTest {
    @Test
    void bestCooldownTakesTheLargestActiveVariantThenBase() {
        CooldownConfigStore.replaceAll(List.of(
                new CooldownEntry("Limitless", 3, CooldownVariant.BASE, 12),
                new CooldownEntry("Limitless", 3, CooldownVariant.CHANT, 20),
                new CooldownEntry("Limitless", 3, CooldownVariant.FLOW, 8),
                new CooldownEntry("Limitless", 4, CooldownVariant.CHANT, 6)
        ));

        // Chant 20 and flow 8 are both active, so the larger, 20, is returned.
        assertEquals(20, CooldownConfigStore.getBestCooldown("limitless", 3, true, true, false));
        // Flow alone gives 8 although base is 12, because a stored active variant is used before
        // BASE.
        assertEquals(8, CooldownConfigStore.getBestCooldown("limitless", 3, false, true, false));
        // Max output is active but not stored, so the result falls back to BASE 12.
        assertEquals(12, CooldownConfigStore.getBestCooldown("limitless", 3, false, false, true));
        // Ability 4 has only a chant value and no variant is active, and with no BASE stored the
        // result is -1.
        assertEquals(-1, CooldownConfigStore.getBestCooldown("limitless", 4, false, false, false));
        assertEquals(-1, CooldownConfigStore.getBestCooldown("shrine", 3, true, false, false));
    }

    @Test
    void clampKeepsValuesBetweenMinusOneAndAnHour() {
        assertEquals(-1, CooldownConfigStore.clamp(Double.NaN));
        assertEquals(-1, CooldownConfigStore.clamp(-1.5));
        // Values from -1 up to 0 pass through unchanged; only those below -1 become -1.
        assertEquals(-0.5, CooldownConfigStore.clamp(-0.5));
        assertEquals(0, CooldownConfigStore.clamp(0));
        assertEquals(3600, CooldownConfigStore.clamp(3600.5));
        assertEquals(3600, CooldownConfigStore.clamp(Double.POSITIVE_INFINITY));
    }

    @Test
    void replaceAllDropsWhatCannotApplyAndReplacesTheWholeTable() {
        CooldownConfigStore.replaceAll(List.of(new CooldownEntry("Shrine", 1, CooldownVariant.BASE, 4)));
        // This call clears the Shrine entry first, then drops null, blank, ability 0 and -1
        // entries; the last entry is normalized to "limitless", BASE, and capped at 3600.
        CooldownConfigStore.replaceAll(Arrays.asList(
                null,
                new CooldownEntry(" ", 3, CooldownVariant.BASE, 5),
                new CooldownEntry("Limitless", 0, CooldownVariant.BASE, 5),
                new CooldownEntry("Limitless", 3, CooldownVariant.BASE, -1),
                new CooldownEntry(" LimitLess ", 3, null, 5000)
        ));

        assertEquals(List.of(new CooldownEntry("limitless", 3, CooldownVariant.BASE, 3600)), CooldownConfigStore.entries());
    }

    @Test
    void unreadableConfigFileGivesAnEmptyTable(@TempDir Path gameDir) throws Exception {
        FMLPaths.gameDir = gameDir;
        CooldownConfigStore.replaceAll(List.of(new CooldownEntry("Limitless", 3, CooldownVariant.BASE, 12)));
        // This move is new, so the call also saves a valid file, which the next line overwrites
        // with truncated JSON.
        CooldownConfigStore.recordSeenMove("Limitless", 3, false, false, false);
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/innatebalancecooldowns.json"), "{ \"cooldowns\": [");

        // Gson fails on the truncated text, and load clears both maps instead of keeping the
        // earlier state.
        CooldownConfigStore.load();

        assertEquals(List.of(), CooldownConfigStore.entries());
        assertEquals(List.of(), CooldownConfigStore.seenTechniques());
    }
}
