// Stand-in for Minecraft 1.20.1's LevelData, written from this mod's calls.
package net.minecraft.world.level.storage;

public interface LevelData {
    /** isHardcore */
    boolean m_5466_();
}
