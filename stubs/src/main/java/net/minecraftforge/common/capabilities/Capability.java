// Stand-in for Forge's Capability: a key for data that mods attach to entities.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
}
