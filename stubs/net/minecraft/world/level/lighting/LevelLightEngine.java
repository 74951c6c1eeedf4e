// Stand-in for Minecraft 1.20.1's LevelLightEngine, written from this mod's calls (light is not rebuilt).
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    /** checkBlock: nothing to recompute. */
    public void m_7174_(BlockPos pos) {
    }
}
