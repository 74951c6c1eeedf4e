/*
 * Gives the powerlines block a GeckoLib-rendered block entity that holds no state of its own and
 * registers no animation controllers, so its model is shown without animation.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class PowerlinesBlockEntity extends BlockEntity implements GeoBlockEntity {

    public PowerlinesBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.POWERLINES_BE.get(), pos, state);
    }

    /**
     * The animation cache GeckoLib fetches through getAnimatableInstanceCache; it is made once per
     * block entity and, being final, never replaced.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
