/*
 * Makes a placeable scroll block whose seal data lives in a SummoningScrollBlockEntity. On
 * placement the item stack's data is loaded into the block entity, and both loot drops and m_7397_
 * build a fresh SUMMONINGSCROLL stack that receives the entity's data through m_187476_, so the
 * seals travel between item and block. A main-hand interaction lists the stored seals in chat and
 * then starts use of the scroll, or skips the listing and starts use at once when the player
 * sneaks. Ticking is passed on to SummoningScrollBlockEntity.tick, and the block state holds only
 * FACING and the OPEN flag.
 */
package net.lannedor.ninshuorigins.common.block.summoningscroll;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.lannedor.ninshuorigins.common.block.entities.ModBlockEntities;
import net.lannedor.ninshuorigins.common.block.entities.SummoningScrollBlockEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;

import org.jetbrains.annotations.Nullable;

public class SummoningScrollBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");

    public SummoningScrollBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50041_).m_60978_(0.35F).m_60918_(SoundType.f_56745_).m_60955_());
        // The default state must carry both properties registered in m_7926_; OPEN starts false
        // here and again in m_5573_.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(OPEN, false));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext placeContext) {
        // FACING comes from the placement context's m_8125_ direction turned through m_122424_,
        // and OPEN is reset to false.
        return this.m_49966_().m_61124_(FACING, placeContext.m_8125_().m_122424_()).m_61124_(OPEN, false);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);

        // This runs only when f_46443_ is false. The stack is loaded before playPlacedOpen, so
        // anything that step reads from the scroll already reflects the item's data.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof SummoningScrollBlockEntity scroll) {
            scroll.loadFromItem(stack);
            scroll.playPlacedOpen();
        }
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // The block entity comes from the loot parameters; when it is absent or of another type,
        // the drop is a plain scroll item without seal data.
        BlockEntity blockEntity = builder.m_287159_(LootContextParams.f_81462_);
        ItemStack stack = new ItemStack(ModItems.SUMMONINGSCROLL.get());
        if (blockEntity instanceof SummoningScrollBlockEntity scroll) {
            scroll.m_187476_(stack);
        }
        // Exactly one stack is dropped in every case.
        return Collections.singletonList(stack);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        ItemStack stack = new ItemStack(ModItems.SUMMONINGSCROLL.get());
        // This follows the same pattern as the loot drop, but it reads the block entity straight
        // from the BlockGetter.
        if (level.m_7702_(pos) instanceof SummoningScrollBlockEntity scroll) {
            scroll.m_187476_(stack);
        }
        return stack;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Off-hand clicks pass, so one click never triggers the listing and startUse twice.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }

        // When f_46443_ is set, the method reports success without touching the block entity; all
        // the real work happens on the other side.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof SummoningScrollBlockEntity scroll) {
            // Sneaking skips both the seal check and the listing, so a scroll with no seals can
            // still be started in this mode.
            if (player.m_6144_()) {
                scroll.startUse(serverPlayer, true);
                return InteractionResult.CONSUME;
            }

            // An empty scroll only shows a message and does not call startUse.
            if (!scroll.hasSeals()) {
                player.m_5661_(Component.m_237113_("This Summoning Scroll has no seals yet."), true);
                return InteractionResult.CONSUME;
            }

            ListTag seals = scroll.getSealsCopy();
            // The header shows a fixed maximum of 5. With two seals it reads "Summoning Scroll
            // Seals: 2/5", followed by lines numbered 1 and 2 built from each seal's Name, Family
            // and Cost tags.
            player.m_5661_(Component.m_237113_("Summoning Scroll Seals: " + seals.size() + "/5"), false);
            for (int i = 0; i < seals.size(); i++) {
                CompoundTag seal = seals.m_128728_(i);
                player.m_5661_(
                        Component.m_237113_((i + 1) + ". " + seal.m_128461_("Name") + " [" + seal.m_128461_("Family") + "] - Cost: " + seal.m_128451_("Cost")),
                        false
                );
            }
            scroll.startUse(serverPlayer, false);
            return InteractionResult.CONSUME;
        }
        // This is reached when the player is not a ServerPlayer or the block entity at pos is not
        // a scroll.
        return InteractionResult.PASS;
    }


    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED leaves drawing to the block entity's renderer instead of a static
        // block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SummoningScrollBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // m_152132_ returns a ticker only when the requested type matches SUMMONING_SCROLL's type;
        // for any other type it yields null, so no ticker is attached.
        return BaseEntityBlock.m_152132_(type, ModBlockEntities.SUMMONING_SCROLL.get(),
                (blockLevel, blockPos, blockState, blockEntity) -> SummoningScrollBlockEntity.tick(blockLevel, blockPos, blockState, blockEntity));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties have to be registered here, or the m_61124_ calls that set FACING and
        // OPEN would fail.
        builder.m_61104_(FACING, OPEN);
    }
}
