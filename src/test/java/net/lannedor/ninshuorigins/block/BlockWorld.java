package net.lannedor.ninshuorigins.block;

import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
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
        player.f_8906_.m_9774_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 2.5, 180.0F, 0.0F);
    }

    /** The player, holding the block's item, looks at the floor at pos and right-clicks; the state there after. */
    BlockState place(Block block, BlockPos pos) { return placeOn(block, pos.m_7495_(), Direction.UP); }

    /** The player, holding the block's item (or the stack), looks at that face of the block at support and right-clicks; the state in front of the face after. */
    BlockState placeOn(Block block, BlockPos support, Direction face) { return placeOn(new ItemStack(block.m_5456_()), support, face); }

    BlockState placeOn(ItemStack stack, BlockPos support, Direction face) {
        BlockPos pos = support.m_121945_(face);
        placed.add(pos);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        use(support, Vec3.m_82512_(support).m_82520_(face.m_122429_() * 0.49, face.m_122430_() * 0.49, face.m_122431_() * 0.49));
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        return level.m_8055_(pos);
    }

    BlockState standAndPlace(Block block, BlockPos pos) {
        stand(pos);
        return place(block, pos);
    }

    /** The player looks at the spot on the block at pos from where it stands and right-clicks. */
    void use(BlockPos pos, Vec3 spot) {
        FreshGame.lookAt(player, player.m_20182_(), spot);
        FreshGame.click(1);
    }

    void use(BlockPos pos) { use(pos, Vec3.m_82512_(pos)); }

    /** The player holds the sneak key down, or lets it go. */
    void sneak(boolean down) { host.key(net.minecraft.client.Minecraft.m_91087_().f_91066_.f_92090_.getKey().m_84873_(), down); }

    /** The player looks at the middle of the block and left-clicks it. */
    void hit(BlockPos pos) {
        FreshGame.lookAt(player, player.m_20182_(), Vec3.m_82512_(pos));
        FreshGame.click(0);
    }

    /** The player looks at the spot on the block (its middle if none) and holds the attack button down for that many ticks. */
    void holdAttack(BlockPos pos, int ticks) { holdAttack(Vec3.m_82512_(pos), ticks); }

    void holdAttack(Vec3 spot, int ticks) {
        FreshGame.lookAt(player, player.m_20182_(), spot);
        host.mouse(427, 240, 0, true);
        ticks(ticks);
        host.mouse(427, 240, 0, false);
    }

    void ticks(int n) { FreshGame.ticks(n); }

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
