// Stand-in for Minecraft 1.20.1's FluidState, written from this mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }

    public Fluid m_76152_() { return type; }

    public boolean m_76178_() { return type == Fluids.f_76191_; }

    /** Water is in the water tag. */
    public boolean m_205070_(TagKey<Fluid> tag) {
        return type == Fluids.f_76193_ && tag.equals(FluidTags.f_13131_);
    }
}
