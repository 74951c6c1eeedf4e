// Stand-in for Minecraft 1.20.1's FallingBlockEntity, written from this mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A block lifted out of the level as an entity (it does not fall or land here: no physics). */
public class FallingBlockEntity extends Entity {
    private final BlockState blockState;
    /** time */
    public int f_31942_;
    /** dropItem */
    public boolean f_31943_ = true;

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        super(EntityType.f_20450_, level);
        this.blockState = state;
        setPos(x, y, z);
    }

    /** fall: takes the block out of the level (air in its place) and adds it as an entity. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(level, pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, state);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.addFreshEntity(e);
        return e;
    }

    /** disableDrop */
    public void m_272001_() { this.f_31943_ = false; }

    /** setHurtsEntities: it never lands here, so it hurts nothing. */
    public void m_149656_(float damagePerDistance, int maxDamage) {
    }
}
