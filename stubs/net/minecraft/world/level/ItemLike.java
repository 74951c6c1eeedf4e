// Stand-in for Minecraft 1.20.1's ItemLike, written from this mod's calls.
package net.minecraft.world.level;

public interface ItemLike {
    /** asItem */
    net.minecraft.world.item.Item m_5456_();
}
