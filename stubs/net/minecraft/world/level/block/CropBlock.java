// Stand-in for Minecraft 1.20.1's CropBlock, written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop with an age 0..7; bone meal adds to the age. */
public class CropBlock extends BushBlock implements BonemealableBlock {
    /** AGE */
    public static final IntegerProperty f_52244_ = BlockStateProperties.f_61409_;

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_52244_, 0));
    }

    /** getMaxAge / getAge / getStateForAge / getBaseSeedId */
    public int m_7419_() { return 7; }

    public int m_52305_(BlockState state) { return state.m_61143_(f_52244_); }

    public BlockState m_52289_(int age) { return this.m_49966_().m_61124_(f_52244_, age); }

    /** isRandomlyTicking: until fully grown */
    @Override
    public boolean m_6724_(BlockState state) { return m_52305_(state) < m_7419_(); }

    protected ItemLike m_6404_() { return Items.f_41852_; }

    /** getGrowthSpeed: farmland and water are not rebuilt, so every crop grows at the base speed. */
    protected static float m_52272_(Block block, BlockGetter level, BlockPos pos) { return 1.0F; }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean clientSide) {
        return m_52305_(state) < m_7419_();
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }

    /** performBonemeal: two to five ages more, at most the maximum. */
    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        int age = Math.min(m_52305_(state) + 2 + random.m_188503_(4), m_7419_());
        level.m_7731_(pos, m_52289_(age), 2);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52244_);
    }
}
