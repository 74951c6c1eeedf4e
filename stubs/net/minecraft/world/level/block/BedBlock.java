// Stand-in for Minecraft 1.20.1's BedBlock, written from this mod's calls.
package net.minecraft.world.level.block;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class BedBlock {
    /**
     * findStandUpPosition: the first cell beside the bed (its sides, then foot end, then head end)
     * whose block and the one above let a body through and whose block below does not, else none.
     */
    public static Optional<Vec3> m_260958_(EntityType<?> type, BlockGetter level, BlockPos pos, Direction facing, float yRot) {
        Direction[] sides = { facing.m_122427_(), facing.m_122428_(), facing.m_122424_(), facing };
        for (Direction d : sides) {
            BlockPos p = pos.m_121945_(d);
            if (!level.m_8055_(p).m_280555_() && !level.m_8055_(p.m_7494_()).m_280555_() && level.m_8055_(p.m_7495_()).m_280555_()) {
                return Optional.of(Vec3.m_82539_(p));
            }
        }
        return Optional.empty();
    }
}
