// Stand-in for Minecraft 1.20.1's Block, written from this mod's calls.
package net.minecraft.world.level.block;

import java.util.IdentityHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    private static final Map<BlockState, Integer> STATE_IDS = new IdentityHashMap<>();

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        this.m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        this.m_49959_(this.f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }
    /** getStateDefinition */
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    /** A box given in sixteenths of a block. */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
    }

    /** popResource: the stack as an item entity at the block's centre, picked up after the default delay. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (!level.f_46443_ && !stack.isEmpty()) {
            ItemEntity item = new ItemEntity(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, stack);
            item.setDefaultPickUpDelay();
            level.addFreshEntity(item);
        }
    }

    /** isShapeFullBlock: the shape spans the whole cell. */
    public static boolean m_49916_(VoxelShape shape) {
        return !shape.m_83281_() && shape.m_83215_().equals(new AABB(0, 0, 0, 1, 1, 1));
    }

    /** A number for each state, given out in the order states are first asked for. */
    public static int m_49956_(@Nullable BlockState state) {
        if (state == null) return 0;
        synchronized (STATE_IDS) {
            return STATE_IDS.computeIfAbsent(state, s -> STATE_IDS.size() + 1);
        }
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) { return this.m_49966_(); }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    /** playerDestroy: the block's drops fall (dropResources, with the tool it was broken with). */
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, @Nullable net.minecraft.world.level.block.entity.BlockEntity blockEntity, ItemStack tool) {
        m_49881_(state, level, pos, blockEntity, player, tool);
    }

    /** dropResources: on the server, each stack of the block's getDrops (given its block entity) pops out. */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, @Nullable net.minecraft.world.level.block.entity.BlockEntity blockEntity,
                                @Nullable net.minecraft.world.entity.Entity entity, ItemStack tool) {
        if (level instanceof net.minecraft.server.level.ServerLevel server) state.m_60734_().m_49635_(state,
                new net.minecraft.world.level.storage.loot.LootParams.Builder(server).m_287289_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81462_, blockEntity)).forEach(stack -> m_49840_(level, pos, stack));
    }

    /** getCloneItemStack: the block's item. */
    public ItemStack m_7397_(net.minecraft.world.level.BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(this); }

    /** Forge: how pistons treat the block; null leaves it to the block's settings. */
    @Nullable
    public net.minecraft.world.level.material.PushReaction getPistonPushReaction(BlockState state) { return null; }

    @Override
    public Item m_5456_() { return Item.BY_BLOCK.getOrDefault(this, Items.f_41852_); }
}
