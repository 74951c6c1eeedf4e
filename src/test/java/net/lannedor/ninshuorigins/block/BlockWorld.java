package net.lannedor.ninshuorigins.block;

import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

/** The host's player at work on blocks: places them as a block item does, uses them, and takes them away after. */
final class BlockWorld implements AutoCloseable {
    final ExampleHost host;
    final ServerPlayer player;
    final ServerLevel level;
    final Player_Capability.PlayerVariables vars;
    private final java.util.List<BlockPos> placed = new java.util.ArrayList<>();

    BlockWorld() throws Exception {
        host = ExampleHost.start();
        player = host.player;
        level = host.server.m_129783_();
        vars = CapabilityUtils.getPlayerVariables(player);
    }

    /** A floor of stone under the area, then the player standing south of pos, looking north. */
    void stand(BlockPos pos) {
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) level.m_46597_(pos.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_());
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 2.5);
        player.m_146922_(180.0F);
    }

    /** The player places the block's item on the floor at pos (its useOn); the state there after. */
    BlockState place(Block block, BlockPos pos) { return placeOn(block, pos.m_7495_(), Direction.UP); }

    /** The player places the block's item clicking that face of the block at support; the state in front of the face after. */
    BlockState placeOn(Block block, BlockPos support, Direction face) {
        BlockPos pos = support.m_121945_(face);
        placed.add(pos);
        ItemStack stack = new ItemStack(block.m_5456_());
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        stack.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(support).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5), face, support, false)));
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        return level.m_8055_(pos);
    }

    BlockState standAndPlace(Block block, BlockPos pos) {
        stand(pos);
        return place(block, pos);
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

    /** The blocks the test placed go; sessions on them end (the player itself is fresh again before the next test). */
    @Override
    public void close() {
        for (BlockPos pos : placed) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        host.tick();
    }

}
