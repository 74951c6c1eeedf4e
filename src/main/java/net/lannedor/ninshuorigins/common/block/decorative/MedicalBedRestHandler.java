/*
 * Lets a server player lie on a medical bed and, while they lie there, heals them and speeds up
 * several recovery effects. Rest state lives in three keys of the player's persistent NBT: an
 * active flag, the dimension id and the packed head position. Every rest check reads those keys.
 * startRest writes them, and stopRest or clearStaleState remove them. Forge events drive the
 * handler: each server tick calls tickRest, which keeps the player pinned and heals them, while
 * login, logout, cloning and dimension changes clear leftover state. Each start or stop also sends
 * an S2CMedicalBedRestPacket to that player's client.
 */
package net.lannedor.ninshuorigins.common.block.decorative;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.access.MedicalBedSleepCounterAccess;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.EyeBandageItem;
import net.lannedor.ninshuorigins.common.network.S2CMedicalBedRestPacket;
import net.lannedor.ninshuorigins.common.utils.GentleFistChakraPointHandler;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MedicalBedRestHandler {
    /**
     * Public so other code can test the flag key directly. Only isResting reads it here, and it
     * treats a missing key as not resting.
     */
    public static final String ACTIVE_TAG = "NinshuMedicalBedResting";

    private static final String DIMENSION_TAG = "NinshuMedicalBedDimension";
    private static final String POSITION_TAG = "NinshuMedicalBedHeadPos";
    private static final String INUZUKA_BLEED_UNTIL_TAG = "NinshuInuzukaBleedUntil";
    /**
     * Heal cadence in ticks, compared against the player's tick count, so at 20 ticks per second
     * resting restores HEALTH_HEAL_AMOUNT about once a second.
     */
    private static final int HEALTH_HEAL_INTERVAL = 20;
    private static final float HEALTH_HEAL_AMOUNT = 1.0F;

    private MedicalBedRestHandler() {
    }

    /**
     * Returns true when the player ends up resting on headPos. A repeated request for the same bed
     * only re-sends the client state, and a request for a different bed first ends the current
     * rest.
     */
    public static boolean startRest(ServerPlayer player, BlockPos headPos) {
        if (player == null || headPos == null || !player.m_6084_() || player.m_5833_()) {
            return false;
        }
        if (!(player.m_9236_() instanceof ServerLevel level) || !MedicalBedBlock.isValidHead(level, headPos)) {
            return false;
        }

        if (isResting(player)) {
            Optional<BlockPos> current = getRestHead(player);
            if (headPos.equals(current.orElse(null))) {
                sendClientState(player, true);
                return true;
            }

            stopRest(player);
        } else if (player.m_5803_()) {
            player.m_5661_(Component.m_237115_("message.ninshuorigins.medical_bed.already_sleeping"), true);
            return false;
        }

        // Occupancy check: any other player in this level whose stored rest matches this head and
        // dimension blocks the bed.
        for (ServerPlayer other : level.m_6907_()) {
            if (other == player) {
                continue;
            }
            if (isRestingAt(other, level, headPos)) {
                player.m_5661_(Component.m_237115_("message.ninshuorigins.medical_bed.occupied"), true);
                return false;
            }
        }

        // The tags are written before the player is moved, because tickRest and the other checks
        // derive everything from them.
        CompoundTag data = player.getPersistentData();
        data.m_128379_(ACTIVE_TAG, true);
        data.m_128359_(DIMENSION_TAG, level.m_46472_().m_135782_().toString());
        data.m_128356_(POSITION_TAG, headPos.m_121878_());

        if (player.m_20159_()) {
            player.m_8127_();
        }
        player.m_21250_(headPos);
        player.m_20124_(Pose.SLEEPING);
        ((MedicalBedSleepCounterAccess) player).ninshuOrigins$resetMedicalBedSleepCounter();
        player.m_20256_(Vec3.f_82478_);
        player.f_19812_ = true;

        // Teleports to the pillow point, facing along the bed's rest direction with zero pitch.
        Vec3 restPosition = restPosition(headPos);
        player.f_8906_.m_9774_(
                restPosition.f_82479_,
                restPosition.f_82480_,
                restPosition.f_82481_,
                MedicalBedBlock.getRestDirection(level.m_8055_(headPos)).m_122435_(),
                0.0F
        );
        // The sleeping position and pose are applied again after the teleport and before the
        // client packet is sent.
        player.m_21250_(headPos);
        player.m_20124_(Pose.SLEEPING);
        sendClientState(player, true);
        return true;
    }

    public static void requestStop(ServerPlayer player) {
        if (player != null && isResting(player)) {
            stopRest(player);
        }
    }

    /**
     * Called with a block position that changed. Any player in this level whose bed head or foot
     * is that position is stood up, so breaking either half of the bed ends the rest.
     */
    public static void stopRestingAt(ServerLevel level, BlockPos changedPos) {
        if (level == null || changedPos == null) {
            return;
        }

        for (ServerPlayer player : level.m_6907_()) {
            if (!isResting(player)) {
                continue;
            }

            Optional<BlockPos> headPos = getRestHead(player);
            if (headPos.isEmpty()) {
                continue;
            }

            BlockPos head = headPos.get();
            BlockPos foot = MedicalBedBlock.getFootPos(level, head);
            if (changedPos.equals(head) || changedPos.equals(foot)) {
                stopRest(player);
            }
        }
    }

    public static boolean isResting(ServerPlayer player) {
        return player != null && player.getPersistentData().m_128471_(ACTIVE_TAG);
    }

    /**
     * True only when the player is resting, the stored dimension equals this level's, and the
     * stored head equals headPos.
     */
    private static boolean isRestingAt(ServerPlayer player, ServerLevel level, BlockPos headPos) {
        if (!isResting(player)) {
            return false;
        }
        if (!dimensionMatches(player, level)) {
            return false;
        }
        return getRestHead(player).filter(headPos::equals).isPresent();
    }

    /**
     * Unpacks the head position stored with BlockPos.asLong. An empty result means the key is
     * absent.
     */
    private static Optional<BlockPos> getRestHead(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(POSITION_TAG)) {
            return Optional.empty();
        }
        return Optional.of(BlockPos.m_122022_(data.m_128454_(POSITION_TAG)));
    }

    /**
     * Returns false when the stored text does not parse as a resource location, so a rest recorded
     * in another dimension never matches.
     */
    private static boolean dimensionMatches(ServerPlayer player, ServerLevel level) {
        ResourceLocation stored = ResourceLocation.m_135820_(player.getPersistentData().m_128461_(DIMENSION_TAG));
        return stored != null && stored.equals(level.m_46472_().m_135782_());
    }

    /**
     * Checks that the player is still alive, still in the recorded dimension and that a valid
     * medical bed head still sits at the stored position.
     */
    private static boolean isValidRestState(ServerPlayer player) {
        if (!isResting(player) || !player.m_6084_()) {
            return false;
        }
        if (!(player.m_9236_() instanceof ServerLevel level) || !dimensionMatches(player, level)) {
            return false;
        }

        BlockPos headPos = getRestHead(player).orElse(null);
        return headPos != null && MedicalBedBlock.isValidHead(level, headPos);
    }

    /**
     * Runs once per server tick while resting. It ends the rest as soon as the state is invalid,
     * and otherwise re-asserts the bed position, pose and zero motion and clears fall distance.
     */
    private static void tickRest(ServerPlayer player) {
        if (!isValidRestState(player)) {
            stopRest(player);
            return;
        }

        BlockPos headPos = getRestHead(player).orElseThrow();
        Vec3 target = restPosition(headPos);
        player.m_21250_(headPos);
        player.m_20124_(Pose.SLEEPING);
        ((MedicalBedSleepCounterAccess) player).ninshuOrigins$resetMedicalBedSleepCounter();
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;

        // Snap the player back onto the bed if they drifted away from the rest position
        if (player.m_20182_().m_82557_(target) > 0.01D) {
            player.f_8906_.m_9774_(
                    target.f_82479_,
                    target.f_82480_,
                    target.f_82481_,
                    player.m_146908_(),
                    0.0F
            );
            player.m_21250_(headPos);
            player.m_20124_(Pose.SLEEPING);
        }

        // Example: with tickCount 40 and 15 of 20 health, the player is healed by 1. At tickCount
        // 41 nothing happens.
        if (player.f_19797_ % HEALTH_HEAL_INTERVAL == 0 && player.m_21223_() < player.m_21233_()) {
            player.m_5634_(HEALTH_HEAL_AMOUNT);
        }

        accelerateWoundRecovery(player);
    }

    /**
     * Applies the bed's extra recovery on every rest tick: it flags eye-bandage treatment,
     * advances gentle-fist recovery by one tick, trims the bleed deadline and lowers remaining
     * fire ticks by one.
     */
    private static void accelerateWoundRecovery(ServerPlayer player) {
        EyeBandageItem.markMedicalTreatment(player);
        GentleFistChakraPointHandler.accelerateRecovery(player, 1L);

        // Each rest tick shortens the remaining bleed time by one extra tick
        CompoundTag data = player.getPersistentData();
        long bleedUntil = data.m_128454_(INUZUKA_BLEED_UNTIL_TAG);
        long now = player.m_9236_().m_46467_();
        // Example: now 990 and bleedUntil 1000 become 999, so the remaining bleed runs out in
        // about half the ticks. The max keeps the deadline from dropping below the current game
        // time.
        if (bleedUntil > now) {
            data.m_128356_(INUZUKA_BLEED_UNTIL_TAG, Math.max(now, bleedUntil - 1L));
        }

        if (player.m_20094_() > 0) {
            player.m_7311_(Math.max(0, player.m_20094_() - 1));
        }
    }

    /**
     * The exit point is computed before the tags are removed, because getRestHead and
     * dimensionMatches read those tags.
     */
    private static void stopRest(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        Optional<BlockPos> headPos = getRestHead(player);
        ServerLevel level = player.m_284548_();
        boolean canUseStoredBed = dimensionMatches(player, level);
        // Exit order: the vanilla stand-up spot beside the bed, then the centre of the block above
        // the head, then the player's current position. The current position is also used whenever
        // the dimension differs.
        Vec3 exit = canUseStoredBed
                ? findExit(level, player, headPos.orElse(null)).orElseGet(() -> headPos
                .map(pos -> new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D))
                .orElse(player.m_20182_()))
                : player.m_20182_();

        data.m_128473_(ACTIVE_TAG);
        data.m_128473_(DIMENSION_TAG);
        data.m_128473_(POSITION_TAG);

        // A player still in vanilla sleep is woken through the sleep API, and the other case
        // clears only the sleeping position and the sleeping pose.
        if (player.m_5803_()) {
            player.m_6145_(true, false);
        } else {
            player.m_21258_();
            if (player.m_20089_() == Pose.SLEEPING) {
                player.m_20124_(Pose.STANDING);
            }
        }

        // The teleport and packet need a live connection and a living player, so for a dead player
        // only the tags and sleep state are cleared.
        if (player.f_8906_ != null && player.m_6084_()) {
            player.f_8906_.m_9774_(exit.f_82479_, exit.f_82480_, exit.f_82481_, player.m_146908_(), player.m_146909_());
            sendClientState(player, false);
        }
    }

    /**
     * Uses the vanilla bed stand-up search. If the block is no longer a medical bed, the player's
     * facing stands in for the bed direction.
     */
    private static Optional<Vec3> findExit(ServerLevel level, ServerPlayer player, BlockPos headPos) {
        if (headPos == null) {
            return Optional.empty();
        }

        BlockState state = level.m_8055_(headPos);
        Direction direction = state.m_60734_() instanceof MedicalBedBlock
                ? MedicalBedBlock.getRestDirection(state)
                : player.m_6350_();
        return BedBlock.m_260958_(EntityType.f_20532_, level, headPos, direction, player.m_146908_());
    }

    /**
     * Centre of the head block, 11/16 of a block up. For example, head (10, 64, -3) gives (10.5,
     * 64.6875, -2.5).
     */
    private static Vec3 restPosition(BlockPos headPos) {
        return new Vec3(headPos.m_123341_() + 0.5D, headPos.m_123342_() + 0.6875D, headPos.m_123343_() + 0.5D);
    }

    /**
     * Clears the tags, sleeping position and pose without teleporting or sending a packet, for
     * moments when the player's position or connection is already being replaced.
     */
    private static void clearStaleState(ServerPlayer player) {
        if (!isResting(player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        data.m_128473_(ACTIVE_TAG);
        data.m_128473_(DIMENSION_TAG);
        data.m_128473_(POSITION_TAG);
        player.m_21258_();
        if (player.m_20089_() == Pose.SLEEPING) {
            player.m_20124_(Pose.STANDING);
        }
    }

    private static void sendClientState(ServerPlayer player, boolean resting) {
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> player),
                new S2CMedicalBedRestPacket(resting)
        );
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick in the END phase and on the server side only.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player) || !isResting(player)) {
            return;
        }

        tickRest(player);
    }

    @SubscribeEvent
    public static void onSleepingTimeCheck(SleepingTimeCheckEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !isResting(player)) {
            return;
        }
        event.setResult(Event.Result.ALLOW);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && isResting(player)) {
            clearStaleState(player);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clearStaleState(player);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && isResting(player)) {
            clearStaleState(player);
            sendClientState(player, false);
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clearStaleState(player);
        }
    }
}
