// Stand-in for Minecraft 1.20.1's Fluid, written from this mod's calls.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;
    private final FluidState defaultState;

    Fluid(String name) {
        this.name = name;
        this.defaultState = new FluidState(this);
    }

    public FluidState m_76145_() { return defaultState; }

    @Override public String toString() { return name; }
}
