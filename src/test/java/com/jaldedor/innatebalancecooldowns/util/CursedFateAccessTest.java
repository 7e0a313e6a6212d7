/*
 * Gives a player variables object whose flags and ability id are numbers rather than booleans, and
 * checks that CursedFateAccess reads it: 2.6 rounds to ability 3, Chant 0 is false, Flow 1 is true
 * and the missing max-output field is false. The override then uses the FLOW value.
 */
package com.jaldedor.innatebalancecooldowns.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaldedor.innatebalancecooldowns.config.CooldownConfigStore;
import com.jaldedor.innatebalancecooldowns.config.CooldownEntry;
import com.jaldedor.innatebalancecooldowns.config.CooldownVariant;

import cursedfate.network.CursedfateModVariables;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CursedFateAccessTest {
    /**
     * Player variables that keep their flags and ability id as numbers.
     */
    public static class NumericVariables {
        public String Menu = "Innate";
        public String Technique = "Limitless";
        public double AbilityToCast = 2.6;
        public double Chant = 0;
        public int Flow = 1;
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void abilityIdIsRoundedAndNumericFlagsCount(@TempDir Path gameDir) {
        // Puts the config file under the temporary directory, as the other tests do.
        FMLPaths.gameDir = gameDir;
        ServerPlayer player = new ServerPlayer(0);
        // The raw cast lets an object that is not PlayerVariables be attached, hence the
        // suppressed warnings.
        player.attach((Capability) CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, new NumericVariables());

        assertEquals(new CursedFateAccess.PlayerAbilityContext("Innate", "Limitless", 3, false, true, false),
                CursedFateAccess.getAbilityContext(player));

        CooldownConfigStore.replaceAll(List.of(new CooldownEntry("Limitless", 3, CooldownVariant.FLOW, 30)));
        // Flow is active and FLOW is set to 30 for ability 3, so the move's own 5 becomes 30.
        assertEquals(30, CooldownOverride.resolve(player, 5));
    }
}
