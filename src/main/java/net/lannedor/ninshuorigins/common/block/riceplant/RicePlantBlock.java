/*
 * Rice crop block that keeps the crop age but replaces the growth tick with its own scaled roll.
 * It renders through an animated RicePlantBlockEntity and returns ModItems.RICE_SEEDS from
 * m_6404_. Its selection box follows the age, which getVisualStage maps to one of four stages.
 */
package net.lannedor.ninshuorigins.common.block.riceplant;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ForgeHooks;
import net.lannedor.ninshuorigins.common.block.entities.RicePlantBlockEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class RicePlantBlock extends CropBlock implements EntityBlock {

    public static final int STAGE_ONE = 0;
    public static final int STAGE_TWO = 1;
    public static final int STAGE_THREE = 2;
    public static final int FULL_GROWN = 3;

    private static final int GROWTH_NUMERATOR = 27;
    private static final int GROWTH_DENOMINATOR = 20;
    /**
     * Indexed by getVisualStage, which only returns 0 to 3; the last box is 31 pixels tall, almost
     * two blocks.
     */
    private static final VoxelShape[] SHAPES_BY_STAGE = new VoxelShape[]{
            Block.m_49796_(0.5, 0, 0.5, 15.5, 2, 15.5),
            Block.m_49796_(0.5, 0, 0.5, 15.5, 10.5, 15.5),
            Block.m_49796_(0.5, 0, 0.5, 15.5, 20.5, 15.5),
            Block.m_49796_(0, 0, 0, 16, 31, 16)
    };

    public RicePlantBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50092_)
                .m_60977_()
                .m_60910_());
    }

    /**
     * Example: ages 0–1 give STAGE_ONE, 2–3 STAGE_TWO, 4–6 STAGE_THREE, and 7 or more FULL_GROWN;
     * negative ages fall to STAGE_ONE.
     */
    public static int getVisualStage(int age) {
        if (age >= 7) return FULL_GROWN;
        if (age >= 4) return STAGE_THREE;
        if (age >= 2) return STAGE_TWO;
        return STAGE_ONE;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Ticks are skipped when the area within one block is not loaded.
        if (!level.isAreaLoaded(pos, 1)) return;
        if (level.m_45524_(pos, 0) < 9) return;

        int age = this.m_52305_(state);
        // Once the age reaches m_7419_(), it has nothing left to grow.
        if (age >= this.m_7419_()) return;

        // Wheat-style growth roll, with the chance scaled by GROWTH_NUMERATOR / GROWTH_DENOMINATOR.
        float growthSpeed = m_52272_(this, level, pos);
        int wheatRollBound = (int) (25.0F / growthSpeed) + 1;
        int scaledRollBound = wheatRollBound * GROWTH_DENOMINATOR;
        // At growthSpeed 1.0 the bound is 26 and the scaled bound 520, so 27 of 520 draws pass,
        // about 5.2% against wheat's 1 in 26, about 3.8%. Above growthSpeed 25 the bound is 1 and
        // the scaled bound 20, and min caps the threshold at 20, so every draw passes.
        boolean shouldGrow = random.m_188503_(scaledRollBound) < Math.min(GROWTH_NUMERATOR, scaledRollBound);

        // Forge's pre-grow hook takes the roll as its default and decides whether growth happens;
        // the post hook fires only after the age is raised.
        if (ForgeHooks.onCropsGrowPre(level, pos, state, shouldGrow)) {
            // Each successful tick raises the age by exactly one.
            level.m_7731_(pos, this.m_52289_(age + 1), 2);
            ForgeHooks.onCropsGrowPost(level, pos, state);
        }
    }

    @Override
    protected ItemLike m_6404_() {
        return ModItems.RICE_SEEDS.get();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RicePlantBlockEntity(pos, state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES_BY_STAGE[getVisualStage(this.m_52305_(state))];
    }
}
