// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode, written from this mod's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** The client's side of playing: breaking blocks, attacks and uses, the client's part then the server's. */
public class MultiPlayerGameMode {
    private boolean destroying;
    private BlockPos destroyPos;
    private float destroyProgress;
    private int destroyDelay;
    /** The server's game time when its player started breaking (ServerPlayerGameMode's destroyProgressStart). */
    private long serverStart;

    /** isDestroying */
    public boolean m_105296_() { return destroying; }

    /** handleInventoryButtonClick: the server's player presses the button in its open menu of that id. */
    public void m_105208_(int containerId, int buttonId) {
        net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (net.minecraft.server.level.ServerPlayer player : server.m_6846_().m_11314_()) {
            net.minecraft.world.inventory.AbstractContainerMenu menu = player.f_36096_;
            if (menu != null && menu.f_38840_ == containerId && menu.m_6366_(player, buttonId)) menu.m_38946_();
        }
    }

    /** The server's player of a client's player (the integrated game's other side), null without a server. */
    public static net.minecraft.server.level.ServerPlayer serverPlayer(Player player) {
        net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.m_6846_().m_11259_(player.m_20148_());
    }

    /** The server's entity of the client's target: the server resolves the id the client sends. */
    private static Entity onServer(Player self, Entity target) { return self == null ? null : self.level().m_6815_(target.m_19879_()); }

    /** tick: the selected hotbar slot goes to the server (ensureHasSentCarriedItem). */
    public void tick() {
        Player player = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        Player self = player == null ? null : serverPlayer(player);
        if (self != null) self.m_150109_().f_35977_ = player.m_150109_().f_35977_;
    }

    /**
     * attack: the client's player attacks its copy of the target, then the server's player the server's entity of that
     * id (not an item, an experience orb, an arrow or itself).
     */
    public void attack(Player player, Entity target) {
        tick();
        player.attack(target);
        Player self = serverPlayer(player);
        Entity there = onServer(self, target);
        if (there != null && there != self && !(there instanceof net.minecraft.world.entity.item.ItemEntity
                || there instanceof net.minecraft.world.entity.ExperienceOrb || there instanceof net.minecraft.world.entity.projectile.AbstractArrow)) self.attack(there);
    }

