// Stand-in for Minecraft 1.20.1's SoulFireBlock, written from this mod's calls (the target of its SoulFlameMixin).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class SoulFireBlock extends Block {
    public SoulFireBlock(Properties properties) {
        super(properties);
    }

    /** canSurvive; vanilla's soul-soil rule is not rebuilt here. */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return canSurvive(state, level, pos); }
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; } // the name the mixin targets
}
