/*
 * Gives the mini pumpkin block a GeckoLib animatable with no animation controllers; its only logic
 * reports the variant of the block it sits in.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.lannedor.ninshuorigins.common.block.minipumpkin.MiniPumpkinBlock;
import net.lannedor.ninshuorigins.common.block.minipumpkin.MiniPumpkinVariant;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MiniPumpkinBlockEntity extends BlockEntity implements GeoBlockEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public MiniPumpkinBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MINI_PUMPKIN.get(), pos, state);
    }

    /**
     * Read from the block on each call; a block that is not a MiniPumpkinBlock falls back to
     * REGULAR.
     */
    public MiniPumpkinVariant getVariant() {
        if (this.m_58900_().m_60734_() instanceof MiniPumpkinBlock block) {
            return block.getVariant();
        }
        return MiniPumpkinVariant.REGULAR;
    }

    /**
     * Left empty, so there is no controller for looping or triggered animations.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