    /**
     * startDestroyBlock (unless that block is being broken already): on the client, then on the server, Forge's
     * LeftClickBlock, and unless it is cancelled: in creative the block is destroyed; else the block's attack, then the
     * block is destroyed if one tick's progress breaks it, or breaking it begins.
     */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        tick();
        Player player = net.minecraft.client.Minecraft.m_91087_().f_91074_, self = serverPlayer(player);
        if (!player.m_7500_() && destroying && pos.equals(destroyPos)) return true;
        destroying = false;
        for (Player p : self == null ? new Player[] {player} : new Player[] {player, self}) {
            BlockState state = p.level().m_8055_(pos);
            if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(p)) || state.isAir()) continue;
            if (!p.m_7500_()) state.m_60734_().m_6256_(state, p.level(), pos, p);
            if (p.m_7500_() || state.m_60734_().m_5880_(state, p, p.level(), pos) >= 1.0F) destroyBlock(p, pos);
            else if (p == player) { destroying = true; destroyPos = pos; destroyProgress = 0.0F; }
            else serverStart = p.level().m_46467_();
        }
        if (player.m_7500_()) destroyDelay = 5;
        return true;
    }

    /**
     * continueDestroyBlock, each tick the attack key is held at the block: 5 ticks after a block broke, a creative player
     * breaks the next; breaking the same block adds one tick's progress and, at 1, unless Forge's LeftClickBlock is
     * cancelled, destroys it on the client, then on the server if the server's own progress since it started, counted
     * in its ticks, is at least 0.7; another block starts over. False when the block is gone.
     */
    public boolean continueDestroyBlock(BlockPos pos, Direction face) {
        tick();
        if (destroyDelay > 0) { --destroyDelay; return true; }
        Player player = net.minecraft.client.Minecraft.m_91087_().f_91074_, self = serverPlayer(player);
        if (player.m_7500_() || !destroying || !pos.equals(destroyPos)) return startDestroyBlock(pos, face);
        BlockState state = player.level().m_8055_(pos);
        if (state.isAir()) return destroying = false;
        destroyProgress += state.m_60734_().m_5880_(state, player, player.level(), pos);
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player)) || destroyProgress < 1.0F) return true;
        destroying = false;
        destroyProgress = 0.0F;
        destroyDelay = 5;
        destroyBlock(player, pos);
        BlockState there = self == null ? null : self.level().m_8055_(pos);
        if (there != null && !there.isAir() && !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(self))
                && there.m_60734_().m_5880_(there, self, self.level(), pos) * (self.level().m_46467_() - serverStart + 1) >= 0.7F) destroyBlock(self, pos);
        return true;
    }

    /** stopDestroyBlock: breaking ends, its progress lost. */
    public void stopDestroyBlock() {
        destroying = false;
        destroyProgress = 0.0F;
    }

    /**
     * One side's destroyBlock (the client's; the server's ServerPlayerGameMode.destroyBlock): unless the held item's
     * onBlockStartBreak stops it on the server, the block's playerWillDestroy, then it gives way to air (its onRemove
     * runs; what the client changed gives way to the server's blocks); on the server, for a player not in creative,
     * then the held item's mineBlock and the block's playerDestroy.
     */
    private static void destroyBlock(Player p, BlockPos pos) {
        net.minecraft.world.level.Level level = p.level();
        BlockState state = level.m_8055_(pos);
        ItemStack tool = p.m_21205_();
        if (state.isAir() || !level.f_46443_ && tool.m_41720_().onBlockStartBreak(tool, pos, p)) return;
        net.minecraft.world.level.block.entity.BlockEntity blockEntity = level.m_7702_(pos);
        if (level instanceof ClientLevel client) client.startPrediction();
        state.m_60734_().m_5707_(level, pos, state, p);
        boolean removed = level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), level.f_46443_ ? 11 : 3);
        if (level instanceof ClientLevel client) client.endPrediction();
        if (level.f_46443_ || p.m_7500_()) return;
        ItemStack used = tool.m_41777_();
        tool.m_41720_().m_6813_(tool, level, state, pos, p);
        if (removed) state.m_60734_().m_6240_(level, p, pos, state, blockEntity, used);
    }

    /** useItem: the held item is used on the client, then on the server, whose player swings for a SUCCESS. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        tick();
        InteractionResult result = useItemSide(player, hand);
        Player self = serverPlayer(player);
        if (self != null && useItemSide(self, hand).shouldSwing()) self.m_21011_(hand, true);
        return result;
    }

    /** One side's use: refused while the item cools down; Forge's RightClickItem may cancel it; the result stack goes into the hand. */
    private static InteractionResult useItemSide(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResultHolder<ItemStack> holder = stack.m_41720_().m_7203_(player.level(), player, hand);
        if (holder.m_19095_() != stack || holder.m_19095_().m_41619_()) player.m_21008_(hand, holder.m_19095_().m_41619_() ? ItemStack.f_41583_ : holder.m_19095_());
        return holder.m_19089_();
    }

    /**
     * useItemOn: the block is used with the held item on the client, then on the server, whose player swings for a
     * SUCCESS. What the client changed meanwhile gives way to the server's blocks (the block-changed acknowledgement).
     */
    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        tick();
        ClientLevel level = (ClientLevel) player.level();
        level.startPrediction();
        InteractionResult result = useItemOnSide(player, hand, hit);
        Player self = serverPlayer(player);
        if (self != null && useItemOnSide(self, hand, hit).shouldSwing()) self.m_21011_(hand, true);
        level.endPrediction();
        return result;
    }

    /** One side's use on a block: Forge's RightClickBlock may cancel it; the block's use unless sneaking with something in hand; then, not cooling down, the item's useOn. */
    private static InteractionResult useItemOnSide(Player player, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        BlockState state = player.level().m_8055_(hit.m_82425_());
        if (!(player.m_6144_() && !(player.m_21205_().m_41619_() && player.m_21206_().m_41619_()))) {
            InteractionResult result = state.m_60734_().m_6227_(state, player.level(), hit.m_82425_(), player, hand, hit);
            if (result.consumesAction()) return result;
        }
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        return stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }

    /** interactAt: Forge's EntityInteractSpecific, on the client's copy, then on the server's entity; the server swings for a SUCCESS. */
    public InteractionResult interactAt(Player player, Entity target, EntityHitResult hit, InteractionHand hand) {
        return interact(player, target, hand, (p, e) -> {
            PlayerInteractEvent.EntityInteractSpecific event = new PlayerInteractEvent.EntityInteractSpecific(p, hand, e);
            return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : InteractionResult.PASS;
        });
    }

    /** interact: the player's interactOn, on the client's copy, then on the server's entity; the server swings for a SUCCESS. */
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        return interact(player, target, hand, (p, e) -> p.interactOn(e, hand));
    }

    /** The client's side of an interaction, then the server's on its entity of that id (which swings for a SUCCESS); the client's result. */
    private InteractionResult interact(Player player, Entity target, InteractionHand hand, java.util.function.BiFunction<Player, Entity, InteractionResult> side) {
        tick();
        InteractionResult result = side.apply(player, target);
        Player self = serverPlayer(player);
        Entity there = onServer(self, target);
        if (there != null && side.apply(self, there).shouldSwing()) self.m_21011_(hand, true);
        return result;
    }

    /** releaseUsingItem: the item in use is let go (its releaseUsing) on the client, then on the server. */
    public void releaseUsingItem(Player player) {
        tick();
        player.releaseUsingItem();
        Player self = serverPlayer(player);
        if (self != null) self.releaseUsingItem();
    }
}
