/*
 * Backs the rice plant block with a GeckoLib block entity that reports a visual stage derived from
 * the block's age and widens its render box to reach the block above.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.lannedor.ninshuorigins.common.block.riceplant.RicePlantBlock;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RicePlantBlockEntity extends BlockEntity implements GeoBlockEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public RicePlantBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RICE_PLANT.get(), pos, state);
    }

    /**
     * Takes the age from RicePlantBlock.f_52244_ when the current state has that property, else 0,
     * and maps it through RicePlantBlock.getVisualStage.
     */
    public int getVisualStage() {
        BlockState state = this.m_58900_();

        int age = state.m_61138_(RicePlantBlock.f_52244_)
                ? state.m_61143_(RicePlantBlock.f_52244_): 0;

        return RicePlantBlock.getVisualStage(age);
    }

    /**
     * The one-block box at this position, stretched 1.0 on Y, spans this block and the one above,
     * so culling treats the plant as two blocks tall.
     */
    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(this.f_58858_).m_82363_(0.0D, 1.0D, 0.0D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No automatic animations
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
