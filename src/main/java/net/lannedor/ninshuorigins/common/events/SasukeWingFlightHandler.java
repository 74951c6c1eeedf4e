/*
 * Gives winged flight, run on the server, to players whose capability data shows an active Sasuke
 * cursemark at stage 2. Packets call requestWingFlightFromPacket, which stores the latest key
 * inputs in a per-player WingState and opens a short request window. onPlayerTick counts down the
 * timers, starts flight once the player has been airborne long enough, and then rewrites the
 * player's velocity from those inputs each tick. Landing clears flight, and onFallDamage cancels
 * the fall while the safeFallTicks window that flight keeps refreshing is still open. Entries are
 * created on first use and are reset, not removed, when the player stops qualifying.
 */
package net.lannedor.ninshuorigins.common.events;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Cursemarks;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public final class SasukeWingFlightHandler {

    private SasukeWingFlightHandler() {
    }

    /**
     * Per-player state keyed by UUID. Both the packet path and the tick path call computeIfAbsent
     * on it, so the two paths share one WingState object per player.
     */
    private static final Map<UUID, WingState> WING_STATES = new ConcurrentHashMap<>();
    /**
     * Upper bound for wingStamina. A ground tick adds 4, an idle flight tick with no input adds 1,
     * and any other flight tick subtracts 1, with a floor of 0.
     */
    private static final int MAX_STAMINA = 100;
    /**
     * Each accepted packet sets this countdown. tickCooldowns lowers it before the freshness
     * check, so one packet counts as fresh for 7 tick updates.
     */
    private static final int PACKET_REQUEST_TICKS = 8;
    /**
     * Once input goes stale, flight keeps going until the stale counter passes 18. On the 19th
     * stale airborne tick, flight, the start request and the inputs are dropped.
     */
    private static final int INPUT_TIMEOUT_TICKS = 18;
    /**
     * airTicks restarts at 0 on every ground tick, so flight can only start from the second
     * consecutive airborne tick.
     */
    private static final int MIN_AIR_TICKS_BEFORE_FLIGHT_START = 2;
    /**
     * Start cooldown set on each take-off. forceEndFlight uses 8 instead, so a manual end blocks
     * restarting for longer.
     */
    private static final int FLIGHT_RESTART_COOLDOWN = 4;
    /**
     * Take-off pushes along the flat look direction by 0.18 when forward is held, and otherwise by
     * 0.18 × 0.12 = 0.0216.
     */
    private static final double START_FORWARD_BOOST = 0.18D;
    private static final double START_UP_BOOST = 0.02D;
    // Upward lift added each tick while climbing.
    private static final double WING_LIFT_PER_TICK = 0.075D;
    /**
     * Slightly positive hover target. The sine bob of ±0.010 makes it vary between 0.002 and
     * 0.022.
     */
    private static final double HOVER_TARGET_Y = 0.012D;
    private static final double CROUCH_DESCEND_SPEED = -0.72D;
    private static final double MAX_UP_SPEED = 0.78D;
    private static final double MAX_DOWN_SPEED = -1.05D;
    /**
     * Hover-branch floor on vertical speed, so hovering never sinks faster than 0.045 per tick.
     */
    private static final double MAX_HOVER_SINK_SPEED = -0.045D;
    /**
     * Climb and dive targets are scaled by the pitch fraction. That fraction reaches its full
     * value at 60 degrees of pitch.
     */
    private static final double LOOK_UP_CLIMB_SPEED = 0.52D;
    private static final double LOOK_DOWN_DIVE_SPEED = -0.78D;
    private static final double PITCH_VERTICAL_BLEND = 0.34D;
    // Base speed values used as: acceleration + (ramp * acceleration_full)
    // and: max speed + (ramp * speed_full).
    private static final double BASE_ACCEL = 0.09D;
    private static final double FULL_RAMP_ACCEL_BONUS = 0.085D;
    private static final double BASE_MAX_SPEED = 0.88D;
    /**
     * At full ramp the maximum horizontal speed is 0.88 + 0.92 = 1.80, or 2.22 with the sprint
     * bonus. Acceleration goes from 0.09 to 0.175, or 0.23 when sprint flying.
     */
    private static final double FULL_RAMP_MAX_SPEED_BONUS = 0.92D;
    // Sprint adds even more speed on top of the ramped speed.
    private static final double SPRINT_ACCEL_BONUS = 0.055D;
    private static final double SPRINT_MAX_SPEED_BONUS = 0.42D;
    private static final double TURN_CONTROL = 0.62D;
    // Horizontal drag multipliers while moving and while idle.
    private static final double AIR_DRAG_MOVING = 0.99D;
    /**
     * Idle drag compounds quickly: a horizontal speed of 1.0 falls to about 0.46 after 10 idle
     * ticks (0.925^10).
     */
    private static final double AIR_DRAG_IDLE = 0.925D;
    // Speed ramp:
    // - Hold W: increases slowly to full W speed.
    // - Hold W + Sprint: increases faster to full sprint speed.
    // - Release W: decreases slower by the decay value.
    // - Crouch: decreases faster.
    private static final double SPEED_RAMP_GAIN = 0.010D;
    /**
     * Starting from 0, the ramp reaches 1.0 after 50 sprint ticks, about 67 forward ticks, or 100
     * ticks of back or strafe only. Losing a full ramp takes about 143 idle ticks or 50 crouch
     * ticks.
     */
    private static final double SPEED_RAMP_GAIN_FORWARD = 0.015D;
    private static final double SPEED_RAMP_GAIN_SPRINT = 0.020D;
    private static final double SPEED_RAMP_DECAY_IDLE = 0.007D;
    private static final double SPEED_RAMP_DECAY_CROUCH = 0.020D;

    /**
     * Checks eligibility and the same three player conditions as the tick handler, and wipes the
     * state if any check fails. An end-flight flag goes straight to forceEndFlight. Otherwise the
     * method only records inputs and reopens the request window, leaving all motion to
     * onPlayerTick.
     */
    public static void requestWingFlightFromPacket(ServerPlayer player, boolean forward, boolean back,
                                                   boolean left, boolean right, boolean jump,
                                                   boolean crouch, boolean sprint, boolean endFlight) {
        if (player == null) return;

        // The entry is created before the eligibility check, so an ineligible player still gets a
        // stored, reset state.
        WingState state = WING_STATES.computeIfAbsent(player.m_20148_(), id -> new WingState());
        if (!canUseSasukeWingFlight(player)) {
            state.reset();
            return;
        }

        if (player.m_7500_() || player.m_5833_() || player.m_20159_()) {
            state.reset();
            return;
        }

        if (endFlight) {
            forceEndFlight(player, state);
            return;
        }

        state.setInputs(forward, back, left, right, jump, crouch, sprint);
        // Reopening the window marks the input as fresh, and canStartWingFlight also requires a
        // window above 0.
        state.packetFlightRequestTicks = PACKET_REQUEST_TICKS;
        state.inputTimeoutTicks = 0;
        state.wantsWingFlight = true;
        // Flight start and movement are applied in onPlayerTick.
    }

    // Overload without sprint input.
    public static void requestWingFlightFromPacket(ServerPlayer player, boolean forward, boolean back,
                                                   boolean left, boolean right, boolean jump,
                                                   boolean crouch, boolean endFlight) {
        // Sprint is passed as false, so sprint bonuses and sprint ramp gain never apply through
        // this overload.
        requestWingFlightFromPacket(player, forward, back, left, right, jump, crouch, false, endFlight);
    }

    // Overload for a plain jump request.
    public static void requestWingFlightFromPacket(ServerPlayer player) {
        // Sends only jump. While the input is fresh this can start flight in the air and selects
        // the climb branch with a target of 0.24.
        requestWingFlightFromPacket(player, false, false, false, false, true, false, false, false);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;

        WingState state = WING_STATES.computeIfAbsent(player.m_20148_(), id -> new WingState());
        if (!canUseSasukeWingFlight(player)) {
            state.reset();
            return;
        }

        if (player.m_7500_() || player.m_5833_() || player.m_20159_()) {
            state.reset();
            return;
        }

        // Timers count down before the ground check, so cooldowns also expire while the player
        // stands on the ground.
        tickCooldowns(state);

        // Every ground tick ends flight and clears its state, so each landing needs a new request
        // and two more airborne ticks before flying again.
        if (player.m_20096_()) {
            onGroundTick(state);
            return;
        }

        state.airTicks++;

        // Fresh means the window is still above 0 after this tick's decrement.
        boolean hasFreshInput = state.packetFlightRequestTicks > 0;
        if (!hasFreshInput) {
            state.inputTimeoutTicks++;
            // Stale timeline: inputs are kept for 3 stale ticks, cleared from the 4th so the
            // player hovers, and flight ends on the 19th.
            if (state.inputTimeoutTicks > INPUT_TIMEOUT_TICKS) {
                state.wingFlightActive = false;
                state.wantsWingFlight = false;
                state.clearInputs();
                return;
            }
            // Keep the flight alive for a short time even if packet input briefly stops.
            if (state.inputTimeoutTicks > 3) state.clearInputsButKeepFlight();
        } else {
            // Any fresh packet restarts the stale count from zero.
            state.inputTimeoutTicks = 0;
        }

        if (!state.wingFlightActive) {
            // Until every start condition holds, the player falls normally. Once flight starts,
            // applyWingFlight also runs in that same tick.
            if (!canStartWingFlight(state)) return;
            startWingFlight(player, state);
        }

        // Refresh the fall-damage grace window while flying.
        state.safeFallTicks = 16;
        // The grace value is lowered at the start of the next tick. Fall damage therefore stays
        // cancelled for 15 more tick updates after flight stops being applied.
        applyWingFlight(player, state);
    }

    /**
     * Each timer stops at 0 and never goes negative.
     */
    private static void tickCooldowns(WingState state) {
        if (state.packetFlightRequestTicks > 0) state.packetFlightRequestTicks--;
        if (state.startCooldown > 0) state.startCooldown--;
        if (state.soundCooldown > 0) state.soundCooldown--;
        if (state.fxCooldown > 0) state.fxCooldown--;
        if (state.safeFallTicks > 0) state.safeFallTicks--;
    }

    /**
     * The only place stamina recovers outside flight: +4 per tick, capped at MAX_STAMINA.
     */
    private static void onGroundTick(WingState state) {
        state.wingFlightActive = false;
        state.wantsWingFlight = false;
        state.packetFlightRequestTicks = 0;
        state.inputTimeoutTicks = 0;
        state.airTicks = 0;
        state.hoverTicks = 0;
        state.safeFallTicks = 0;
        state.flightSpeedRamp = 0.0D;
        state.wingStamina = Math.min(MAX_STAMINA, state.wingStamina + 4);
        state.clearInputs();
    }

    /**
     * Returns false unless all four conditions hold, so one stale or cooling value blocks the
     * start.
     */
    private static boolean canStartWingFlight(WingState state) {
        if (!state.wantsWingFlight) return false;
        if (state.packetFlightRequestTicks <= 0) return false;
        if (state.startCooldown > 0) return false;
        return state.airTicks >= MIN_AIR_TICKS_BEFORE_FLIGHT_START;
    }

    /**
     * The take-off impulse is added to the current velocity, not replacing it. The 16-tick fall
     * grace opens before the first applyWingFlight runs.
     */
    private static void startWingFlight(Player player, WingState state) {
        state.wingFlightActive = true;
        state.hoverTicks = 0;
        state.safeFallTicks = 16;
        state.startCooldown = FLIGHT_RESTART_COOLDOWN;

        Vec3 look = getFlatLook(player);
        Vec3 motion = player.m_20184_();
        double forwardBoost = state.inputForward ? START_FORWARD_BOOST : START_FORWARD_BOOST * 0.12D;
        player.m_20334_(
                motion.f_82479_ + (look.f_82479_ * forwardBoost),
                // Small upward lift on take-off.
                motion.f_82480_ + START_UP_BOOST,
                motion.f_82481_ + (look.f_82481_ * forwardBoost)
        );
        player.f_19812_ = true;
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;
        playWingFlap(player, 1.0F);
        spawnWingParticles(player, 6);
    }

    /**
     * Ends flight with an 8-tick restart cooldown and a 12-tick fall grace. Horizontal speed is
     * kept at 94%, and upward speed is capped at 0.02: a vertical speed of 0.5 becomes 0.02, while
     * -0.3 stays -0.3.
     */
    private static void forceEndFlight(Player player, WingState state) {
        Vec3 motion = player.m_20184_();
        state.wingFlightActive = false;
        state.wantsWingFlight = false;
        state.packetFlightRequestTicks = 0;
        state.inputTimeoutTicks = 0;
        state.startCooldown = 8;
        state.safeFallTicks = 12;
        state.flightSpeedRamp = 0.0D;
        state.clearInputs();
        player.m_20334_(motion.f_82479_ * 0.94D, Math.min(motion.f_82480_, 0.02D), motion.f_82481_ * 0.94D);
        player.f_19812_ = true;
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;
        playWingFlap(player, 0.65F);
        spawnWingParticles(player, 5);
    }

    /**
     * Per-tick flight step, in this order: build a wanted direction from the inputs, update the
     * ramp, accelerate and steer horizontally, choose vertical speed from the crouch, climb or
     * hover branch, cap horizontal speed, apply drag, update stamina, play sound and particles,
     * then write the velocity once at the end.
     */
    private static void applyWingFlight(Player player, WingState state) {
        Vec3 motion = player.m_20184_();
        Vec3 flatLook = getFlatLook(player);
        // Perpendicular to the flat look: a look of (0,0,1) gives (-1,0,0).
        Vec3 right = new Vec3(-flatLook.f_82481_, 0.0D, flatLook.f_82479_);

        double forwardInput = 0.0D;
        if (state.inputForward) forwardInput += 1.0D;
        // Holding forward and back together cancels to 0, which counts as not moving unless a
        // strafe key is held.
        if (state.inputBack) forwardInput -= 1.0D;

        double strafeInput = 0.0D;
        if (state.inputRight) strafeInput += 1.0D;
        if (state.inputLeft) strafeInput -= 1.0D;

        boolean movingAnyDirection = forwardInput != 0.0D || strafeInput != 0.0D;
        // Sprint counts only while a direction is held and crouch is not.
        boolean sprintFlying = state.inputSprint && movingAnyDirection && !state.inputCrouch;

        Vec3 wantedDir = Vec3.f_82478_;
        if (movingAnyDirection) {
            wantedDir = wantedDir.m_82549_(flatLook.m_82490_(forwardInput)).m_82549_(right.m_82490_(strafeInput));
            if (wantedDir.m_82556_() > 0.0001D) wantedDir = wantedDir.m_82541_();
        }

        // Flight-specific speed ramp:
        // holding movement/sprint builds speed, releasing it slowly loses it.
        if (movingAnyDirection && !state.inputCrouch) {
            double gain;
            // Gain priority is sprint, then forward, then any other direction, so back or strafe
            // alone builds the ramp slowest.
            if (sprintFlying) {
                gain = SPEED_RAMP_GAIN_SPRINT;
            } else if (state.inputForward) {
                gain = SPEED_RAMP_GAIN_FORWARD;
            } else {
                gain = SPEED_RAMP_GAIN;
            }
            state.flightSpeedRamp = Mth.m_14008_(state.flightSpeedRamp + gain, 0.0D, 1.0D);
        } else if (state.inputCrouch) {
            // Crouch decays the ramp even while movement keys are held, because the gain branch
            // excludes crouch.
            state.flightSpeedRamp = Mth.m_14008_(state.flightSpeedRamp - SPEED_RAMP_DECAY_CROUCH, 0.0D, 1.0D);
        } else {
            state.flightSpeedRamp = Mth.m_14008_(state.flightSpeedRamp - SPEED_RAMP_DECAY_IDLE, 0.0D, 1.0D);
        }

        // Example at ramp 0.5: acceleration 0.09 + 0.0425 = 0.1325, and maximum speed 0.88 + 0.46
        // = 1.34.
        double acceleration = BASE_ACCEL + (FULL_RAMP_ACCEL_BONUS * state.flightSpeedRamp);
        double maxHorizontalSpeed = BASE_MAX_SPEED + (FULL_RAMP_MAX_SPEED_BONUS * state.flightSpeedRamp);
        if (sprintFlying) {
            acceleration += SPRINT_ACCEL_BONUS;
            maxHorizontalSpeed += SPRINT_MAX_SPEED_BONUS;
        }

        // Horizontal movement is controlled separately from vertical movement.
        if (movingAnyDirection && wantedDir.m_82556_() > 0.0001D) {
            Vec3 wantedAccel = wantedDir.m_82490_(acceleration);
            // Acceleration is added to x and z only; vertical speed is handled separately below.
            motion = motion.m_82520_(wantedAccel.f_82479_, 0.0D, wantedAccel.f_82481_);

            double horizontalSpeed = Math.sqrt((motion.f_82479_ * motion.f_82479_) + (motion.f_82481_ * motion.f_82481_));
            // Below a horizontal speed of 0.10, steering is skipped and only the raw acceleration
            // changes direction.
            if (horizontalSpeed > 0.10D) {
                // Soften direction changes by blending toward the wanted direction.
                Vec3 currentHorizontal = new Vec3(motion.f_82479_, 0.0D, motion.f_82481_);
                Vec3 steeredHorizontal = currentHorizontal.m_165921_(wantedDir.m_82490_(horizontalSpeed), 0.0496D);
                motion = new Vec3(steeredHorizontal.f_82479_, motion.f_82480_, steeredHorizontal.f_82481_);
            }
        }

        float pitch = player.m_146909_();
        // Negative pitch counts as looking up: a pitch of -30 gives lookingUp 0.5 and lookingDown
        // 0.
        double lookingUp = Mth.m_14008_(-pitch / 60.0D, 0.0D, 1.0D);
        double lookingDown = Mth.m_14008_(pitch / 60.0D, 0.0D, 1.0D);
        // Leaning applies only while moving, and pitches within 3 degrees of level (0.05 × 60) are
        // ignored.
        boolean leaningUpOrDown = movingAnyDirection && (lookingUp > 0.05D || lookingDown > 0.05D);

        double newY;
        // Crouch is checked first, so it overrides jump and any lean.
        if (state.inputCrouch) {
            // Crouch descends quickly.
            newY = Mth.m_14139_(0.58D, motion.f_82480_, CROUCH_DESCEND_SPEED);
        } else if (state.inputJump || leaningUpOrDown) {
            // Space flies up. W/S leaning changes altitude: looking up rises, looking down descends.
            double targetY = 0.0D;
            // Example: jumping while moving at a pitch of -60 gives a target of 0.24 + 0.52 =
            // 0.76.
            if (state.inputJump) targetY += 0.24D;
            if (movingAnyDirection) {
                targetY += LOOK_UP_CLIMB_SPEED * lookingUp;
                targetY += LOOK_DOWN_DIVE_SPEED * lookingDown;
            }
            // Lift keeps the player from dropping while climbing; reduced while diving.
            double lift = state.inputJump ? WING_LIFT_PER_TICK : WING_LIFT_PER_TICK * 0.35D;
            // While diving the lift is cut to a quarter: without jump, 0.075 × 0.35 × 0.25 ≈
            // 0.0066.
            if (lookingDown > 0.2D && movingAnyDirection) lift *= 0.25D;
            // When already rising faster than the target and not diving, speed only creeps up by a
            // tenth of the lift instead of being pulled down toward the target.
            if (motion.f_82480_ > targetY && lookingDown < 0.2D) newY = motion.f_82480_ + (lift * 0.10D);
            else newY = Mth.m_14139_(PITCH_VERTICAL_BLEND, motion.f_82480_ + lift, targetY);
        } else {
            // No held Space and no W/S lean: hover with a faint bob instead of falling.
            state.hoverTicks++;
            // One bob cycle lasts about 28.6 ticks (2π / 0.22).
            double bob = Math.sin(state.hoverTicks * 0.22D) * 0.010D;
            double targetY = HOVER_TARGET_Y + bob;
            // Sinking faster than the hover floor uses the stronger 0.48 factor instead of 0.22.
            if (motion.f_82480_ < MAX_HOVER_SINK_SPEED) newY = Mth.m_14139_(0.48D, motion.f_82480_, targetY);
            else newY = Mth.m_14139_(0.22D, motion.f_82480_, targetY);
            newY = Math.max(newY, MAX_HOVER_SINK_SPEED);
        }

        newY = Mth.m_14008_(newY, MAX_DOWN_SPEED, MAX_UP_SPEED);
        motion = new Vec3(motion.f_82479_, newY, motion.f_82481_);

        // Cap horizontal speed at the ramped maximum.
        motion = capHorizontalSpeed(motion, maxHorizontalSpeed);

        double drag = movingAnyDirection ? AIR_DRAG_MOVING : AIR_DRAG_IDLE;
        // Drag is applied after the cap, so the stored speed ends just under the cap: for example,
        // 1.80 × 0.99 = 1.782 while moving.
        motion = new Vec3(motion.f_82479_ * drag, motion.f_82480_, motion.f_82481_ * drag);

        // Any movement restarts the hover bob phase from zero.
        if (movingAnyDirection) state.hoverTicks = 0;

        // Stamina rises only when no input at all is held. For example, 100 ticks of sprint flight
        // take it from 100 down to 0.
        if (!movingAnyDirection && !state.inputJump && !state.inputCrouch && !state.inputSprint) {
            state.wingStamina = Math.min(MAX_STAMINA, state.wingStamina + 1);
        } else {
            state.wingStamina = Math.max(0, state.wingStamina - 1);
        }

        if (state.soundCooldown <= 0) {
            // Pitch rises from 0.84 to 1.18 as the ramp goes from 0 to 1, with +0.16 while sprint
            // flying. Crouch overrides it with a fixed 0.70.
            float soundPitch = 0.84F + (float) (state.flightSpeedRamp * 0.34F);
            if (state.inputCrouch) soundPitch = 0.70F;
            else if (sprintFlying) soundPitch += 0.16F;
            playWingFlap(player, soundPitch);
            // Flaps every 7 ticks while sprint flying, every 10 when the ramp is above 0.65, and
            // every 15 otherwise.
            state.soundCooldown = sprintFlying ? 7 : (state.flightSpeedRamp > 0.65D ? 10 : 15);
        }

        if (state.fxCooldown <= 0) {
            // Example: ramp 0.5 gives 2 + 2 = 4 particles, plus 2 each for crouch and sprint.
            int particles = 2 + (int) Math.round(state.flightSpeedRamp * 4.0D);
            if (state.inputCrouch) particles += 2;
            if (sprintFlying) particles += 2;
            spawnWingParticles(player, particles);
            state.fxCooldown = sprintFlying ? 4 : (state.flightSpeedRamp > 0.65D ? 5 : 8);
        }

        player.m_20256_(motion);
        player.f_19812_ = true;
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;
    }

    @SubscribeEvent
    public static void onFallDamage(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        WingState state = WING_STATES.get(player.m_20148_());
        if (state == null) return;
        // Eligibility is checked again at the moment of the fall as well as the grace counter.
        if (state.safeFallTicks <= 0 || !canUseSasukeWingFlight(player)) return;

        event.setCanceled(true);
        event.setDamageMultiplier(0.0F);
        player.f_19789_ = 0.0F;
    }

    /**
     * All three values must match. A missing or wrongly typed value falls back to false or 0,
     * which never matches.
     */
    private static boolean canUseSasukeWingFlight(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return false;

        boolean active = getBooleanData(vars, "Cursemark_Active", false);
        int type = getIntData(vars, "Cursemark_Type", 0);
        int stage = getIntData(vars, "Cursemark_Stage", 0);

        return active && type == Cursemarks.Enum.SASUKE.getID() && stage == 2;
    }

    private static boolean getBooleanData(Player_Capability.PlayerVariables vars, String key, boolean fallback) {
        Object value = vars.getData(key, Boolean.class.getName());
        // Returns the fallback for null or any non-Boolean value.
        return value instanceof Boolean bool ? bool : fallback;
    }

    private static int getIntData(Player_Capability.PlayerVariables vars, String key, int fallback) {
        Object value = vars.getData(key, Integer.class.getName());
        // Returns the fallback for null or any non-Integer value.
        return value instanceof Integer integer ? integer : fallback;
    }

    /**
     * Drops the vertical part of the look vector. When the remainder is near zero, as when looking
     * straight up or down, (0,0,1) is used as the direction.
     */
    private static Vec3 getFlatLook(Player player) {
        Vec3 look = player.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (flat.m_82556_() < 0.0001D) return new Vec3(0.0D, 0.0D, 1.0D);
        return flat.m_82541_();
    }

    /**
     * Scales x and z by the same factor, so the direction is kept and y is left alone. For
     * example, (3, y, 4) has h = 5, and a cap of 2.22 gives a scale of 0.444 and (1.332, y,
     * 1.776).
     */
    private static Vec3 capHorizontalSpeed(Vec3 motion, double maxSpeed) {
        double h = Math.sqrt((motion.f_82479_ * motion.f_82479_) + (motion.f_82481_ * motion.f_82481_));
        if (h <= maxSpeed || h < 0.0001D) return motion;
        double scale = maxSpeed / h;
        return new Vec3(motion.f_82479_ * scale, motion.f_82480_, motion.f_82481_ * scale);
    }

    /**
     * Every flap uses volume 0.35; only the pitch varies with the caller.
     */
    private static void playWingFlap(Player player, float pitch) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11893_, SoundSource.PLAYERS, 0.35F, pitch);
    }

    /**
     * Particles spawn only on a ServerLevel, 0.55 behind the player along the flat look and 0.85
     * above the player's y.
     */
    private static void spawnWingParticles(Player player, int count) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        Vec3 look = getFlatLook(player);
        Vec3 back = look.m_82490_(-0.55D);
        serverLevel.m_8767_(
                ParticleTypes.f_123796_,
                player.m_20185_() + back.f_82479_,
                player.m_20186_() + 0.85D,
                player.m_20189_() + back.f_82481_,
                count,
                0.35D,
                0.20D,
                0.35D,
                0.015D
        );
    }

    /**
     * Mutable per-player flight state, read and written only by this class's static handlers.
     */
    private static final class WingState {
        private boolean wingFlightActive = false;
        /**
         * Set by packets; cleared on landing, on timeout, on a manual end and on reset. Flight
         * cannot start without it.
         */
        private boolean wantsWingFlight = false;
        private int packetFlightRequestTicks = 0;
        private int inputTimeoutTicks = 0;
        private int wingStamina = MAX_STAMINA;
        private int startCooldown = 0;
        private int soundCooldown = 0;
        private int fxCooldown = 0;
        /**
         * Fall-damage grace in ticks: 16 after a start or each flight tick, and 12 after a manual
         * end.
         */
        private int safeFallTicks = 0;
        private int airTicks = 0;
        private int hoverTicks = 0;
        /**
         * Speed ramp between 0 and 1. It scales acceleration, maximum speed, flap pitch, flap
         * interval and particle count.
         */
        private double flightSpeedRamp = 0.0D;

        /**
         * Last inputs from a packet. They are cleared once input has been stale for more than 3
         * ticks.
         */
        private boolean inputForward = false;
        private boolean inputBack = false;
        private boolean inputLeft = false;
        private boolean inputRight = false;
        private boolean inputJump = false;
        private boolean inputCrouch = false;
        private boolean inputSprint = false;

        private void setInputs(boolean forward, boolean back, boolean left, boolean right,
                               boolean jump, boolean crouch, boolean sprint) {
            inputForward = forward;
            inputBack = back;
            inputLeft = left;
            inputRight = right;
            inputJump = jump;
            inputCrouch = crouch;
            inputSprint = sprint;
        }

        private void clearInputs() {
            inputForward = false;
            inputBack = false;
            inputLeft = false;
            inputRight = false;
            inputJump = false;
            inputCrouch = false;
            inputSprint = false;
        }

        private void clearInputsButKeepFlight() {
            inputForward = false;
            inputBack = false;
            inputLeft = false;
            inputRight = false;
            inputJump = false;
            inputCrouch = false;
            inputSprint = false;
        }

        /**
         * Unlike onGroundTick, which adds 4, reset restores stamina to the full MAX_STAMINA.
         */
        private void reset() {
            wingFlightActive = false;
            wantsWingFlight = false;
            packetFlightRequestTicks = 0;
            inputTimeoutTicks = 0;
            wingStamina = MAX_STAMINA;
            startCooldown = 0;
            soundCooldown = 0;
            fxCooldown = 0;
            safeFallTicks = 0;
            airTicks = 0;
            hoverTicks = 0;
            flightSpeedRamp = 0.0D;
            clearInputs();
        }
    }
}
