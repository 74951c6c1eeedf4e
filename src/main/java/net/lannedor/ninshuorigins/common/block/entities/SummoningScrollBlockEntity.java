/*
 * Keeps the state of a placed summoning scroll: the seal list copied from its item, whether it is
 * open, and an action waiting to run for a player. startUse opens the scroll and starts a
 * countdown that the static tick method decrements; when it reaches zero, finishPendingAction
 * looks the player up by UUID and either reverse-summons or summons from the seals, then clears
 * the pending fields. playPlacedOpen and closeScroll change only the open state, and every open or
 * close keeps the opened field, the block's OPEN property and a triggered GeckoLib animation in
 * step. All fields are saved to NBT and the full tag is sent to clients.
 */
package net.lannedor.ninshuorigins.common.block.entities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.block.summoningscroll.SummoningScrollBlock;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SummoningSealHelper;
import net.lannedor.ninshuorigins.common.item.release.NinjutsuReleaseItem;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SummoningScrollBlockEntity extends BlockEntity implements GeoBlockEntity {
    private static final String CONTROLLER = "summoning_scroll_controller";
    /**
     * Delay between startUse and the action, counted in calls to tick.
     */
    private static final int OPEN_ANIMATION_TICKS = 16;

    /**
     * Plays the opening once, then loops the open idle; started by triggerAnim with the name open.
     */
    private static final RawAnimation OPEN_ANIMATION = RawAnimation.begin()
            .thenPlay("animation.summoningscroll.scroll_opening")
            .thenLoop("animation.summoningscroll.scroll_open_idle");

    /**
     * Loop the predicate uses whenever opened is true, so a scroll loaded while open shows the
     * idle pose without replaying the opening.
     */
    private static final RawAnimation OPEN_IDLE_ANIMATION = RawAnimation.begin()
            .thenLoop("animation.summoningscroll.scroll_open_idle");

    private static final RawAnimation CLOSE_ANIMATION = RawAnimation.begin()
            .thenPlay("animation.summoningscroll.scroll_closing");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private boolean opened = false;
    private UUID pendingPlayerUUID = null;
    private boolean pendingReverseSummon = false;
    private int pendingActionTicks = 0;

    /**
     * Compound tags taken from the item's SummoningSeals list; empty means the scroll has no
     * seals.
     */
    private ListTag seals = new ListTag();

    public SummoningScrollBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SUMMONING_SCROLL.get(), pos, state);
    }

    /**
     * Does nothing when level.f_46443_ is true. Otherwise a pending action counts down by one per
     * call: startUse sets 16, so the sixteenth call brings it to 0 and runs finishPendingAction.
     * With the count at 0 nothing happens.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, SummoningScrollBlockEntity scroll) {
        if (level.f_46443_) {
            return;
        }

        if (scroll.pendingActionTicks > 0) {
            scroll.pendingActionTicks--;

            if (scroll.pendingActionTicks <= 0) {
                scroll.finishPendingAction();
            }
        }
    }

    /**
     * A stack without a tag leaves the scroll with no seals. Otherwise the SummoningSeals list is
     * read as compounds, a missing key giving an empty list, and the copy keeps the block from
     * sharing the item's list. m_6596_ is called on both paths.
     */
    public void loadFromItem(ItemStack stack) {
        if (!stack.m_41782_()) {
            this.seals = new ListTag();
            this.m_6596_();
            return;
        }

        this.seals = stack.m_41784_()
                .m_128437_("SummoningSeals", Tag.TAG_COMPOUND)
                .m_6426_();

        this.m_6596_();
    }

    /**
     * Writes the seals back only when there are some, so an empty scroll leaves the stack's tag as
     * it was.
     */
    @Override
    public void m_187476_(ItemStack stack) {
        if (!this.seals.isEmpty()) {
            stack.m_41784_().m_128365_("SummoningSeals", this.seals.m_6426_());
        }
    }

    /**
     * Returns a copy, so callers can edit it without touching the stored seals.
     */
    public ListTag getSealsCopy() {
        return this.seals.m_6426_();
    }

    public boolean hasSeals() {
        return !this.seals.isEmpty();
    }

    /**
     * Opens the scroll without queuing an action, so nothing is summoned; outside a ServerLevel it
     * changes nothing. OPEN is set only if the current state has that property, with flag 3 so
     * neighbours and clients are updated.
     */
    public void playPlacedOpen() {
        if (!(this.f_58857_ instanceof ServerLevel serverLevel)) {
            return;
        }

        this.opened = true;

        BlockState state = this.m_58900_();

        if (state.m_61138_(SummoningScrollBlock.OPEN)) {
            serverLevel.m_7731_(this.f_58858_, state.m_61124_(SummoningScrollBlock.OPEN, true), 3);
        }

        this.triggerAnim(CONTROLLER, "open");
        this.m_6596_();
    }

    /**
     * Stores the player's UUID rather than the player, so finishPendingAction can cope with a
     * player who has left. A second call before the countdown ends replaces the player and flag
     * and restarts from 16.
     */
    public void startUse(ServerPlayer player, boolean reverseSummon) {
        if (!(this.f_58857_ instanceof ServerLevel serverLevel)) {
            return;
        }

        this.opened = true;
        this.pendingPlayerUUID = player.m_20148_();
        this.pendingReverseSummon = reverseSummon;
        this.pendingActionTicks = OPEN_ANIMATION_TICKS;

        BlockState state = this.m_58900_();

        if (state.m_61138_(SummoningScrollBlock.OPEN)) {
            serverLevel.m_7731_(this.f_58858_, state.m_61124_(SummoningScrollBlock.OPEN, true), 3);
        }

        this.triggerAnim(CONTROLLER, "open");
        this.m_6596_();
    }

    /**
     * Closing also zeroes the countdown, so a scroll closed within the 16 ticks after startUse
     * runs no action.
     */
    public void closeScroll() {
        if (!(this.f_58857_ instanceof ServerLevel serverLevel)) {
            return;
        }

        this.opened = false;
        this.pendingPlayerUUID = null;
        this.pendingReverseSummon = false;
        this.pendingActionTicks = 0;

        BlockState state = this.m_58900_();

        if (state.m_61138_(SummoningScrollBlock.OPEN)) {
            serverLevel.m_7731_(this.f_58858_, state.m_61124_(SummoningScrollBlock.OPEN, false), 3);
        }

        this.triggerAnim(CONTROLLER, "close");
        this.m_6596_();
    }

    /**
     * Every early exit clears the pending fields, so a failed lookup, such as a player no longer
     * in this level, drops the action without notice. A reverse summon needs no seals; a forward
     * one needs at least one, or the player gets a message instead.
     */
    private void finishPendingAction() {
        if (!(this.f_58857_ instanceof ServerLevel serverLevel)) {
            this.clearPendingAction();
            return;
        }

        if (this.pendingPlayerUUID == null) {
            this.clearPendingAction();
            return;
        }

        Player foundPlayer = serverLevel.m_46003_(this.pendingPlayerUUID);

        if (!(foundPlayer instanceof ServerPlayer player)) {
            this.clearPendingAction();
            return;
        }

        if (this.pendingReverseSummon) {
            NinjutsuReleaseItem.tryReverseSummon(player, serverLevel);
        } else {
            // Summon position is m_82512_ of the block position raised 0.5 on Y.
            Vec3 summonPos = Vec3.m_82512_(this.f_58858_).m_82520_(0.0D, 0.5D, 0.0D);

            if (!this.seals.isEmpty()) {
                SummoningSealHelper.trySummonFromScroll(
                        player,
                        serverLevel,
                        summonPos,
                        this.seals.m_6426_()
                );
            } else {
                player.m_5661_(
                        Component.m_237113_("This Summoning Scroll has no seals yet."),
                        true
                );
            }
        }

        this.clearPendingAction();
    }

    /**
     * Leaves opened as it is, so the scroll stays open after its action; only closeScroll shuts
     * it.
     */
    private void clearPendingAction() {
        this.pendingPlayerUUID = null;
        this.pendingReverseSummon = false;
        this.pendingActionTicks = 0;
        this.m_6596_();
    }

    /**
     * While opened is true the controller loops the open idle; otherwise it stops.
     */
    private PlayState predicate(AnimationState<SummoningScrollBlockEntity> state) {
        if (this.opened) {
            state.getController().setAnimation(OPEN_IDLE_ANIMATION);
            return PlayState.CONTINUE;
        }

        return PlayState.STOP;
    }

    /**
     * The UUID key is written only when a player is pending, which is how loading tells a null
     * player apart.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);

        tag.m_128379_("Opened", this.opened);
        tag.m_128365_("SummoningSeals", this.seals.m_6426_());

        if (this.pendingPlayerUUID != null) {
            tag.m_128362_("PendingPlayerUUID", this.pendingPlayerUUID);
        }

        tag.m_128379_("PendingReverseSummon", this.pendingReverseSummon);
        tag.m_128405_("PendingActionTicks", this.pendingActionTicks);
    }

    /**
     * Absent keys read as false or 0 and a missing PendingPlayerUUID restores null, so a countdown
     * saved midway resumes after loading.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        this.opened = tag.m_128471_("Opened");
        this.seals = tag.m_128437_("SummoningSeals", Tag.TAG_COMPOUND).m_6426_();

        if (tag.m_128403_("PendingPlayerUUID")) {
            this.pendingPlayerUUID = tag.m_128342_("PendingPlayerUUID");
        } else {
            this.pendingPlayerUUID = null;
        }

        this.pendingReverseSummon = tag.m_128471_("PendingReverseSummon");
        this.pendingActionTicks = tag.m_128451_("PendingActionTicks");
    }

    /**
     * A client loads the scroll from this tag when its chunk arrives, and from the packet when the
     * block changes, so its opened flag follows the server's.
     */
    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full saved form, so the seals and pending fields reach clients
        // along with the opened flag.
        return this.m_187482_();
    }

    @Override
    public ClientboundBlockEntityDataPacket m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 0; the names open and close here must match the strings passed to
        // triggerAnim.
        controllers.add(
                new AnimationController<>(this, CONTROLLER, 0, this::predicate)
                        .triggerableAnim("open", OPEN_ANIMATION)
                        .triggerableAnim("close", CLOSE_ANIMATION)
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
