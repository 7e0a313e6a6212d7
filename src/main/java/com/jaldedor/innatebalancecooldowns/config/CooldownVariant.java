package com.jaldedor.innatebalancecooldowns.config;

/**
 * The states a move can be cast in, each with a cooldown of its own. The ids are what packets and
 * editor keys carry.
 */
public enum CooldownVariant {
    BASE("base"),
    CHANT("chant"),
    FLOW("flow"),
    MAX_OUTPUT("max_output");

    private final String id;

    CooldownVariant(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * An unknown or null id gives BASE.
     */
    public static CooldownVariant byId(String id) {
        for (CooldownVariant variant : values()) {
            if (variant.id.equals(id)) {
                return variant;
            }
        }
        return BASE;
    }
}
