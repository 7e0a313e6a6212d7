/*
 * Reads a player's ability state by reflection from a player-variables capability owned by another
 * mod, so no compile-time link to that mod is needed. The capability is looked up once by class
 * and field name, then cached. Each call resolves the entity's capability instance and reads
 * public fields by name into a PlayerAbilityContext. Any failure gives empty, zero or false values
 * instead of an exception, and an unreadable variables object gives the EMPTY context.
 */
package com.jaldedor.innatebalancecooldowns.util;

import com.jaldedor.innatebalancecooldowns.InnateBalanceCooldowns;

import java.lang.reflect.Field;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;

public final class CursedFateAccess {
    private static Capability<?> playerVariablesCapability;
    /**
     * Set on the first lookup whether or not it succeeds, so a failed lookup is never retried and
     * later calls get null.
     */
    private static boolean capabilityLookupAttempted;

    private CursedFateAccess() {
    }

    public static PlayerAbilityContext getAbilityContext(Entity entity) {
        Object vars = getPlayerVariables(entity);
        if (vars == null) {
            return PlayerAbilityContext.EMPTY;
        }

        String menu = getStringField(vars, "Menu");
        String technique = getStringField(vars, "Technique");
        // Read as a number and rounded, so 3.6 becomes 4. A missing field gives 0, which
        // CooldownOverride treats as no ability.
        int abilityToCast = (int) Math.round(getDoubleField(vars, "AbilityToCast"));
        boolean chant = getBooleanField(vars, "Chant");
        boolean flow = getBooleanField(vars, "Flow");
        // Either of the two fields turns maximum output on.
        boolean maxOutput = getBooleanField(vars, "MaximumOutputEnabled") || getBooleanField(vars, "MaximumOutput");

        return new PlayerAbilityContext(menu, technique, abilityToCast, chant, flow, maxOutput);
    }

    private static Object getPlayerVariables(Entity entity) {
        if (entity == null) {
            return null;
        }

        Capability<?> capability = getCapability();
        if (capability == null) {
            return null;
        }

        try {
            // An entity without the capability resolves to an empty optional and yields null.
            // Exceptions from the lookup are only logged at debug level.
            return entity.getCapability(capability).resolve().orElse(null);
        } catch (Throwable throwable) {
            InnateBalanceCooldowns.LOGGER.debug("Unable to read Cursed Fate player variables", throwable);
            return null;
        }
    }

    private static Capability<?> getCapability() {
        if (capabilityLookupAttempted) {
            return playerVariablesCapability;
        }

        capabilityLookupAttempted = true;

        try {
            Class<?> variablesClass = Class.forName("cursedfate.network.CursedfateModVariables");
            Field field = variablesClass.getField("PLAYER_VARIABLES_CAPABILITY");
            Object value = field.get(null);
            if (value instanceof Capability<?> capability) {
                playerVariablesCapability = capability;
            }
        } catch (Throwable throwable) {
            InnateBalanceCooldowns.LOGGER.error("Could not find Cursed Fate player variables capability", throwable);
        }

        return playerVariablesCapability;
    }

    /**
     * getField finds public fields only, including inherited ones. A missing field, or a value of
     * the wrong type, gives the empty string.
     */
    private static String getStringField(Object object, String name) {
        try {
            Field field = object.getClass().getField(name);
            Object value = field.get(object);
            return value instanceof String text ? text : "";
        } catch (Throwable throwable) {
            return "";
        }
    }

    private static boolean getBooleanField(Object object, String name) {
        try {
            Field field = object.getClass().getField(name);
            Object value = field.get(object);
            if (value instanceof Boolean bool) {
                return bool;
            }
            // Numeric flags count as true when non-zero, so 1.0 gives true and 0 gives false.
            if (value instanceof Number number) {
                return number.doubleValue() != 0.0D;
            }
            return false;
        } catch (Throwable throwable) {
            return false;
        }
    }

    private static double getDoubleField(Object object, String name) {
        try {
            Field field = object.getClass().getField(name);
            Object value = field.get(object);
            return value instanceof Number number ? number.doubleValue() : 0.0D;
        } catch (Throwable throwable) {
            return 0.0D;
        }
    }

    public record PlayerAbilityContext(
            String menu,
            String technique,
            int abilityId,
            boolean chant,
            boolean flow,
            boolean maxOutput
    ) {
        /**
         * Returned when the variables cannot be read; its empty menu makes isInnate false.
         */
        private static final PlayerAbilityContext EMPTY = new PlayerAbilityContext("", "", 0, false, false, false);

        public boolean isInnate() {
            // The comparison ignores case, and a null menu returns false because the call is made
            // on the literal.
            return "Innate".equalsIgnoreCase(menu);
        }
    }
}
