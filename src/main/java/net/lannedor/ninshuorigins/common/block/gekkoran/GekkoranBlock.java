/*
 * A two-stage plant that grows from its regular stage to its grown stage through random ticks or
 * bone meal. It can stand only on a small set of ground blocks. While grown it gives off light
 * level 12, has a larger shape, stops random ticking and, when used, drops one Gekkoran item. A
 * sneaking player removes the plant when harvesting; otherwise it goes back to the regular stage
 * so it can grow again. It is drawn through an animated block entity, and every block of this type
 * creates a GekkoranBlockEntity.
 */
package net.lannedor.ninshuorigins.common.block.gekkoran;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.lannedor.ninshuorigins.common.block.entities.GekkoranBlockEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;

import org.jetbrains.annotations.Nullable;

public class GekkoranBlock extends BushBlock implements BonemealableBlock, EntityBlock {

    /**
     * Only two ages exist, 0 and 1, matching REGULAR and GROWN.
     */
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 1);
    public static final int REGULAR = 0;
    public static final int GROWN = 1;

    private static final VoxelShape REGULAR_SHAPE = Block.m_49796_(4, 0, 4, 12, 10, 12);
    private static final VoxelShape GROWN_SHAPE = Block.m_49796_(2, 0, 2, 14, 15, 14);

    public GekkoranBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50112_)
                .m_60977_()
                .m_60910_()
                .m_60966_()
                .m_60918_(SoundType.f_56740_)
                .m_60953_(state -> {
                    int age = state.m_61143_(AGE);
                    // Light comes only from the grown stage: age 1 gives 12 and age 0 gives 0.
                    return age >= GROWN ? 12 : 0;
                }));
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(AGE, REGULAR));
    }

    public boolean isGrown(BlockState state) {
        return state.m_61143_(AGE) >= GROWN;
    }

    public BlockState getStateForAge(int age) {
        // Clamps any input to a valid age: 0 or -3 give REGULAR, while 1 or 5 give GROWN.
        return this.m_49966_().m_61124_(AGE, age <= REGULAR ? REGULAR : GROWN);
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        // A newly placed plant always starts at the regular stage, whatever the placement context.
        return getStateForAge(REGULAR);
    }

    public boolean m_6724_(BlockState state) {
        // Random ticks are requested only before the plant is grown.
        return !isGrown(state);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (isGrown(state)) return;
        // Growth needs a light level of at least 9 at the position above the plant. Below that the
        // tick does nothing.
        if (level.m_45524_(pos.m_7494_(), 0) < 9) return;
        // A random number from 0 to 4 equal to 0 gives a one-in-five chance per qualifying tick.
        // Flag 2 sends the change to clients.
        if (random.m_188503_(5) == 0)
            level.m_7731_(pos, getStateForAge(GROWN), 2);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // An unripe plant passes, so the interaction can go on to other handlers.
        if (!isGrown(state)) return InteractionResult.PASS;

        if (!level.m_5776_()) {
            // Both branches drop one item. Sneaking then removes the plant; otherwise the plant
            // resets to REGULAR and must grow again.
            if (player.m_6144_()) {
                m_49840_(level, pos, ModItems.GEKKORAN.get().m_7968_());
                level.m_46961_(pos, false);
            } else {
                m_49840_(level, pos, ModItems.GEKKORAN.get().m_7968_());
                level.m_7731_(pos, this.getStateForAge(REGULAR), 2);
            }
        }
        // Gives the side-specific success result on both client and server, even though the drop
        // happens only on the server.
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // The plant may stand only on these seven block types; any other ground is refused.
        return state.m_60713_(Blocks.f_50440_)
                || state.m_60713_(Blocks.f_50493_)
                || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_50599_)
                || state.m_60713_(Blocks.f_50093_)
                || state.m_60713_(Blocks.f_152549_)
                || state.m_60713_(Blocks.f_152544_);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The model is drawn by the animated block-entity renderer instead of the normal block
        // model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new GekkoranBlockEntity(pos, state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The grown shape is wider and taller (12 by 15 sixteenths) than the regular one (8 by
        // 10).
        return isGrown(state) ? GROWN_SHAPE : REGULAR_SHAPE;
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean clientSide) {
        // Bone meal can be used only while the plant is not yet grown.
        return !isGrown(state);
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Every use of bone meal that gets this far succeeds, with no random roll.
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Bone meal jumps straight to the grown stage. An already grown state is left unchanged.
        if (!isGrown(state)) level.m_7731_(pos, getStateForAge(GROWN), 2);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }
}
