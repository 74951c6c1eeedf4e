/*
 * A decorative present block that has three visual variants and a fixed, smaller-than-full shape.
 * Using it on the server gives the player one random item from a fixed pool of eight currency
 * items, plays a sound, spawns particles, removes the box without a drop and adds one step of
 * quest progress. When it is broken, its loot is one copy of the box itself.
 */
package net.lannedor.ninshuorigins.common.block.events.presentbox;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

public class PresentBox extends Block {

    /**
     * Variant values run from 0 to 2. The constructor sets 0 as the default.
     */
    public static final IntegerProperty VARIANT = IntegerProperty.m_61631_("variant", 0, 2);

    /**
     * Measured in sixteenths of a block: 11 wide on each side (2.5 to 13.5) and 11 high.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2.5, 0, 2.5, 13.5, 11, 13.5);

    public PresentBox(Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(VARIANT, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(VARIANT);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }


    /**
     * Each entry is resolved only when it is picked, and each of the eight is equally likely.
     */
    private static final List<Supplier<? extends ItemLike>> GIFT_POOL = List.of(
            ModItems.RYO,
            ModItems.YEN_TEN,
            ModItems.YEN_TWENTY,
            ModItems.YEN_FIFTY,
            ModItems.YEN_FIVE,
            ModItems.FIVE_JP,
            ModItems.FIVE_KP,
            ModItems.FIVE_SP
    );

    /**
     * Returns empty if the pool is empty or the chosen supplier yields null.
     */
    private static ItemStack getRandomGift(RandomSource random) {
        if (GIFT_POOL.isEmpty()) return ItemStack.f_41583_;

        // With eight entries the index falls in 0 to 7.
        int index = random.m_188503_(GIFT_POOL.size());
        Supplier<? extends ItemLike> supplier = GIFT_POOL.get(index);
        ItemLike item = supplier.get();

        if (item == null) return ItemStack.f_41583_;

        return new ItemStack(item, 1);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // Ignores the loot parameters and the VARIANT value, so any variant drops one plain box.
        return List.of(new ItemStack(this.m_5456_()));
    }


    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success. The gift, sound and removal happen on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        ServerLevel serverLevel = (ServerLevel) level;
        ItemStack gift = getRandomGift(serverLevel.f_46441_);

        // If no gift could be made, the box is still removed, but there is no sound, no particles
        // and no quest progress.
        if (gift.m_41619_()) {
            serverLevel.m_46961_(pos, false);
            return InteractionResult.CONSUME;
        }

        // If the first call does not take the gift, the second hands it to the player another way,
        // so the gift is not lost.
        if (!player.m_36356_(gift)) {
            player.m_36176_(gift, false);
        }

        serverLevel.m_5594_(null, pos, SoundEvents.f_12275_,
                SoundSource.BLOCKS, 1.0F, 1.0F);

        serverLevel.m_8767_(ParticleTypes.f_123748_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.7, pos.m_123343_() + 0.5, 20, 0.3, 0.3, 0.3, 0.01);

        // The false argument removes the box without dropping it, so opening it uses it up instead
        // of giving back the box as well.
        serverLevel.m_46961_(pos, false);

        // Reached only after a gift was handed out: one step per box opened.
        QuestUtil.addProgress(player,"xmas_open_presents", 1);

        return InteractionResult.CONSUME;
    }


}
