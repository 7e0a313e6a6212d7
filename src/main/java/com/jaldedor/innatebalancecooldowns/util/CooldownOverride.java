/*
 * Replaces an ability's cooldown when the entity is casting an innate technique move. It reads the
 * context through CursedFateAccess, records the move as seen, then looks up the best configured
 * cooldown. The result can only lengthen the original: with 5.0, a configured 8.0 gives 8.0, while
 * 3.0 gives 5.0.
 */
package com.jaldedor.innatebalancecooldowns.util;

import com.jaldedor.innatebalancecooldowns.config.CooldownConfigStore;

import net.minecraft.world.entity.Entity;

public final class CooldownOverride {
    private CooldownOverride() {
    }

    public static double resolve(Entity entity, double originalCooldown) {
        CursedFateAccess.PlayerAbilityContext context = CursedFateAccess.getAbilityContext(entity);
        if (!context.isInnate()) {
            return originalCooldown;
        }

        // Ability id 0 is also what an unreadable context yields, so such casts keep their
        // original cooldown.
        if (context.abilityId() <= 0 || context.technique() == null || context.technique().isBlank()) {
            return originalCooldown;
        }

        CooldownConfigStore.recordSeenMove(context.technique(), context.abilityId(), context.chant(), context.flow(), context.maxOutput());

        double configured = CooldownConfigStore.getBestCooldown(
                context.technique(),
                context.abilityId(),
                context.chant(),
                context.flow(),
                context.maxOutput()
        );

        // A negative result means no configured entry applies.
        if (configured < 0.0D) {
            return originalCooldown;
        }

        return Math.max(originalCooldown, configured);
    }
}
