package net.lannedor.ninshuorigins.block;

import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ExampleHost;

/** The host's player at work on blocks: places them as a block item does, uses them, and puts its state back. */
final class BlockWorld implements AutoCloseable {
    final ExampleHost host;
    final ServerPlayer player;
    final ServerLevel level;
    final Player_Capability.PlayerVariables vars;
    private final CompoundTag savedVars;
    private final Vec3 savedPos;
    private final float savedYaw, savedPitch, savedHealth;
    private final java.util.List<ItemStack> savedInventory = new java.util.ArrayList<>();
    private final java.util.List<BlockPos> placed = new java.util.ArrayList<>();

    BlockWorld() throws Exception {
        host = ExampleHost.start();
        player = host.player;
        level = host.server.m_129783_();
        vars = CapabilityUtils.getPlayerVariables(player);
        savedVars = vars.data.m_6426_();
        savedPos = player.m_20182_();
        savedYaw = player.m_146908_();
        savedPitch = player.m_146909_();
        savedHealth = player.m_21223_();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) savedInventory.add(player.m_150109_().m_8020_(i).m_41777_());
        player.m_150109_().m_6211_();
    }

    /** A floor of stone under the area, then the player standing south of pos, looking north. */
    void stand(BlockPos pos) {
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) level.m_46597_(pos.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_());
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 2.5);
        player.m_146922_(180.0F);
    }

    /** The player places the block's item on the floor at pos (its useOn); the state there after. */
    BlockState place(Block block, BlockPos pos) {
        placed.add(pos);
        ItemStack stack = new ItemStack(block.m_5456_());
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        stack.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos.m_7495_()).m_82520_(0, 0.5, 0), Direction.UP, pos.m_7495_(), false)));
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        return level.m_8055_(pos);
    }

    InteractionResult use(BlockPos pos, Vec3 hit) {
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(hit, Direction.SOUTH, pos, false));
    }

    InteractionResult use(BlockPos pos) { return use(pos, Vec3.m_82512_(pos)); }

    void ticks(int n) { for (int i = 0; i < n; i++) host.tick(); }

    int intVar(String key) {
        Object v = vars.getData(key, Integer.class.getName());
        return v instanceof Number n ? n.intValue() : 0;
    }

    int count(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            if (s.m_41720_() == item) n += s.m_41613_();
        }
        return n;
    }

    /** Puts back what the test changed: the blocks it placed go (and what they drop), the player's data, place and inventory return. */
    @Override
    public void close() {
        player.m_20260_(false);
        for (BlockPos pos : placed) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            level.m_6443_(net.minecraft.world.entity.item.ItemEntity.class, new net.minecraft.world.phys.AABB(pos).m_82400_(3), e -> true)
                    .forEach(net.minecraft.world.entity.Entity::m_146870_);
        }
        host.tick(); // sessions on blocks that are gone end here
        vars.data = savedVars;
        vars.sync(player);
        player.m_6034_(savedPos.f_82479_, savedPos.f_82480_, savedPos.f_82481_);
        player.m_146922_(savedYaw);
        player.m_146926_(savedPitch);
        player.m_21153_(savedHealth);
        for (int i = 0; i < savedInventory.size(); i++) player.m_150109_().m_6836_(i, savedInventory.get(i));
        player.f_19794_ = false;
        host.tick();
    }

}
