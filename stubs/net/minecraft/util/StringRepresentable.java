// Stand-in for Minecraft 1.20.1's StringRepresentable, written from this mod's calls.
package net.minecraft.util;

public interface StringRepresentable {
    /** getSerializedName */
    String m_7912_();
}
