/*
 * Runs a server-side reaction drill at a trainer block: the player is pinned in front of it, shown
 * one of four punch or kick prompts, and scored on answering with the matching strike before a
 * deadline. startTraining opens a Session held in a static map keyed by player UUID and mirrors
 * its state into player variables that are synced to the client. handleTrainingAttack spends
 * stamina on each strike, scores it and banks Form XP in batches. The tick handler re-pins the
 * player, expires prompts and ends the session on sneak, weapon, fatigue or a broken setup. Every
 * such ending goes through finish, which flushes XP, restores the saved Taijutsu mode and clears
 * prompt data.
 */
package net.lannedor.ninshuorigins.common.block.taijutsuspeedtraining;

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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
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
 * Subscribed on the Forge bus, so the static tick, login, logout and clone handlers below run
 * without manual registration.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TaijutsuSpeedTrainingHandler {
    /**
     * Player-variable keys that mirror the session for the client; ACTIVE_KEY and
     * PREVIOUS_MODE_KEY also let clearStaleFlag restore the mode when no Session object is left in
     * memory.
     */
    public static final String ACTIVE_KEY = "TaijutsuSpeedTrainingActive";
    public static final String BLOCK_X_KEY = "TaijutsuSpeedTrainingBlockX";
    public static final String BLOCK_Y_KEY = "TaijutsuSpeedTrainingBlockY";
    public static final String BLOCK_Z_KEY = "TaijutsuSpeedTrainingBlockZ";
    public static final String PREVIOUS_MODE_KEY = "TaijutsuSpeedTrainingPreviousMode";
    public static final String PROMPT_KEY = "TaijutsuSpeedTrainingPrompt";
    public static final String PROMPT_START_KEY = "TaijutsuSpeedTrainingPromptStart";
    public static final String PROMPT_DEADLINE_KEY = "TaijutsuSpeedTrainingPromptDeadline";
    public static final String STREAK_KEY = "TaijutsuSpeedTrainingStreak";

    // About 2.5 seconds to read and react to each prompt.
    private static final int PROMPT_DURATION_TICKS = 50;
    /**
     * A strike that comes fewer than 3 ticks after the last counted strike is swallowed with no
     * stamina cost and no score.
     */
    private static final int MIN_ATTACK_INTERVAL_TICKS = 3;
    /**
     * Raw XP is banked until it reaches 8 and then handed to CombatProficiency in one call; finish
     * flushes any remainder.
     */
    private static final int XP_BATCH_SIZE = 8;
    /**
     * Charged for every counted strike, whether it matches the prompt or not.
     */
    private static final int STRIKE_STAMINA_COST = 2;
    /**
     * Distance in blocks from the block, along its facing, to the spot where the player is pinned.
     */
    private static final double STANDING_DISTANCE = 1.65D;
    /**
     * Live sessions exist only in memory, so the persisted ACTIVE flag can outlive them;
     * clearStaleFlag repairs that case.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private TaijutsuSpeedTrainingHandler() {
    }

    /**
     * Returns true when the player is put into a session or re-pinned into their own, and false on
     * any refusal. The re-entry check runs before the occupancy and weapon checks, so clicking
     * your own trainer again only re-locks you and keeps the streak.
     */
    public static boolean startTraining(ServerPlayer player, BlockPos pos) {
        if (!(player.m_9236_() instanceof ServerLevel level) || !player.m_6084_() || player.m_5833_()) {
            return false;
        }

        BlockState state = level.m_8055_(pos);
        // The block must be a trainer with a FACING property, and the player must be within 8
        // blocks of its centre (squared distance 64).
        if (!(state.m_60734_() instanceof TaijutsuSpeedTrainingBlock)
                || !state.m_61138_(DecorativeGeoBlock.FACING)
                || player.m_20238_(Vec3.m_82512_(pos)) > 64.0D) {
            return false;
        }

        Session existingSession = SESSIONS.get(player.m_20148_());
        // Same dimension, same block and a still-valid session: re-pin without a forced teleport
        // instead of starting over.
        if (existingSession != null && existingSession.dimension.equals(level.m_46472_())
                && existingSession.blockPos.equals(pos) && isSessionValid(player, existingSession)) {
            lockPlayer(player, existingSession, false);
            return true;
        }

        // findSession scans every session, so another player's session on this block refuses
        // entry.
        Session occupied = findSession(level, pos);
        if (occupied != null && !occupied.playerId.equals(player.m_20148_())) {
            player.m_5661_(Component.m_237113_("§cSomeone is already using this trainer."), true);
            return false;
        }

        if (hasWeapon(player)) {
            player.m_5661_(Component.m_237113_("§cPut your weapon away before training."), true);
            return false;
        }

        // Any earlier session this player has elsewhere ends as REPLACED, which flushes its XP but
        // prints no summary.
        finish(player, StopReason.REPLACED, true);

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) {
            return false;
        }

        if (TrainingStamina.isFullyFatigued(vars)) {
            player.m_5661_(Component.m_237113_("§cYou are fully fatigued. Recover stamina before training."), true);
            return false;
        }

        // The same call repeats every tick in onPlayerTick for as long as the session lasts.
        TrainingStamina.holdRegeneration(vars);

        // The current Taijutsu mode is saved so finish can restore it; training then forces the
        // mode on.
        boolean previousMode = getBoolean(vars, "TaijutsuActive", false);
        Direction facing = state.m_61143_(DecorativeGeoBlock.FACING);
        Vec3 standingPosition = getStandingPosition(pos, facing);
        long now = level.m_46467_();

        Session session = new Session(player.m_20148_(), level.m_46472_(), pos.m_7949_(), facing,
                standingPosition, previousMode, now);
        SESSIONS.put(player.m_20148_(), session);

        // Persisted copies let clearStaleFlag undo the training state on a later login if the
        // Session object is gone.
        vars.setData(ACTIVE_KEY, Boolean.class.getName(), true);
        vars.setData(BLOCK_X_KEY, Integer.class.getName(), pos.m_123341_());
        vars.setData(BLOCK_Y_KEY, Integer.class.getName(), pos.m_123342_());
        vars.setData(BLOCK_Z_KEY, Integer.class.getName(), pos.m_123343_());
        vars.setData(PREVIOUS_MODE_KEY, Boolean.class.getName(), previousMode);
        vars.setData("TaijutsuActive", Boolean.class.getName(), true);

        // forceTeleport snaps the player to the standing spot however close they already are.
        lockPlayer(player, session, true);
        // A null previous prompt lets any of the four be chosen first.
        chooseNextPrompt(player, session, null);

        return true;
    }

    /**
     * Returns false only when the player has no session, leaving the caller to handle the attack
     * normally; true means training consumed it. The order is: validity, rate limit, fatigue,
     * stamina payment, effects, scoring, then a fatigue recheck.
     */
    public static boolean handleTrainingAttack(ServerPlayer player, boolean kick, String requestedAnimation) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session == null) {
            return false;
        }

        if (!isSessionValid(player, session)) {
            finish(player, StopReason.INVALID, true);
            return true;
        }

        long now = player.m_9236_().m_46467_();
        // Example: last counted strike at tick 100, so a strike at 102 is ignored and one at 103
        // counts. The Session constructor sets the last tick 3 back, so the first strike is never
        // blocked.
        if (now - session.lastAttackTick < MIN_ATTACK_INTERVAL_TICKS) {
            return true;
        }
        session.lastAttackTick = now;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) {
            finish(player, StopReason.INVALID, true);
            return true;
        }

        if (TrainingStamina.isFullyFatigued(vars)) {
            finish(player, StopReason.FATIGUED, true);
            return true;
        }

        // Side comes only from the animation name: any name containing "left" is LEFT, while null
        // or anything else is RIGHT.
        Side side = requestedAnimation != null && requestedAnimation.toLowerCase().contains("left")
                ? Side.LEFT
                : Side.RIGHT;
        Prompt actual = Prompt.fromAttack(kick, side);
        Prompt expected = session.prompt;

        // Stamina is paid before scoring, so a wrong strike still costs 2; if it can't be paid,
        // the session ends and the strike scores nothing.
        if (!TrainingStamina.consumeRequired(vars, STRIKE_STAMINA_COST)) {
            finish(player, StopReason.FATIGUED, true);
            return true;
        }

        playPlayerAnimation(player, actual);
        triggerPeg(player.m_284548_(), session, actual);

        if (actual == expected) {
            // Reaction is measured from the prompt's start: 0 to 8 ticks gives 3 raw XP, 9 to 16
            // gives 2, later gives 1. A hit at 12 ticks earns 2.
            int reactionTicks = (int)Math.max(0L, now - session.promptStartedTick);
            int rawXp = reactionTicks <= 8 ? 3 : reactionTicks <= 16 ? 2 : 1;
            session.pendingRawXp += rawXp;
            session.streak++;
            session.bestStreak = Math.max(session.bestStreak, session.streak);
            session.correctHits++;

            // Pitch rises by 0.025 per streak point, capped at +0.65 from streak 26: a streak of
            // 10 plays at 1.40.
            player.m_284548_().m_5594_(null, session.blockPos, SoundEvents.f_12216_.get(),
                    SoundSource.BLOCKS, 0.7F, 1.15F + Math.min(0.65F, session.streak * 0.025F));

            // Example: three fast hits bank 9, which reaches 8 and is awarded, so pendingRawXp
            // goes back to 0.
            if (session.pendingRawXp >= XP_BATCH_SIZE) {
                awardPendingXp(player, session);
            }
        } else {
            // A miss resets only the current streak; bestStreak and correctHits are kept.
            session.streak = 0;
            player.m_284548_().m_5594_(null, session.blockPos, SoundEvents.f_12209_.get(),
                    SoundSource.BLOCKS, 0.75F, 0.75F);
        }

        // Rechecked after paying, so the strike that drains stamina ends the session instead of
        // showing another prompt.
        if (TrainingStamina.isFullyFatigued(vars)) {
            finish(player, StopReason.FATIGUED, true);
            return true;
        }

        // The prompt just answered is passed as previous, so the next one always differs from it,
        // hit or miss.
        chooseNextPrompt(player, session, expected);
        return true;
    }

    /**
     * Reads the persisted flag, not the session map, so it is also true for a leftover flag that
     * has not yet been cleared.
     */
    public static boolean isTraining(Player_Capability.PlayerVariables vars) {
        return getBoolean(vars, ACTIVE_KEY, false);
    }

    /**
     * Returns true when training consumed the toggle. Holding a weapon ends the session as WEAPON,
     * which leaves the mode off; otherwise the mode stays locked on.
     */
    public static boolean handleModeToggle(ServerPlayer player) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session == null) {
            return false;
        }

        if (hasWeapon(player)) {
            finish(player, StopReason.WEAPON, true);
        } else {
            player.m_5661_(Component.m_237113_("§eTaijutsu mode is locked during training. Shift to exit."), true);
        }

        return true;
    }

    /**
     * Offsets the block's base point by 1.65 times the facing's x and z steps; for example, an x
     * step of 1 and a z step of 0 give +1.65 on x and no change on z.
     */
    public static Vec3 getStandingPosition(BlockPos pos, Direction facing) {
        return Vec3.m_82539_(pos)
                .m_82520_(facing.m_122429_() * STANDING_DISTANCE, 0.0D,
                        facing.m_122431_() * STANDING_DISTANCE);
    }

    /**
     * The point 0.8 above the block centre that lockPlayer turns the player toward.
     */
    public static Vec3 getFocusPosition(BlockPos pos) {
        return Vec3.m_82512_(pos).m_82520_(0.0D, 0.8D, 0.0D);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on server players is handled, once per player per tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        Session session = SESSIONS.get(player.m_20148_());
        if (session == null) {
            // With no session, only an ACTIVE flag that has no Session behind it is cleared.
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

        // Checks run in order: validity, variables, fatigue, sneak, weapon. The first one that
        // fails ends the session with its own reason.
        TrainingStamina.holdRegeneration(vars);
        if (TrainingStamina.isFullyFatigued(vars)) {
            finish(player, StopReason.FATIGUED, true);
            return;
        }

        if (player.m_6144_()) {
            finish(player, StopReason.SHIFT, true);
            return;
        }

        if (hasWeapon(player)) {
            finish(player, StopReason.WEAPON, true);
            return;
        }

        // Turns Taijutsu mode back on if something switched it off, and syncs only when it
        // changed.
        if (!getBoolean(vars, "TaijutsuActive", false)) {
            vars.setData("TaijutsuActive", Boolean.class.getName(), true);
            vars.sync(player);
        }

        // Re-pins every tick; lockPlayer teleports only when the player has drifted, and otherwise
        // just resets the rotation.
        lockPlayer(player, session, false);

        long now = player.m_9236_().m_46467_();
        // A prompt lasts 50 ticks from its start. Letting it expire breaks the streak at no
        // stamina or XP cost, and the next prompt differs from the one that expired.
        if (now >= session.promptDeadlineTick) {
            session.streak = 0;
            player.m_284548_().m_5594_(null, session.blockPos, SoundEvents.f_12209_.get(),
                    SoundSource.BLOCKS, 0.55F, 0.65F);
            chooseNextPrompt(player, session, session.prompt);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The session is dropped without finish, so there is no XP flush or message; only the
            // persisted flag is restored and synced.
            SESSIONS.remove(player.m_20148_());
            clearStaleFlag(player, true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Ends without syncing or a summary for a departing player; clearStaleFlag then covers
            // a flag that had no session.
            finish(player, StopReason.LOGOUT, false);
            clearStaleFlag(player, false);
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The cloned player starts with no session, and any copied training flag is cleared on
            // the new entity's variables.
            SESSIONS.remove(player.m_20148_());
            clearStaleFlag(player, true);
        }
    }

    /**
     * Rerolls until the pick differs from previous whenever more than one prompt exists; each roll
     * repeats with chance 1/4. It then resets the timer and publishes the prompt, timing and
     * streak to the client with a sync.
     */
    private static void chooseNextPrompt(ServerPlayer player, Session session, Prompt previous) {
        Prompt[] values = Prompt.values();
        Prompt next;

        do {
            next = values[player.m_217043_().m_188503_(values.length)];
        } while (values.length > 1 && next == previous);

        session.prompt = next;
        session.promptStartedTick = player.m_9236_().m_46467_();
        session.promptDeadlineTick = session.promptStartedTick + PROMPT_DURATION_TICKS;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars != null) {
            // Stored as the ordinal, so reordering the Prompt constants changes what clients read;
            // -1 means no prompt.
            vars.setData(PROMPT_KEY, Integer.class.getName(), next.ordinal());
            vars.setData(PROMPT_START_KEY, Long.class.getName(), session.promptStartedTick);
            vars.setData(PROMPT_DEADLINE_KEY, Long.class.getName(), session.promptDeadlineTick);
            vars.setData(STREAK_KEY, Integer.class.getName(), session.streak);
            vars.sync(player);
        }
    }

    /**
     * Plays the block entity's hit animation named by the strike, then shows particles and plays a
     * sound at the struck peg.
     */
    private static void triggerPeg(ServerLevel level, Session session, Prompt actual) {
        if (level.m_7702_(session.blockPos) instanceof DecorativeGeoBlockEntity blockEntity) {
            blockEntity.triggerTrainingHit(actual.animationName);
        }

        Direction screenLeft = session.facing.m_122427_();
        // The offset runs along the screenLeft direction: +0.72 for left strikes and -0.72 for
        // right. Kicks sit 0.95 up and punches 1.65, and the point is pushed 0.15 along the
        // facing.
        double lateral = actual.side == Side.LEFT ? 0.72D : -0.72D;
        double y = actual.kick ? 0.95D : 1.65D;
        Vec3 point = Vec3.m_82539_(session.blockPos)
                .m_82520_(screenLeft.m_122429_() * lateral, y, screenLeft.m_122431_() * lateral)
                .m_82520_(session.facing.m_122429_() * 0.15D, 0.0D, session.facing.m_122431_() * 0.15D);

        // 7 particles with a spread of 0.12 on each axis and a speed of 0.04.
        level.m_8767_(ParticleTypes.f_123797_, point.f_82479_, point.f_82480_, point.f_82481_, 7,
                0.12D, 0.12D, 0.12D, 0.04D);
        level.m_5594_(null, session.blockPos, SoundEvents.f_12634_, SoundSource.BLOCKS,
                0.8F, actual.kick ? 0.8F : 1.0F);
    }

    private static void playPlayerAnimation(ServerPlayer player, Prompt attack) {
        String animation = attack.kick
                ? attack.side == Side.LEFT ? "kick_left1" : "kick_right1"
                : attack.side == Side.LEFT ? "punch_left1" : "punch_right1";
        // Sent to the player and to every client tracking them, so others see the strike too.
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new SCAnimationPacket(animation, player.m_19879_()));
    }

    /**
     * Does nothing when nothing is pending or the variables are missing; in the latter case the
     * pending XP is kept for a later call.
     */
    private static void awardPendingXp(ServerPlayer player, Session session) {
        if (session.pendingRawXp <= 0) {
            return;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) {
            return;
        }

        // The applied XP and efficiency come back from CombatProficiency and can differ from the
        // raw amount passed in.
        CombatProficiency.TrainingGain gain = CombatProficiency.addAdaptiveSubstatXp(vars,
                CombatProficiency.Discipline.TAIJUTSU, CombatProficiency.Substat.FORM, session.pendingRawXp);
        session.totalAppliedXp += gain.appliedXp();
        session.lastEfficiency = gain.efficiency();
        session.pendingRawXp = 0;

        // A message is shown only when the exact mastery level went up.
        if (gain.masteryChange().after().exactLevel() > gain.masteryChange().before().exactLevel()) {
            player.m_5661_(Component.m_237113_("§6Taijutsu mastery increased to §e"
                    + formatMasteryLevel(gain.masteryChange().after().exactLevel()) + "§6!"), false);
        }
    }

    /**
     * Whole levels print with no decimals, halves with one and anything else with two: 3.0 gives
     * "3", 3.5 gives "3.5" and 3.25 gives "3.25".
     */
    private static String formatMasteryLevel(double level) {
        if (level == Math.rint(level)) {
            return Integer.toString((int)level);
        }
        if (level * 2.0D == Math.rint(level * 2.0D)) {
            return String.format(Locale.ROOT, "%.1f", level);
        }
        return String.format(Locale.ROOT, "%.2f", level);
    }

    private static void finish(ServerPlayer player, StopReason reason, boolean sync) {
        // Removing the session first makes repeat calls for the same player return at once.
        Session session = SESSIONS.remove(player.m_20148_());
        if (session == null) {
            return;
        }

        awardPendingXp(player, session);

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars != null) {
            // Ending for a weapon leaves Taijutsu mode off; every other reason restores the mode
            // saved at start.
            boolean restoreMode = reason == StopReason.WEAPON ? false : session.previousMode;
            vars.setData(ACTIVE_KEY, Boolean.class.getName(), false);
            vars.setData(PREVIOUS_MODE_KEY, Boolean.class.getName(), false);
            vars.setData("TaijutsuActive", Boolean.class.getName(), restoreMode);
            clearClientState(vars);
            if (sync) {
                vars.sync(player);
            }
        }

        // Zeroes velocity once more as the lock is released.
        player.m_20256_(Vec3.f_82478_);

        // No summary is shown for LOGOUT or REPLACED. Efficiency is the last batch's value times
        // 100, rounded, so it shows 100% if no batch was ever awarded.
        if (reason != StopReason.LOGOUT && reason != StopReason.REPLACED) {
            int efficiency = (int)Math.round(session.lastEfficiency * 100.0D);
            String prefix = reason == StopReason.FATIGUED ? "§cFully fatigued! " : "§6Training complete: ";
            player.m_5661_(Component.m_237113_(prefix + "§e" + session.correctHits
                    + " hits§6, best streak §e" + session.bestStreak
                    + "§6, Form §e+" + session.totalAppliedXp + " XP§6 (" + efficiency + "% efficiency)."), false);
        }
    }

    /**
     * Acts only while the persisted ACTIVE flag is set, restoring the saved mode from
     * PREVIOUS_MODE_KEY.
     */
    private static void clearStaleFlag(ServerPlayer player, boolean sync) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null || !getBoolean(vars, ACTIVE_KEY, false)) {
            return;
        }

        boolean previousMode = getBoolean(vars, PREVIOUS_MODE_KEY, false);
        vars.setData(ACTIVE_KEY, Boolean.class.getName(), false);
        vars.setData(PREVIOUS_MODE_KEY, Boolean.class.getName(), false);
        vars.setData("TaijutsuActive", Boolean.class.getName(), previousMode);
        clearClientState(vars);
        if (sync) {
            vars.sync(player);
        }
    }

    private static void clearClientState(Player_Capability.PlayerVariables vars) {
        // -1 marks no active prompt; start, deadline and streak go to zero.
        vars.setData(PROMPT_KEY, Integer.class.getName(), -1);
        vars.setData(PROMPT_START_KEY, Long.class.getName(), 0L);
        vars.setData(PROMPT_DEADLINE_KEY, Long.class.getName(), 0L);
        vars.setData(STREAK_KEY, Integer.class.getName(), 0);
    }

    /**
     * Turns the player from eye height at the standing spot toward the focus point. It teleports
     * when forced or when more than 0.05 blocks off (squared 0.0025); otherwise it only sets the
     * rotations, so small jitter sends no teleport.
     */
    private static void lockPlayer(ServerPlayer player, Session session, boolean forceTeleport) {
        Vec3 position = session.standingPosition;
        float[] rotation = getLookRotation(position.m_82520_(0.0D, player.m_20192_(), 0.0D),
                getFocusPosition(session.blockPos));

        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
        player.m_6858_(false);

        if (forceTeleport || player.m_20182_().m_82557_(position) > 0.0025D) {
            player.f_8906_.m_9774_(position.f_82479_, position.f_82480_, position.f_82481_,
                    rotation[0], rotation[1]);
        } else {
            player.m_146922_(rotation[0]);
            player.m_146926_(rotation[1]);
            player.m_5616_(rotation[0]);
            player.m_5618_(rotation[0]);
        }
    }

    /**
     * Yaw is atan2(dz, dx) in degrees minus 90: a target straight along +z (dx 0, dz 1) gives 90 -
     * 90 = 0. Pitch is negative when the target is above the eye.
     */
    private static float[] getLookRotation(Vec3 eye, Vec3 target) {
        double dx = target.f_82479_ - eye.f_82479_;
        double dy = target.f_82480_ - eye.f_82480_;
        double dz = target.f_82481_ - eye.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float)(Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
        float pitch = (float)(-(Math.atan2(dy, horizontal) * 180.0D / Math.PI));
        return new float[] {yaw, pitch};
    }

    /**
     * A linear scan that returns the first session on this block in this dimension, or null.
     */
    private static Session findSession(ServerLevel level, BlockPos pos) {
        for (Session session : SESSIONS.values()) {
            if (session.dimension.equals(level.m_46472_()) && session.blockPos.equals(pos)) {
                return session;
            }
        }

        return null;
    }

    private static boolean hasWeapon(ServerPlayer player) {
        // Either hand holding a weapon counts.
        return isWeapon(player.m_21205_()) || isWeapon(player.m_21206_());
    }

    /**
     * Requires the same player state checks as startTraining, the session's dimension, and a
     * trainer block still at the position.
     */
    private static boolean isSessionValid(ServerPlayer player, Session session) {
        return player.m_6084_()
                && !player.m_213877_()
                && !player.m_5833_()
                && player.m_9236_().m_46472_().equals(session.dimension)
                && player.m_9236_().m_8055_(session.blockPos).m_60734_() instanceof TaijutsuSpeedTrainingBlock;
    }

    /**
     * Empty stacks never count. Swords and axes always count, and so does any stack with a
     * positive modifier for this attribute in the main-hand slot.
     */
    private static boolean isWeapon(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }

        if (stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof AxeItem) {
            return true;
        }

        for (AttributeModifier modifier : stack.m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_)) {
            if (modifier.m_22218_() > 0.0D) {
                return true;
            }
        }

        return false;
    }

    /**
     * A missing or non-Boolean value gives the fallback.
     */
    private static boolean getBoolean(Player_Capability.PlayerVariables vars, String key, boolean fallback) {
        if (vars == null) {
            return fallback;
        }

        Object value = vars.getData(key, Boolean.class.getName());
        return value instanceof Boolean bool ? bool : fallback;
    }

    private enum Side {
        LEFT,
        RIGHT
    }

    /**
     * Punches are the top row and kicks the bottom row; animationName is the hit animation passed
     * to the block entity.
     */
    private enum Prompt {
        TOP_LEFT(false, Side.LEFT, "topleft"),
        TOP_RIGHT(false, Side.RIGHT, "topright"),
        BOTTOM_LEFT(true, Side.LEFT, "bottomleft"),
        BOTTOM_RIGHT(true, Side.RIGHT, "bottomright");

        private final boolean kick;
        private final Side side;
        private final String animationName;

        Prompt(boolean kick, Side side, String animationName) {
            this.kick = kick;
            this.side = side;
            this.animationName = animationName;
        }

        /**
         * The inverse of the constructor's kick and side pairing, mapping a strike to the prompt
         * it answers.
         */
        private static Prompt fromAttack(boolean kick, Side side) {
            if (kick) {
                return side == Side.LEFT ? BOTTOM_LEFT : BOTTOM_RIGHT;
            }

            return side == Side.LEFT ? TOP_LEFT : TOP_RIGHT;
        }
    }

    /**
     * Decides in finish whether the saved mode is restored and whether a summary is shown.
     */
    private enum StopReason {
        SHIFT,
        WEAPON,
        FATIGUED,
        INVALID,
        LOGOUT,
        REPLACED
    }

    /**
     * Per-player state for one training run: fixed setup fields plus the current prompt's timing
     * and the running score.
     */
    private static final class Session {
        private final UUID playerId;
        private final ResourceKey<Level> dimension;
        private final BlockPos blockPos;
        private final Direction facing;
        private final Vec3 standingPosition;
        private final boolean previousMode;
        private Prompt prompt;
        private long promptStartedTick;
        private long promptDeadlineTick;
        private long lastAttackTick;
        private int streak;
        private int bestStreak;
        private int correctHits;
        private int pendingRawXp;
        private int totalAppliedXp;
        /**
         * Starts at 1.0, so the summary shows 100% until a batch reports its own efficiency.
         */
        private double lastEfficiency = 1.0D;

        private Session(UUID playerId, ResourceKey<Level> dimension, BlockPos blockPos, Direction facing,
                Vec3 standingPosition, boolean previousMode, long now) {
            this.playerId = playerId;
            this.dimension = dimension;
            this.blockPos = blockPos;
            this.facing = facing;
            this.standingPosition = standingPosition;
            this.previousMode = previousMode;
            this.lastAttackTick = now - MIN_ATTACK_INTERVAL_TICKS;
        }
    }
}
