/*
 * Gives the gekkoran block a GeckoLib animatable whose growth is read from the block state, not
 * stored in the entity; it registers no animation controllers.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.lannedor.ninshuorigins.common.block.gekkoran.GekkoranBlock;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GekkoranBlockEntity extends BlockEntity implements GeoBlockEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public GekkoranBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GEKKORAN_BE.get(), pos, state);
    }

    /**
     * Returns 0 when the state lacks the AGE property, and isGrown is then false.
     */
    public int getAge() {
        BlockState state = this.m_58900_();
        if (state.m_61138_(GekkoranBlock.AGE)) {
            return state.m_61143_(GekkoranBlock.AGE);
        }
        return 0;
    }

    /**
     * Any age of 1 or more counts as grown.
     */
    public boolean isGrown() {
        return getAge() >= 1;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
