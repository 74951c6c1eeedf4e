/*
 * Tests whether a block position's shape, taken from the entity's m_9236_() with m_60812_, is the
 * exact shape returned by Shapes.m_83144_().
 */
package net.lannedor.ninshuorigins.common.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockUtils {
    public static boolean isSolidBlock(Entity e, BlockPos pos, BlockState block){
        VoxelShape shape = block.m_60812_(e.m_9236_(), pos);
        // The comparison uses ==, which matches one object, so a different object that has the
        // same geometry gives false.
        return shape == Shapes.m_83144_();
    }

    public static boolean isSolidBlock(Entity e, BlockPos pos){
        // This overload looks up the block state itself through m_8055_ and then repeats the same
        // shape test.
        BlockState block = e.m_9236_().m_8055_(pos);
        VoxelShape shape = block.m_60812_(e.m_9236_(), pos);
        return shape == Shapes.m_83144_();
    }
}
