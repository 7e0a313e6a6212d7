// Stand-in for Forge's LazyOptional: a capability's value, or nothing.
package net.minecraftforge.common.util;

import java.util.Optional;

public final class LazyOptional<T> {
    private final T value;

    private LazyOptional(T value) {
        this.value = value;
    }

    /** Null gives an empty optional. */
    public static <T> LazyOptional<T> of(T value) {
        return new LazyOptional<>(value);
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(value);
    }
}
