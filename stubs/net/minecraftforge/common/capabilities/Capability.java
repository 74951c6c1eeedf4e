// Stand-in for Minecraft Forge 47's Capability, written from this mod's calls.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;
    Capability(String name) { this.name = name; }
    @Override public String toString() { return "Capability[" + name + "]"; }
}
