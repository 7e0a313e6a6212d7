package com.jaldedor.innatebalancecooldowns.config;

/**
 * One configured cooldown in seconds: -1 keeps the original cooldown, 0 removes it.
 */
public record CooldownEntry(String technique, int abilityId, CooldownVariant variant, double cooldown) {
}
