// Stand-in for Minecraft 1.20.1's BedPart, written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum BedPart implements StringRepresentable {
    HEAD, FOOT;

    @Override public String m_7912_() { return this == HEAD ? "head" : "foot"; }
}
