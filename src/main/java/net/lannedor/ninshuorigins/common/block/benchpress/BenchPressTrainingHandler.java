/*
 * Runs a server-side bench press minigame. startTraining checks the player and the bench, records
 * a Session and pins the player onto the bench. The player-tick handler then moves that session
 * through pickup, ready, pressing, putting-back and racked-idle phases. handlePressInput grades
 * each rep by how close it lands to the middle of a 32-tick rhythm cycle, charges stamina and
 * gathers conditioning and power XP, which is granted in batches, while handleWeightChange moves
 * between five weight tiers gated by power level. Sessions live in the static SESSIONS map, and a
 * copy of phase, tier, rhythm origin, streak and feedback is written into the player's capability
 * variables and synced for the client. finish ends a session, grants leftover XP, re-racks the
 * bench and restores the player's earlier state, and the login, logout and clone handlers clear
 * leftovers.
 */
package net.lannedor.ninshuorigins.common.block.benchpress;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlock;
import net.lannedor.ninshuorigins.common.block.entities.DecorativeGeoBlockEntity;
import net.lannedor.ninshuorigins.common.block.training.TrainingStamina;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.CombatProficiency;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Registered on the Forge event bus, so the static tick, login, logout and clone handlers below
 * receive events without manual registration.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BenchPressTrainingHandler {
    /**
     * ACTIVE_KEY and the three block coordinate keys keep the session's existence in the player's
     * capability data, so clearStaleFlag can re-rack the bench and restore TaijutsuActive when no
     * in-memory Session exists.
     */
    public static final String ACTIVE_KEY = "BenchPressTrainingActive";
    public static final String BLOCK_X_KEY = "BenchPressTrainingBlockX";
    public static final String BLOCK_Y_KEY = "BenchPressTrainingBlockY";
    public static final String BLOCK_Z_KEY = "BenchPressTrainingBlockZ";
    /**
     * Holds the TaijutsuActive value saved at start, which clearStaleFlag writes back.
     */
    public static final String PREVIOUS_TAIJUTSU_KEY = "BenchPressTrainingPreviousTaijutsu";
    /**
     * This and the following keys are the client-facing copy of the session, written by
     * syncSessionState and reset by clearClientState.
     */
    public static final String PHASE_KEY = "BenchPressTrainingPhase";
    public static final String WEIGHT_TIER_KEY = "BenchPressTrainingWeightTier";
    public static final String RHYTHM_ORIGIN_KEY = "BenchPressTrainingRhythmOrigin";
    public static final String STREAK_KEY = "BenchPressTrainingStreak";
    public static final String FEEDBACK_KEY = "BenchPressTrainingFeedback";
    public static final String FEEDBACK_UNTIL_KEY = "BenchPressTrainingFeedbackUntil";

    /**
     * Integer phase ids synced under PHASE_KEY; each Phase constant carries one of them as its
     * clientId.
     */
    public static final int PHASE_PICKUP = 0;
    public static final int PHASE_READY = 1;
    public static final int PHASE_PRESSING = 2;
    public static final int PHASE_PUTTING_BACK = 3;
    public static final int PHASE_RACKED_IDLE = 4;

    /**
     * A rep is graded by its tick offset within a 32-tick cycle counted from rhythmOriginTick:
     * within 3 ticks of tick 16 is PERFECT, within 7 is GOOD, anything else STRAINED.
     */
    public static final int RHYTHM_TICKS = 32;
    public static final int RHYTHM_TARGET_TICK = 16;
    public static final int PERFECT_WINDOW_TICKS = 3;
    public static final int GOOD_WINDOW_TICKS = 7;

    /**
     * Pose that lockPlayer applies on every tick: a fixed pitch and a lift of 3.5/16 = 0.21875
     * blocks above the block's bottom centre.
     */
    public static final float TRAINING_PLAYER_PITCH = -10.0F;
    public static final double TRAINING_PLAYER_Y_OFFSET = 3.5D / 16.0D;

    /**
     * Durations in game ticks: pickup and put-back last 14, a press lasts 20, and the racked hold
     * lasts 3 before finish runs.
     */
    private static final int TRANSITION_TICKS = 14;
    private static final int PRESS_ANIMATION_TICKS = 20;
    private static final int RACKED_HOLD_TICKS = 3;
    /**
     * Pending XP is granted once it reaches these amounts; for example three GOOD reps on tier
     * TWO, at 4 conditioning XP each, reach 12 and flush.
     */
    private static final int CONDITIONING_BATCH = 12;
    private static final int POWER_BATCH = 6;
    /**
     * One Session per player UUID; findSession scans the values to find whether another player
     * occupies a bench.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private BenchPressTrainingHandler() {}

    /**
     * Returns true when the player ends up on the bench, either by re-locking an existing session
     * on the same bench or by creating a new one. Returns false, with an action-bar message where
     * one is sent, when the player checks fail, the block is not a bench with FACING, the player
     * is too far, the bench is taken, a hand holds an item or stamina is exhausted.
     */
    public static boolean startTraining(ServerPlayer player, BlockPos blockPos) {
        ServerLevel level;
        if (!(player.m_9236_() instanceof ServerLevel candidateLevel) || !player.m_6084_() || player.m_5833_()) {
            return false;
        }
        level = candidateLevel;
        BlockState state = level.m_8055_(blockPos);
        if (!(state.m_60734_() instanceof BenchPressEnduranceTrainingBlock)
                || !state.m_61138_(DecorativeGeoBlock.FACING)
                || player.m_20238_(Vec3.m_82512_(blockPos)) > 100.0D) {
            return false;
        }

        // Reusing the same bench while its session is still valid only snaps the player back into
        // place without a forced teleport, keeping the running phase, rhythm and XP.
        Session existing = SESSIONS.get(player.m_20148_());
        if (existing != null && existing.dimension.equals(level.m_46472_())
                && existing.blockPos.equals(blockPos)
                && isSessionValid(player, existing)) {
            lockPlayer(player, existing, false);
            return true;
        }

        // This player's own session on this bench only reaches here if it failed validation, so it
        // is not treated as another occupant and is replaced below.
        Session occupant = findSession(level, blockPos);
        if (occupant != null && !occupant.playerId.equals(player.m_20148_())) {
            player.m_5661_(Component.m_237113_("§cSomeone is already using this bench."), true);
            return false;
        }
        if (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_()) {
            player.m_5661_(Component.m_237113_("§cBoth hands must be empty to use the bench press."), true);
            return false;
        }

        // Ends any session the player already had, on another bench or an invalid one, with
        // REPLACED, which grants its pending XP and re-racks that bench. This runs before the
        // capability and fatigue checks, so the old session ends even if this start then fails.
        finish(player, StopReason.REPLACED, true);
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) {
            return false;
        }
        if (TrainingStamina.isFullyFatigued(vars)) {
            player.m_5661_(Component.m_237113_("§cYou are fully fatigued. Recover stamina before training."), true);
            return false;
        }
        // Stamina regeneration is held here and again on every tick of the session.
        TrainingStamina.holdRegeneration(vars);

        CombatProficiency.Progress power = CombatProficiency.getSubstatProgress(
                vars,
                CombatProficiency.Discipline.TAIJUTSU,
                CombatProficiency.Substat.POWER);
        // The starting weight is the heaviest tier the current power level unlocks; for example
        // power level 8 selects tier TWO (needs 7) but not THREE (needs 12).
        Weight weight = Weight.forPowerLevel(power.level());
        long now = level.m_46467_();
        Direction facing = state.m_61143_(DecorativeGeoBlock.FACING);
        Vec3 trainingPos = getTrainingPosition(blockPos, facing);
        // The player's TaijutsuActive value is saved and then forced to false for the session;
        // finish or clearStaleFlag write the saved value back.
        boolean previousTaijutsu = getBoolean(vars, "TaijutsuActive", false);
        // The session starts in PICKUP. The original position, rotation and f_19794_ value are
        // captured so finish can restore them.
        Session session = new Session(player.m_20148_(), level.m_46472_(), blockPos.m_7949_(), facing,
                trainingPos, player.m_20182_(), player.m_146908_(), player.m_146909_(), player.f_19794_,
                previousTaijutsu, weight, now);
        SESSIONS.put(player.m_20148_(), session);

        // Stored so clearStaleFlag can find and re-rack the bench if the in-memory session is
        // gone.
        vars.setData(ACTIVE_KEY, Boolean.class.getName(), true);
        vars.setData(BLOCK_X_KEY, Integer.class.getName(), blockPos.m_123341_());
        vars.setData(BLOCK_Y_KEY, Integer.class.getName(), blockPos.m_123342_());
        vars.setData(BLOCK_Z_KEY, Integer.class.getName(), blockPos.m_123343_());
        vars.setData(PREVIOUS_TAIJUTSU_KEY, Boolean.class.getName(), previousTaijutsu);
        vars.setData("TaijutsuActive", Boolean.class.getName(), false);
        syncSessionState(player, vars, session);

        // The bench shows the chosen tier but stays racked until the pickup phase ends.
        setBenchState(level, blockPos, weight.tier, false);
        // force is true, so the player is teleported onto the bench at once, whatever the
        // distance.
        lockPlayer(player, session, true);
        triggerBlockAnimation(level, blockPos, "pickup");
        playPlayerAnimation(player, "benchpickup");
        level.m_5594_(null, blockPos, SoundEvents.f_11677_, SoundSource.BLOCKS, 0.7F, 0.9F);
        return true;
    }

    /**
     * Grades one rep. Input counts only in READY, with no exit queued, while the block entity
     * reports the bar unracked and clientRhythmOrigin equals the session's rhythmOriginTick. A
     * press sent against an older origin, such as one from before a weight change or from an
     * earlier READY phase, is dropped without effect.
     */
    public static void handlePressInput(ServerPlayer player, long clientRhythmOrigin) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session == null) {
            return;
        }
        if (!isSessionValid(player, session)) {
            finish(player, StopReason.INVALID, true);
            return;
        }
        if (session.phase != Phase.READY || session.exitQueued) {
            return;
        }
        if (session.rhythmOriginTick != clientRhythmOrigin || !isBarUnracked(player, session)) {
            return;
        }
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) {
            finish(player, StopReason.INVALID, true);
            return;
        }
        // Already fatigued: the exit is queued and the put-back starts at once instead of a rep.
        if (TrainingStamina.isFullyFatigued(vars)) {
            session.exitQueued = true;
            session.exitReason = StopReason.FATIGUED;
            beginPutBack(player, session, player.m_9236_().m_46467_());
            return;
        }
        long now = player.m_9236_().m_46467_();
        // Circular distance from the target tick within the rhythm cycle
        int phaseOffset = Math.floorMod(now - session.rhythmOriginTick, RHYTHM_TICKS);
        // Example: with origin 100, a press at tick 145 gives offset 13 and distance 3, a PERFECT
        // rep; a press at tick 130 gives offset 30 and distance 14, a STRAINED rep that counts as
        // late.
        int distance = Math.abs(phaseOffset - RHYTHM_TARGET_TICK);
        distance = Math.min(distance, RHYTHM_TICKS - distance);
        Quality quality = distance <= PERFECT_WINDOW_TICKS ? Quality.PERFECT
                : distance <= GOOD_WINDOW_TICKS ? Quality.GOOD : Quality.STRAINED;

        // The stamina cost depends on tier and grade; tier TWO, for example, costs 4, 6 or 11. If
        // it cannot be paid, no rep is counted and the bar is put back.
        if (!TrainingStamina.consumeRequired(vars, session.weight.staminaCost(quality))) {
            session.exitQueued = true;
            session.exitReason = StopReason.FATIGUED;
            player.m_5661_(Component.m_237113_("§cFully fatigued — you could not complete another rep."), true);
            beginPutBack(player, session, now);
            return;
        }

        // The press runs 20 ticks, after which the tick handler returns to READY or puts the bar
        // back; the feedback stays visible 4 ticks longer than the press.
        session.completedReps++;
        session.phase = Phase.PRESSING;
        session.phaseEndTick = now + PRESS_ANIMATION_TICKS;
        session.feedbackUntilTick = session.phaseEndTick + 4L;

        // Feedback codes sent to the client are 1 perfect, 2 good, 3 strained early and 4 strained
        // late. PERFECT reps feed only power XP, GOOD and STRAINED reps feed only conditioning XP,
        // and a STRAINED rep resets the streak.
        if (quality == Quality.PERFECT) {
            session.streak++;
            session.pendingPowerXp += session.weight.perfectPowerXp;
            session.feedback = 1;
        } else if (quality == Quality.GOOD) {
            session.streak++;
            session.pendingConditioningXp += session.weight.goodConditioningXp;
            session.feedback = 2;
        } else {
            session.streak = 0;
            session.pendingConditioningXp += session.weight.strainedConditioningXp;
            // Strained feedback tells whether the rep came before or after the target tick.
            session.feedback = phaseOffset < RHYTHM_TARGET_TICK ? 3 : 4;
        }
        session.bestStreak = Math.max(session.bestStreak, session.streak);

        triggerBlockAnimation(player.m_284548_(), session.blockPos, "press");
        playPlayerAnimation(player, "benchpress");
        playRepEffects(player, session, quality);

        // Each pool is flushed on its own once it reaches its batch size; whatever remains stays
        // pending until finish grants everything.
        boolean flushConditioning = session.pendingConditioningXp >= CONDITIONING_BATCH;
        boolean flushPower = session.pendingPowerXp >= POWER_BATCH;
        if (flushConditioning || flushPower) {
            awardPendingXp(player, session, flushConditioning, flushPower);
        }
        syncSessionState(player, vars, session);

        // Paying for this rep may have used up the last stamina; the exit is queued so the press
        // still completes and the tick handler then puts the bar back.
        if (TrainingStamina.isFullyFatigued(vars)) {
            session.exitQueued = true;
            session.exitReason = StopReason.FATIGUED;
            player.m_5661_(Component.m_237113_("§cFully fatigued — finish the rep and rack the weight."), true);
        }
    }

    /**
     * Moves the load one tier per call in the scroll's direction, clamped to 0..4 whatever the
     * scroll's size: tier 2 with scroll +5 goes to 3, and tier 4 with any positive scroll stays
     * put. Only allowed in READY, with the bar unracked, no exit queued and a high enough power
     * level.
     */
    public static void handleWeightChange(ServerPlayer player, int scroll) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session == null) {
            return;
        }
        if (!isSessionValid(player, session)) {
            finish(player, StopReason.INVALID, true);
            return;
        }
        if (scroll == 0 || session.exitQueued) {
            return;
        }
        if (session.phase != Phase.READY || !isBarUnracked(player, session)) {
            player.m_5661_(Component.m_237113_("§eWait until the bar is fully unracked before changing weight."), true);
            return;
        }

        int targetTier = Math.max(0, Math.min(4, session.weight.tier + Integer.signum(scroll)));
        if (targetTier == session.weight.tier) {
            return;
        }
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) {
            return;
        }
        int powerLevel = CombatProficiency.getSubstatProgress(vars, CombatProficiency.Discipline.TAIJUTSU,
                CombatProficiency.Substat.POWER).level();
        Weight targetWeight = Weight.byTier(targetTier);
        if (powerLevel < targetWeight.requiredPowerLevel) {
            player.m_5661_(Component.m_237113_("§c" + targetWeight.kilograms
                    + " kg is locked. Power Lv " + targetWeight.requiredPowerLevel + " required."), true);
            return;
        }
        // Resetting the rhythm origin to now makes presses timed against the old origin fail the
        // origin check; streak and feedback are cleared too.
        session.weight = targetWeight;
        session.rhythmOriginTick = player.m_9236_().m_46467_();
        session.streak = 0;
        session.feedback = 0;
        session.feedbackUntilTick = 0L;
        setBenchState(player.m_284548_(), session.blockPos, targetWeight.tier, true);
        syncSessionState(player, vars, session);
        // The click pitch rises 0.06 per tier; tier 3, for example, plays at 1.28.
        player.m_284548_().m_5594_(null, session.blockPos, SoundEvents.f_11677_,
                SoundSource.BLOCKS, 0.55F, 1.1F + targetWeight.tier * 0.06F);
        player.m_5661_(Component.m_237113_("§6Bench weight: §e" + targetWeight.kilograms + " kg"), true);
    }

    /**
     * Reads the stored active flag, which can be true with no in-memory session until
     * clearStaleFlag runs.
     */
    public static boolean isTraining(Player_Capability.PlayerVariables vars) {
        return getBoolean(vars, ACTIVE_KEY, false);
    }

    /**
     * Horizontal centre of the block at its bottom, raised by TRAINING_PLAYER_Y_OFFSET.
     */
    public static Vec3 getTrainingPosition(BlockPos blockPos, Direction facing) {
        return Vec3.m_82539_(blockPos).m_82520_(0.0D, TRAINING_PLAYER_Y_OFFSET, 0.0D);
    }

    /**
     * The yaw the player is turned to, taken from the bench's facing.
     */
    public static float getTrainingYaw(Direction facing) {
        return facing.m_122435_();
    }

    /**
     * Tiers outside 0..4 are clamped by byTier, so tier 7, for example, reports the 160 kg of tier
     * FOUR.
     */
    public static int getWeightKilograms(int tier) {
        return Weight.byTier(tier).kilograms;
    }

    public static int getWeightRequirement(int tier) {
        return Weight.byTier(tier).requiredPowerLevel;
    }

    /**
     * Returns -1 when no heavier tier exists; tier 1, for example, returns 7, the power level tier
     * TWO needs.
     */
    public static int getNextWeightRequirement(int tier) {
        return tier >= 4 ? -1 : Weight.byTier(tier + 1).requiredPowerLevel;
    }

    /**
     * Drives the phase machine once per server player tick, at END. Each tick it re-checks the
     * session, holds stamina regeneration, queues a FATIGUED or SHIFT exit and re-pins the player;
     * a phase changes once phaseEndTick has passed.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        Session session = SESSIONS.get(player.m_20148_());
        if (session == null) {
            // No in-memory session: a leftover stored active flag is cleared and the bench at the
            // stored coordinates is re-racked.
            clearStaleFlag(player, true);
            return;
        }
        if (!isSessionValid(player, session)) {
            finish(player, StopReason.INVALID, true);
            return;
        }
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) {
            finish(player, StopReason.INVALID, true);
            return;
        }

        TrainingStamina.holdRegeneration(vars);
        // Only the first queued reason is kept; fatigue is checked before sneaking, so it wins
        // when both happen on the same tick.
        if (TrainingStamina.isFullyFatigued(vars) && !session.exitQueued) {
            session.exitQueued = true;
            session.exitReason = StopReason.FATIGUED;
        }
        lockPlayer(player, session, false);

        long now = player.m_9236_().m_46467_();
        // Sneaking requests an exit, but it is only acted on at the next phase boundary, so a
        // running press finishes first.
        if (player.m_6144_() && !session.exitQueued) {
            session.exitQueued = true;
            session.exitReason = StopReason.SHIFT;
        }

        switch (session.phase) {
            case PICKUP -> {
                if (now >= session.phaseEndTick) {
                    // Pickup is done: the bar is marked unracked before entering READY or putting
                    // it straight back.
                    setBenchState(player.m_284548_(), session.blockPos, session.weight.tier, true);
                    if (session.exitQueued) {
                        beginPutBack(player, session, now);
                    } else {
                        beginReady(player, session, now);
                    }
                }
            }
            case READY -> {
                if (session.exitQueued) {
                    beginPutBack(player, session, now);
                }
            }
            case PRESSING -> {
                if (now >= session.phaseEndTick) {
                    if (session.exitQueued) {
                        beginPutBack(player, session, now);
                    } else {
                        beginReady(player, session, now);
                    }
                }
            }
            case PUTTING_BACK -> {
                if (now >= session.phaseEndTick) {
                    // Put-back is done: the bench is reset to tier 0 and racked, then held 3 ticks
                    // in RACKED_IDLE so the racked pose shows before finish.
                    setBenchState(player.m_284548_(), session.blockPos, 0, false);
                    session.phase = Phase.RACKED_IDLE;
                    session.phaseEndTick = now + RACKED_HOLD_TICKS;
                    playPlayerAnimation(player, "benchrackedidle");
                    syncSessionState(player, CapabilityUtils.getPlayerVariables(player), session);
                }
            }
            case RACKED_IDLE -> {
                if (now >= session.phaseEndTick) {
                    // exitReason is SHIFT unless another reason was queued.
                    finish(player, session.exitReason, true);
                }
            }
        }
    }

    /**
     * Drops any session left in the static map for this UUID without finishing it, then clears a
     * stored active flag so the player does not start out stuck on a bench.
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SESSIONS.remove(player.m_20148_());
            clearStaleFlag(player, true);
        }
    }

    /**
     * finish ends the session without syncing and, for LOGOUT, without restoring the original
     * position; clearStaleFlag then covers a stored flag that has no session behind it.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            finish(player, StopReason.LOGOUT, false);
            clearStaleFlag(player, false);
        }
    }

    /**
     * The session is removed without finish, so its pending XP is not granted; clearStaleFlag
     * resets the bench from the stored coordinates.
     */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SESSIONS.remove(player.m_20148_());
            clearStaleFlag(player, true);
        }
    }

    /**
     * Enters READY and starts a new rhythm cycle at now; the client reads this origin from
     * RHYTHM_ORIGIN_KEY and has to send it back with each press.
     */
    private static void beginReady(ServerPlayer player, Session session, long now) {
        setBenchState(player.m_284548_(), session.blockPos, session.weight.tier, true);
        session.phase = Phase.READY;
        session.rhythmOriginTick = now;
        playPlayerAnimation(player, "benchunrackedidle");
        syncSessionState(player, CapabilityUtils.getPlayerVariables(player), session);
    }

    /**
     * Starts the 14-tick put-back; the tick handler later racks the bench and moves to
     * RACKED_IDLE.
     */
    private static void beginPutBack(ServerPlayer player, Session session, long now) {
        session.phase = Phase.PUTTING_BACK;
        session.phaseEndTick = now + TRANSITION_TICKS;
        triggerBlockAnimation(player.m_284548_(), session.blockPos, "putback");
        playPlayerAnimation(player, "benchputback");
        player.m_284548_().m_5594_(null, session.blockPos, SoundEvents.f_11677_,
                SoundSource.BLOCKS, 0.75F, 0.8F);
        syncSessionState(player, CapabilityUtils.getPlayerVariables(player), session);
    }

    /**
     * Sound and particles at the bar: pitch is 1.3, 1.1 or 0.75 by grade, STRAINED uses a
     * different sound and particle type, and PERFECT spawns 12 particles against 6 otherwise.
     */
    private static void playRepEffects(ServerPlayer player, Session session, Quality quality) {
        float pitch = quality == Quality.PERFECT ? 1.3F : quality == Quality.GOOD ? 1.1F : 0.75F;
        player.m_284548_().m_5594_(null, session.blockPos,
                quality == Quality.STRAINED ? SoundEvents.f_12209_.get() : SoundEvents.f_12216_.get(),
                SoundSource.BLOCKS, 0.8F, pitch);
        Vec3 barPos = getBarPosition(session);
        player.m_284548_().m_8767_(quality == Quality.STRAINED ? ParticleTypes.f_123762_ : ParticleTypes.f_123797_,
                barPos.f_82479_, barPos.f_82480_, barPos.f_82481_, quality == Quality.PERFECT ? 12 : 6,
                0.5D, 0.12D, 0.12D, 0.04D);
    }

    /**
     * Grants the chosen pending pools through CombatProficiency's adaptive gain. It adds the
     * applied amount, which can differ from the pending amount, to the session totals and keeps
     * the last efficiency for the summary. Overall taijutsu mastery is read before and after, so a
     * chat message is sent only when it rose.
     */
    private static void awardPendingXp(ServerPlayer player, Session session,
                                       boolean flushConditioning, boolean flushPower) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) {
            return;
        }
        double oldMastery = CombatProficiency
                .getOverallProgress(vars, CombatProficiency.Discipline.TAIJUTSU)
                .exactLevel();
        if (flushConditioning && session.pendingConditioningXp > 0) {
            CombatProficiency.TrainingGain gain = CombatProficiency.addAdaptiveSubstatXp(
                    vars, CombatProficiency.Discipline.TAIJUTSU,
                    CombatProficiency.Substat.CONDITIONING, session.pendingConditioningXp);
            session.totalConditioningXp += gain.appliedXp();
            session.lastConditioningEfficiency = gain.efficiency();
            session.pendingConditioningXp = 0;
        }
        if (flushPower && session.pendingPowerXp > 0) {
            CombatProficiency.TrainingGain gain = CombatProficiency.addAdaptiveSubstatXp(
                    vars, CombatProficiency.Discipline.TAIJUTSU,
                    CombatProficiency.Substat.POWER, session.pendingPowerXp);
            session.totalPowerXp += gain.appliedXp();
            session.lastPowerEfficiency = gain.efficiency();
            session.pendingPowerXp = 0;
        }
        double newMastery = CombatProficiency
                .getOverallProgress(vars, CombatProficiency.Discipline.TAIJUTSU)
                .exactLevel();
        if (newMastery > oldMastery) {
            player.m_5661_(Component.m_237113_("§6Taijutsu mastery increased to §e"
                    + formatMasteryLevel(newMastery) + "§6!"), false);
        }
    }

    /**
     * Prints whole levels with no decimals, halves with one digit and anything else with two: 3.0
     * gives "3", 3.5 gives "3.5", 3.25 gives "3.25" and 3.333 gives "3.33". Locale.ROOT keeps the
     * decimal point the same whatever the server locale.
     */
    private static String formatMasteryLevel(double level) {
        if (level == Math.rint(level)) {
            return Integer.toString((int) level);
        }
        if (level * 2.0 == Math.rint(level * 2.0)) {
            return String.format(Locale.ROOT, "%.1f", level);
        }
        return String.format(Locale.ROOT, "%.2f", level);
    }

    /**
     * Removes the session and undoes what startTraining set up; it returns at once when the player
     * has no session, so a second call does nothing.
     */
    private static void finish(ServerPlayer player, StopReason reason, boolean sync) {
        Session session = SESSIONS.remove(player.m_20148_());
        if (session == null) {
            return;
        }
        // Both pools are flushed regardless of batch size, so no earned XP is left pending.
        awardPendingXp(player, session, true, true);
        // The bench is re-racked in the session's own dimension, looked up through the server,
        // since the player may now be elsewhere.
        ServerLevel sessionLevel = player.m_20194_() == null
                ? null
                : player.m_20194_().m_129880_(session.dimension);
        if (sessionLevel != null) {
            setBenchState(sessionLevel, session.blockPos, 0, false);
        }
        playPlayerAnimation(player, "benchstop");

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars != null) {
            vars.setData(ACTIVE_KEY, Boolean.class.getName(), false);
            vars.setData(PREVIOUS_TAIJUTSU_KEY, Boolean.class.getName(), false);
            vars.setData("TaijutsuActive", Boolean.class.getName(), session.previousTaijutsu);
            clearClientState(vars);
            if (sync) {
                vars.sync(player);
            }
        }
        // Restores the f_19794_ value captured at start and zeroes motion.
        player.f_19794_ = session.previousNoPhysics;
        player.m_20256_(Vec3.f_82478_);
        // The original position is restored only in the session's dimension, and never on LOGOUT.
        boolean canRestoreOriginalPosition = player.m_9236_().m_46472_().equals(session.dimension);
        if (canRestoreOriginalPosition
                && (reason == StopReason.SHIFT || reason == StopReason.FATIGUED
                || reason == StopReason.REPLACED || reason == StopReason.INVALID)) {
            player.f_8906_.m_9774_(session.originalPosition.f_82479_, session.originalPosition.f_82480_,
                    session.originalPosition.f_82481_, session.originalYaw, session.originalPitch);
        }
        // The summary is sent only for sneak and fatigue exits. Efficiencies show as rounded
        // percentages, so 0.846 becomes 85%, and they stay at 100% if no batch was ever granted.
        if (reason == StopReason.SHIFT || reason == StopReason.FATIGUED) {
            int conditioningEfficiency = (int) Math.round(session.lastConditioningEfficiency * 100.0D);
            int powerEfficiency = (int) Math.round(session.lastPowerEfficiency * 100.0D);
            String prefix = reason == StopReason.FATIGUED
                    ? "§cFully fatigued! "
                    : "§6Training complete: ";
            player.m_5661_(Component.m_237113_(prefix + "§e" + session.completedReps
                    + " reps§6, final load §e" + session.weight.kilograms + " kg§6, best streak §e"
                    + session.bestStreak + "§6, Conditioning §e+" + session.totalConditioningXp
                    + " XP §7(" + conditioningEfficiency + "%)§6, Power §e+"
                    + session.totalPowerXp + " XP §7(" + powerEfficiency + "%)."), false);
        }
    }

    /**
     * Cleans up from stored data alone when no Session object exists. It does nothing unless the
     * stored active flag is set, and each bench coordinate falls back to 0 if missing.
     */
    private static void clearStaleFlag(ServerPlayer player, boolean sync) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null || !getBoolean(vars, ACTIVE_KEY, false)) {
            return;
        }
        BlockPos pos = new BlockPos(
                getInt(vars, BLOCK_X_KEY, 0),
                getInt(vars, BLOCK_Y_KEY, 0),
                getInt(vars, BLOCK_Z_KEY, 0));
        setBenchState(player.m_284548_(), pos, 0, false);
        playPlayerAnimation(player, "benchstop");
        boolean previousTaijutsu = getBoolean(vars, PREVIOUS_TAIJUTSU_KEY, false);
        vars.setData(ACTIVE_KEY, Boolean.class.getName(), false);
        vars.setData(PREVIOUS_TAIJUTSU_KEY, Boolean.class.getName(), false);
        vars.setData("TaijutsuActive", Boolean.class.getName(), previousTaijutsu);
        clearClientState(vars);
        // No captured value is available here, so f_19794_ takes the result of m_5833_.
        player.f_19794_ = player.m_5833_();
        if (sync) {
            vars.sync(player);
        }
    }

    /**
     * A false result makes every caller end the session with INVALID. Besides the player checks,
     * it needs the player still in the session's dimension and a bench block still at blockPos.
     */
    private static boolean isSessionValid(ServerPlayer player, Session session) {
        return player.m_6084_() && !player.m_213877_() && !player.m_5833_()
                && player.m_9236_().m_46472_().equals(session.dimension)
                && player.m_9236_().m_8055_(session.blockPos).m_60734_() instanceof BenchPressEnduranceTrainingBlock;
    }

    /**
     * Reads the bench block entity's own unracked state, set through setBenchState, rather than
     * the session phase; false if that block entity is missing or of another type.
     */
    private static boolean isBarUnracked(ServerPlayer player, Session session) {
        return player.m_9236_().m_7702_(session.blockPos) instanceof DecorativeGeoBlockEntity blockEntity
                && blockEntity.isBenchUnracked();
    }

    /**
     * Writes the six client-facing keys and syncs them; does nothing if vars is null.
     */
    private static void syncSessionState(ServerPlayer player, Player_Capability.PlayerVariables vars, Session session) {
        if (vars == null) {
            return;
        }
        vars.setData(PHASE_KEY, Integer.class.getName(), session.phase.clientId);
        vars.setData(WEIGHT_TIER_KEY, Integer.class.getName(), session.weight.tier);
        vars.setData(RHYTHM_ORIGIN_KEY, Long.class.getName(), session.rhythmOriginTick);
        vars.setData(STREAK_KEY, Integer.class.getName(), session.streak);
        vars.setData(FEEDBACK_KEY, Integer.class.getName(), session.feedback);
        vars.setData(FEEDBACK_UNTIL_KEY, Long.class.getName(), session.feedbackUntilTick);
        vars.sync(player);
    }

    /**
     * Does not sync; callers sync afterwards where needed.
     */
    private static void clearClientState(Player_Capability.PlayerVariables vars) {
        vars.setData(PHASE_KEY, Integer.class.getName(), PHASE_PICKUP);
        vars.setData(WEIGHT_TIER_KEY, Integer.class.getName(), 0);
        vars.setData(RHYTHM_ORIGIN_KEY, Long.class.getName(), 0L);
        vars.setData(STREAK_KEY, Integer.class.getName(), 0);
        vars.setData(FEEDBACK_KEY, Integer.class.getName(), 0);
        vars.setData(FEEDBACK_UNTIL_KEY, Long.class.getName(), 0L);
    }

    /**
     * Runs on every tick: sets f_19794_ and zeroes motion and f_19789_. It teleports through the
     * connection only when forced or when the player has drifted more than about 0.03 blocks
     * (squared distance 0.001); otherwise it only sets rotations, so a still player is not
     * re-teleported each tick.
     */
    private static void lockPlayer(ServerPlayer player, Session session, boolean force) {
        player.f_19794_ = true;
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
        player.m_6858_(false);

        float yaw = getTrainingYaw(session.facing);
        float pitch = TRAINING_PLAYER_PITCH;
        if (force || player.m_20182_().m_82557_(session.trainingPosition) > 0.001D) {
            player.f_8906_.m_9774_(session.trainingPosition.f_82479_, session.trainingPosition.f_82480_,
                    session.trainingPosition.f_82481_, yaw, pitch);
        } else {
            player.m_146922_(yaw);
            player.m_146926_(pitch);
            player.m_5616_(yaw);
            player.m_5618_(yaw);
        }
    }

    /**
     * Does nothing if the block entity is absent or not a DecorativeGeoBlockEntity; tier 0 with
     * unracked false is the racked, empty state used on every exit.
     */
    private static void setBenchState(ServerLevel level, BlockPos blockPos, int weightTier, boolean unracked) {
        if (level.m_7702_(blockPos) instanceof DecorativeGeoBlockEntity blockEntity) {
            blockEntity.setBenchState(weightTier, unracked);
        }
    }

    private static void triggerBlockAnimation(ServerLevel level, BlockPos blockPos, String animation) {
        if (level.m_7702_(blockPos) instanceof DecorativeGeoBlockEntity blockEntity) {
            blockEntity.triggerBenchPressAnimation(animation);
        }
    }

    /**
     * Sent to each client tracking the player and to the player; the string selects the
     * client-side animation.
     */
    private static void playPlayerAnimation(ServerPlayer player, String animation) {
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new SCAnimationPacket(animation, player.m_19879_()));
    }

    /**
     * The bar sits on the side opposite the facing: for a NORTH-facing bench the point is 0.9
     * blocks south of the bottom centre and 1.05 up.
     */
    private static Vec3 getBarPosition(Session session) {
        Direction toward = session.facing.m_122424_();
        return Vec3.m_82539_(session.blockPos).m_82520_(toward.m_122429_() * 0.9D, 1.05D,
                toward.m_122431_() * 0.9D);
    }

    /**
     * Linear scan over all sessions; returns null when no session uses that bench in that
     * dimension.
     */
    private static Session findSession(ServerLevel level, BlockPos blockPos) {
        for (Session session : SESSIONS.values()) {
            if (session.dimension.equals(level.m_46472_()) && session.blockPos.equals(blockPos)) {
                return session;
            }
        }
        return null;
    }

    /**
     * Falls back when vars is null or the stored value is not a Boolean.
     */
    private static boolean getBoolean(Player_Capability.PlayerVariables vars, String key, boolean fallback) {
        if (vars == null) {
            return fallback;
        }
        Object value = vars.getData(key, Boolean.class.getName());
        return value instanceof Boolean result ? result : fallback;
    }

    /**
     * Accepts any Number, so a value stored as another numeric type still reads.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key, int fallback) {
        if (vars == null) {
            return fallback;
        }
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Number result ? result.intValue() : fallback;
    }

    /**
     * Server-side phases; clientId is the integer synced under PHASE_KEY.
     */
    private enum Phase {
        PICKUP(PHASE_PICKUP),
        READY(PHASE_READY),
        PRESSING(PHASE_PRESSING),
        PUTTING_BACK(PHASE_PUTTING_BACK),
        RACKED_IDLE(PHASE_RACKED_IDLE);

        private final int clientId;

        Phase(int clientId) {
            this.clientId = clientId;
        }
    }

    /**
     * Grade of one rep, chosen from its rhythm distance.
     */
    private enum Quality {
        PERFECT,
        GOOD,
        STRAINED
    }

    /**
     * Why a session ended; finish uses it to decide whether to restore the position and whether to
     * send the summary.
     */
    private enum StopReason {
        SHIFT,
        FATIGUED,
        INVALID,
        LOGOUT,
        REPLACED
    }

    /**
     * Each row gives tier, required power level, kilograms, conditioning XP for perfect, good and
     * strained reps, power XP per perfect rep, and stamina cost for perfect, good and strained
     * reps. Rows rise in tier and power requirement, which forPowerLevel and byTier rely on.
     */
    private enum Weight {
        BAR(0, 0, 20, 3, 2, 1, 1, 2, 4, 8),
        ONE(1, 3, 40, 4, 3, 1, 1, 3, 5, 9),
        TWO(2, 7, 70, 6, 4, 2, 2, 4, 6, 11),
        THREE(3, 12, 110, 8, 6, 3, 3, 5, 8, 13),
        FOUR(4, 20, 160, 11, 8, 4, 4, 7, 10, 16);

        private final int tier;
        private final int requiredPowerLevel;
        private final int kilograms;
        private final int perfectConditioningXp;
        private final int goodConditioningXp;
        private final int strainedConditioningXp;
        private final int perfectPowerXp;
        private final int perfectStaminaCost;
        private final int goodStaminaCost;
        private final int strainedStaminaCost;

        Weight(int tier, int requiredPowerLevel, int kilograms, int perfectConditioningXp,
               int goodConditioningXp, int strainedConditioningXp, int perfectPowerXp,
               int perfectStaminaCost, int goodStaminaCost, int strainedStaminaCost) {
            this.tier = tier;
            this.requiredPowerLevel = requiredPowerLevel;
            this.kilograms = kilograms;
            this.perfectConditioningXp = perfectConditioningXp;
            this.goodConditioningXp = goodConditioningXp;
            this.strainedConditioningXp = strainedConditioningXp;
            this.perfectPowerXp = perfectPowerXp;
            this.perfectStaminaCost = perfectStaminaCost;
            this.goodStaminaCost = goodStaminaCost;
            this.strainedStaminaCost = strainedStaminaCost;
        }

        /**
         * Better timing costs less; tier FOUR, for example, costs 7, 10 or 16.
         */
        private int staminaCost(Quality quality) {
            return switch (quality) {
                case PERFECT -> perfectStaminaCost;
                case GOOD -> goodStaminaCost;
                case STRAINED -> strainedStaminaCost;
            };
        }

        /**
         * Keeps the last tier whose requirement is met, so it depends on requirements rising in
         * declaration order; a negative level still gets BAR.
         */
        private static Weight forPowerLevel(int powerLevel) {
            Weight result = BAR;
            for (Weight weight : values()) {
                if (powerLevel >= weight.requiredPowerLevel) {
                    result = weight;
                }
            }
            return result;
        }

        /**
         * Clamps to the valid range, so -1 gives BAR and 9 gives FOUR.
         */
        private static Weight byTier(int tier) {
            return values()[Math.max(0, Math.min(values().length - 1, tier))];
        }
    }

    /**
     * Mutable per-player state: the final fields are captured at start for finish and validation,
     * and the rest change as reps and phases progress.
     */
    private static final class Session {
        private final UUID playerId;
        private final ResourceKey<Level> dimension;
        private final BlockPos blockPos;
        private final Direction facing;
        private final Vec3 trainingPosition;
        private final Vec3 originalPosition;
        private final float originalYaw;
        private final float originalPitch;
        private final boolean previousNoPhysics;
        private final boolean previousTaijutsu;
        /**
         * Changed after creation only by handleWeightChange.
         */
        private Weight weight;
        private Phase phase = Phase.PICKUP;
        /**
         * Tick at which the current timed phase ends; READY has no end tick and waits for input or
         * an exit.
         */
        private long phaseEndTick;
        private long rhythmOriginTick;
        private long feedbackUntilTick;
        /**
         * Never cleared once set; the exit takes effect at the next phase boundary.
         */
        private boolean exitQueued;
        private StopReason exitReason = StopReason.SHIFT;
        private int feedback;
        private int completedReps;
        private int streak;
        private int bestStreak;
        /**
         * Pending pools are flushed in batches, while the totals record the applied XP for the
         * summary.
         */
        private int pendingConditioningXp;
        private int pendingPowerXp;
        private int totalConditioningXp;
        private int totalPowerXp;
        /**
         * Start at 1.0, so the summary shows 100% when no grant happened.
         */
        private double lastConditioningEfficiency = 1.0D;
        private double lastPowerEfficiency = 1.0D;

        private Session(UUID playerId, ResourceKey<Level> dimension, BlockPos blockPos, Direction facing,
                        Vec3 trainingPosition, Vec3 originalPosition, float originalYaw, float originalPitch,
                        boolean previousNoPhysics, boolean previousTaijutsu, Weight weight, long now) {
            this.playerId = playerId;
            this.dimension = dimension;
            this.blockPos = blockPos;
            this.facing = facing;
            this.trainingPosition = trainingPosition;
            this.originalPosition = originalPosition;
            this.originalYaw = originalYaw;
            this.originalPitch = originalPitch;
            this.previousNoPhysics = previousNoPhysics;
            this.previousTaijutsu = previousTaijutsu;
            this.weight = weight;
            // Pickup lasts TRANSITION_TICKS from creation; the rhythm origin stays 0 until
            // beginReady sets it.
            this.phaseEndTick = now + TRANSITION_TICKS;
            this.rhythmOriginTick = 0L;
        }
    }
}
