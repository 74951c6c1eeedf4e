/*
 * Server-side player grab: when a player with taijutsu active and empty hands calls tryStartGrab,
 * a living target in front of them is held for a clan-dependent number of ticks and then thrown,
 * slammed, chokeslammed, or drained of chakra and released. Grab state lives in the persistent
 * data of both entities. The grabber stores the target's UUID, the grab type, start and end ticks,
 * a lock position and a facing. The target stores the grabber's UUID and, for mobs, its earlier
 * no-AI flag. The living-tick handler runs each active grab every tick, pinning both entities; at
 * the end tick it applies the finishing move and clears both sides. A player who counter-grabs
 * their own grabber within a few ticks gets a mutual break that pushes both apart instead.
 */
package net.lannedor.ninshuorigins.common.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.release.clan.uchiha.MangekyoReleaseItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Subscribed on the Forge bus, so onLivingTick receives the tick of each living entity and drives
 * every grab from there.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TaijutsuGrabHandler {
	/**
	 * Holder of static handlers only; it is never instantiated.
	 */
	private TaijutsuGrabHandler() {
	}

	/**
	 * Reach in blocks of the grab ray, measured from the eyes; its square (10.5625) is the
	 * distance limit passed to the hit search.
	 */
	private static final double GRAB_RANGE = 3.25D;
	/**
	 * Counted from the grab's first tick, so it includes the hold itself: a 24-tick throw leaves
	 * 56 ticks of cooldown after release.
	 */
	private static final int GRAB_COOLDOWN_TICKS = 80;
	/**
	 * Largest gap in game ticks, taken as an absolute difference, between the opponent's grab
	 * start and a counter-grab that still breaks it.
	 */
	private static final long GRAB_BREAK_WINDOW_TICKS = 3L;
	/**
	 * Cooldown given to both players after a mutual break, replacing the full grab cooldown.
	 */
	private static final int GRAB_BREAK_COOLDOWN_TICKS = 30;
	/**
	 * Horizontal speed each player gets, in opposite directions, when a mutual break pushes them
	 * apart.
	 */
	private static final double GRAB_BREAK_PUSH = 0.85D;

	/**
	 * This key and the next mark the two ends of a grab link; each must point at the other entity,
	 * or the tick checks end the grab.
	 */
	private static final String GRAB_TARGET_UUID = "NO_TaijutsuGrabTargetUUID";
	private static final String GRABBED_BY_UUID = "NO_TaijutsuGrabbedByUUID";
	/**
	 * The keys from here through the direction Z key are grabber-only and removed by
	 * clearGrabberState; the cooldown key is left in place so it outlasts the grab.
	 */
	private static final String GRAB_TYPE = "NO_TaijutsuGrabType";
	private static final String GRAB_START_TICK = "NO_TaijutsuGrabStartTick";
	private static final String GRAB_END_TICK = "NO_TaijutsuGrabEndTick";
	private static final String GRAB_COOLDOWN_END = "NO_TaijutsuGrabCooldownEnd";
	private static final String GRAB_LOCK_X = "NO_TaijutsuGrabLockX";
	private static final String GRAB_LOCK_Y = "NO_TaijutsuGrabLockY";
	private static final String GRAB_LOCK_Z = "NO_TaijutsuGrabLockZ";
	private static final String GRAB_DIRECTION_X = "NO_TaijutsuGrabDirectionX";
	private static final String GRAB_DIRECTION_Z = "NO_TaijutsuGrabDirectionZ";
	/**
	 * Written only on grabbed mobs, holding their no-AI flag from before the grab so releaseTarget
	 * can put it back.
	 */
	private static final String GRAB_PREVIOUS_NO_AI = "NO_TaijutsuGrabPreviousNoAI";

	/**
	 * Animation ids sent to clients; each grab profile pairs an attacker id with the matching
	 * victim id.
	 */
	private static final String THROW_ATTACKER_ANIMATION = "taijutsu_grab_throw";
	private static final String THROW_VICTIM_ANIMATION = "taijutsu_grabbed_throw";
	private static final String SLAM_ATTACKER_ANIMATION = "taijutsu_grab_slam";
	private static final String SLAM_VICTIM_ANIMATION = "taijutsu_grabbed_slam";
	private static final String DRAIN_ATTACKER_ANIMATION = "taijutsu_grab_drain";
	private static final String DRAIN_VICTIM_ANIMATION = "taijutsu_grabbed_drain";
	private static final String HARUNO_CHOKESLAM_ATTACKER_ANIMATION = "taijutsu_grab_chokeslam";
	private static final String HARUNO_CHOKESLAM_VICTIM_ANIMATION = "taijutsu_grabbed_chokeslam";
	private static final String GRAB_BREAK_ANIMATION = "taijutsu_grab_break";

	/**
	 * Taijutsu at or above which a chokeslam breaks the floor even without a power mode.
	 */
	private static final int HARUNO_TERRAIN_BREAK_TAIJUTSU = 250;

	/**
	 * Stored by name in the grabber's data; getGrabType maps a missing or unknown name back to
	 * THROW.
	 */
	public enum GrabType {
		THROW,
		GROUND_SLAM,
		HARUNO_CHOKESLAM,
		CHAKRA_DRAIN
	}

	/**
	 * duration is the hold length in ticks; the finishing move fires on the first tick at or after
	 * start plus duration.
	 */
	private record GrabProfile(GrabType type, int duration, String attackerAnimation, String victimAnimation) {
	}

	/**
	 * Each failed gate returns with no state written; the mutual-break path and the Kamui particle
	 * path also return early, after their own effects.
	 */
	public static void tryStartGrab(ServerPlayer player) {
		if (player == null || !player.m_6084_()) {
			return;
		}

		if (!(player.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
		if (vars == null) {
			return;
		}

		boolean taijutsuActive = getBoolean(vars, "TaijutsuActive");
		boolean downed = getBoolean(vars, "Downed");
		boolean blocking = getBoolean(vars, "isBlocking");

		// A missing or non-Boolean value reads as false, so a player without a TaijutsuActive
		// entry cannot grab.
		if (!taijutsuActive || downed || blocking) {
			return;
		}

		// Riding players cannot grab.
		if (player.m_20159_()) {
			return;
		}

		// Both hands must be empty: main hand here, off hand next.
		if (!player.m_21205_().m_41619_()) {
			return;
		}

		if (!player.m_21206_().m_41619_()) {
			return;
		}

		CompoundTag playerTag = player.getPersistentData();
		long now = level.m_46467_();

		// Runs before the link checks below because a player who was just grabbed carries
		// GRABBED_BY_UUID, which would otherwise turn the counter-grab away.
		if (tryResolveMutualGrabBreak(level, player, now)) {
			return;
		}

		if (CapabilityUtils.isStunned(player)) {
			return;
		}

		// A player who is held, or already holding someone, cannot start another grab.
		if (playerTag.m_128403_(GRABBED_BY_UUID)) {
			return;
		}

		if (playerTag.m_128403_(GRAB_TARGET_UUID)) {
			return;
		}

		// A missing cooldown key reads as 0, so a player who has never grabbed passes.
		if (now < playerTag.m_128454_(GRAB_COOLDOWN_END)) {
			return;
		}

		// findGrabTarget already filters out dead, removed, held and protected entities; the
		// checks below confirm the returned entity once more.
		LivingEntity target = findGrabTarget(player);
		if (target == null) {
			return;
		}

		if (!target.m_6084_() || target.m_213877_()) {
			return;
		}

		CompoundTag targetTag = target.getPersistentData();

		if (targetTag.m_128403_(GRABBED_BY_UUID)) {
			return;
		}

		// A target made intangible by Kamui cannot be seized; particles at its mid-height show the
		// miss, and no cooldown is spent because nothing has been written yet.
		if (MangekyoReleaseItem.EyeSlotJutsu.isKamuiIntangible(target)) {
			level.m_8767_(
					ParticleTypes.f_123760_,
					target.m_20185_(),
					target.m_20186_() + target.m_20206_() * 0.5D,
					target.m_20189_(),
					12,
					0.35D,
					0.45D,
					0.35D,
					0.04D
			);
			return;
		}

		GrabProfile profile = resolveGrabProfile(vars);

		// The facing is flattened to the horizontal plane and normalized; looking straight up or
		// down leaves a near-zero vector, which falls back to +Z.
		Vec3 horizontalLook = player.m_20154_();
		horizontalLook = new Vec3(horizontalLook.f_82479_, 0.0D, horizontalLook.f_82481_);

		if (horizontalLook.m_82556_() < 0.000001D) {
			horizontalLook = new Vec3(0.0D, 0.0D, 1.0D);
		} else {
			horizontalLook = horizontalLook.m_82541_();
		}

		long grabEnd = now + profile.duration();

		// The grabber's half of the link is written first, then the target's; tickGrabber and
		// validateGrabbedEntity keep the grab alive only while both halves match.
		playerTag.m_128362_(GRAB_TARGET_UUID, target.m_20148_());
		playerTag.m_128359_(GRAB_TYPE, profile.type().name());
		playerTag.m_128356_(GRAB_START_TICK, now);
		playerTag.m_128356_(GRAB_END_TICK, grabEnd);
		playerTag.m_128356_(GRAB_COOLDOWN_END, now + GRAB_COOLDOWN_TICKS);

		// The grabber's start position becomes the lock point that lockGrabber restores on every
		// tick.
		playerTag.m_128347_(GRAB_LOCK_X, player.m_20185_());
		playerTag.m_128347_(GRAB_LOCK_Y, player.m_20186_());
		playerTag.m_128347_(GRAB_LOCK_Z, player.m_20189_());
		playerTag.m_128347_(GRAB_DIRECTION_X, horizontalLook.f_82479_);
		playerTag.m_128347_(GRAB_DIRECTION_Z, horizontalLook.f_82481_);

		targetTag.m_128362_(GRABBED_BY_UUID, player.m_20148_());

		// Mob AI is switched off for the hold; the earlier flag is saved only for mobs, and
		// releaseTarget restores only what was saved.
		if (target instanceof Mob mob) {
			targetTag.m_128379_(GRAB_PREVIOUS_NO_AI, mob.m_21525_());
			mob.m_21557_(true);
		}

		vars.setData("LastTaijutsuUseL", Long.class.getName(), now);
		vars.setData("LastTaijutsuUseR", Long.class.getName(), now);

		// Both players are stunned until two ticks past the grab end, and setPlayerStun keeps any
		// later stun already set. finishGrab and the break path recompute the same end plus 2 to
		// know which stun to lift.
		setPlayerStun(player, grabEnd + 2L);
		if (target instanceof ServerPlayer targetPlayer) {
			setPlayerStun(targetPlayer, grabEnd + 2L);
		}

		vars.sync(player);

		// Each animation packet reaches its entity and every client tracking it.
		playAnimation(player, profile.attackerAnimation());
		playAnimation(target, profile.victimAnimation());

		level.m_5594_(
				null,
				player.m_20183_(),
				SoundEvents.f_12316_,
				SoundSource.PLAYERS,
				1.0F,
				0.75F
		);
	}

	/**
	 * Returns true only when the player is held by another player whose stored target is this
	 * player, that grab began within GRAB_BREAK_WINDOW_TICKS of now, and the player is aiming at
	 * that opponent. Example: a grab starting at tick 1000 is broken by a counter at tick 1003 but
	 * not at 1004.
	 */
	private static boolean tryResolveMutualGrabBreak(ServerLevel level, ServerPlayer player, long now) {
		CompoundTag playerTag = player.getPersistentData();

		if (!playerTag.m_128403_(GRABBED_BY_UUID)) {
			return false;
		}

		// A grabber that is not found in this level, or is not a player, gives no break;
		// tryStartGrab then rejects the grab because GRABBED_BY_UUID is still set.
		Entity found = level.m_8791_(playerTag.m_128342_(GRABBED_BY_UUID));
		if (!(found instanceof ServerPlayer opponent)) {
			return false;
		}

		CompoundTag opponentTag = opponent.getPersistentData();

		if (!opponentTag.m_128403_(GRAB_TARGET_UUID)) {
			return false;
		}

		if (!opponentTag.m_128342_(GRAB_TARGET_UUID).equals(player.m_20148_())) {
			return false;
		}

		long opponentStart = opponentTag.m_128454_(GRAB_START_TICK);
		// A start tick of 0 or less means the key is missing, since a missing long reads as 0.
		if (opponentStart <= 0L || Math.abs(now - opponentStart) > GRAB_BREAK_WINDOW_TICKS) {
			return false;
		}

		LivingEntity aimedTarget = findGrabTarget(player);
		if (aimedTarget != opponent) {
			return false;
		}

		performMutualGrabBreak(level, player, opponent, now);
		return true;
	}

	private static void performMutualGrabBreak(
			ServerLevel level,
			ServerPlayer player,
			ServerPlayer opponent,
			long now
	) {
		CompoundTag playerTag = player.getPersistentData();
		CompoundTag opponentTag = opponent.getPersistentData();

		// Both stun ends are read before clearGrabberState removes GRAB_END_TICK. A value of
		// exactly 2 means that side held no grab, which is why later checks test for more than 2.
		long opponentExpectedStunEnd = opponentTag.m_128454_(GRAB_END_TICK) + 2L;
		long playerExpectedStunEnd = playerTag.m_128454_(GRAB_END_TICK) + 2L;

		// The opponent's link goes first; its other half, this player's GRABBED_BY_UUID, is
		// removed by releaseTarget below.
		if (opponentTag.m_128403_(GRAB_TARGET_UUID)) {
			clearGrabberState(opponent);
		}

		// If the player was also holding a third entity, only the player's side of that link and
		// that entity's grab stun are cleared here. validateGrabbedEntity releases that entity on
		// its next tick, when it no longer finds a matching GRAB_TARGET_UUID.
		if (playerTag.m_128403_(GRAB_TARGET_UUID)) {
			if (level.m_8791_(playerTag.m_128342_(GRAB_TARGET_UUID)) instanceof ServerPlayer heldPlayer
					&& playerExpectedStunEnd > 2L) {
				clearGrabStun(heldPlayer, playerExpectedStunEnd);
			}
			clearGrabberState(player);
		}

		// Clears held-by state on both; when the opponent holds nothing, this only clears its keys
		// and fall distance.
		releaseTarget(player);
		releaseTarget(opponent);

		// Replaces the 80-tick cooldown written at grab start with the shorter break cooldown, for
		// both players.
		playerTag.m_128356_(GRAB_COOLDOWN_END, now + GRAB_BREAK_COOLDOWN_TICKS);
		opponentTag.m_128356_(GRAB_COOLDOWN_END, now + GRAB_BREAK_COOLDOWN_TICKS);

		stampTaijutsuUse(player, now);
		stampTaijutsuUse(opponent, now);

		// The opponent's grab stunned both players, and the player's own grab, if any, stunned the
		// player too, so each stun end is lifted on both. clearGrabStun keeps any stun that runs
		// past the given end.
		if (opponentExpectedStunEnd > 2L) {
			clearGrabStun(opponent, opponentExpectedStunEnd);
			clearGrabStun(player, opponentExpectedStunEnd);
		}

		if (playerExpectedStunEnd > 2L) {
			clearGrabStun(player, playerExpectedStunEnd);
			clearGrabStun(opponent, playerExpectedStunEnd);
		}

		// The push points from the opponent to the player on the horizontal plane. Example: player
		// at x 2 and opponent at x 0 gives (1, 0, 0), so the player moves at (0.85, 0.22, 0) and
		// the opponent at (-0.85, 0.22, 0). Players on the same spot use the player's look, then
		// +Z.
		Vec3 pushDirection = player.m_20182_().m_82546_(opponent.m_20182_());
		pushDirection = new Vec3(pushDirection.f_82479_, 0.0D, pushDirection.f_82481_);

		if (pushDirection.m_82556_() < 0.000001D) {
			Vec3 look = player.m_20154_();
			pushDirection = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
		}

		if (pushDirection.m_82556_() < 0.000001D) {
			pushDirection = new Vec3(0.0D, 0.0D, 1.0D);
		} else {
			pushDirection = pushDirection.m_82541_();
		}

		player.m_20334_(
				pushDirection.f_82479_ * GRAB_BREAK_PUSH,
				0.22D,
				pushDirection.f_82481_ * GRAB_BREAK_PUSH
		);

		opponent.m_20334_(
				-pushDirection.f_82479_ * GRAB_BREAK_PUSH,
				0.22D,
				-pushDirection.f_82481_ * GRAB_BREAK_PUSH
		);

		// Flagging both entities as hurt and impulsed makes the new velocities reach the clients.
		player.f_19864_ = true;
		player.f_19812_ = true;
		opponent.f_19864_ = true;
		opponent.f_19812_ = true;

		playAnimation(player, GRAB_BREAK_ANIMATION);
		playAnimation(opponent, GRAB_BREAK_ANIMATION);

		// Sound and particles centre on the midpoint between the two players, one block up.
		Vec3 center = player.m_20182_()
				.m_82549_(opponent.m_20182_())
				.m_82490_(0.5D)
				.m_82520_(0.0D, 1.0D, 0.0D);

		level.m_5594_(
				null,
				BlockPos.m_274446_(center),
				SoundEvents.f_12346_,
				SoundSource.PLAYERS,
				1.15F,
				0.75F
		);

		level.m_8767_(
				ParticleTypes.f_123797_,
				center.f_82479_,
				center.f_82480_,
				center.f_82481_,
				28,
				0.55D,
				0.50D,
				0.55D,
				0.18D
		);

		level.m_8767_(
				ParticleTypes.f_123796_,
				center.f_82479_,
				center.f_82480_,
				center.f_82481_,
				18,
				0.40D,
				0.30D,
				0.40D,
				0.08D
		);

		// Each call syncs its first argument and, if it is a player, its second, so both players
		// are synced twice.
		syncGrabChakraCapabilities(player, opponent);
		syncGrabChakraCapabilities(opponent, player);
	}

	/**
	 * Stamps both hands' last taijutsu use at this tick and syncs; a player without a capability
	 * is skipped.
	 */
	private static void stampTaijutsuUse(ServerPlayer player, long now) {
		Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
		if (vars == null) {
			return;
		}

		vars.setData("LastTaijutsuUseL", Long.class.getName(), now);
		vars.setData("LastTaijutsuUseR", Long.class.getName(), now);
		vars.sync(player);
	}

	/**
	 * Picks the move by the stored Clan value: AKADO drains for 60 ticks, HARUNO chokeslams for
	 * 42, AKIMICHI slams for 34, and any other value throws after 24.
	 */
	private static GrabProfile resolveGrabProfile(Player_Capability.PlayerVariables vars) {
		int clan = getInt(vars, "Clan");

		if (clan == Clan.Enum.AKADO.getID()) {
			return new GrabProfile(
					GrabType.CHAKRA_DRAIN,
					60,
					DRAIN_ATTACKER_ANIMATION,
					DRAIN_VICTIM_ANIMATION
			);
		}

		if (clan == Clan.Enum.HARUNO.getID()) {
			return new GrabProfile(
					GrabType.HARUNO_CHOKESLAM,
					42,
					HARUNO_CHOKESLAM_ATTACKER_ANIMATION,
					HARUNO_CHOKESLAM_VICTIM_ANIMATION
			);
		}

		if (clan == Clan.Enum.AKIMICHI.getID()) {
			return new GrabProfile(
					GrabType.GROUND_SLAM,
					34,
					SLAM_ATTACKER_ANIMATION,
					SLAM_VICTIM_ANIMATION
			);
		}

		return new GrabProfile(
				GrabType.THROW,
				24,
				THROW_ATTACKER_ANIMATION,
				THROW_VICTIM_ANIMATION
		);
	}

	/**
	 * Runs on the server for each living-entity tick. One entity can be both holding and held, so
	 * the two checks are independent.
	 */
	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		LivingEntity living = event.getEntity();

		if (!(living.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		if (living instanceof ServerPlayer player && player.getPersistentData().m_128403_(GRAB_TARGET_UUID)) {
			tickGrabber(level, player);
		}

		if (living.getPersistentData().m_128403_(GRABBED_BY_UUID)) {
			validateGrabbedEntity(level, living);
		}
	}

	/**
	 * Each tick of a hold: confirm the target exists and both link halves match, and end the grab
	 * if either side died, was removed or may no longer be damaged. Otherwise pin both, and at the
	 * end tick run the finishing move, award XP and release.
	 */
	private static void tickGrabber(ServerLevel level, ServerPlayer grabber) {
		CompoundTag grabberTag = grabber.getPersistentData();

		if (!grabberTag.m_128403_(GRAB_TARGET_UUID)) {
			return;
		}

		// The target may be unloaded or gone; only the grabber's side is cleared, and the target
		// releases itself in validateGrabbedEntity if it is ticked again.
		Entity found = level.m_8791_(grabberTag.m_128342_(GRAB_TARGET_UUID));
		if (!(found instanceof LivingEntity target)) {
			clearGrabberState(grabber);
			return;
		}

		if (!grabber.m_6084_()
				|| !target.m_6084_()
				|| grabber.m_213877_()
				|| target.m_213877_()
				|| !SquadCombatRules.canDamage(grabber, target)) {
			finishGrab(grabber, target);
			return;
		}

		if (!target.getPersistentData().m_128403_(GRABBED_BY_UUID)
				|| !target.getPersistentData().m_128342_(GRABBED_BY_UUID).equals(grabber.m_20148_())) {
			finishGrab(grabber, target);
			return;
		}

		long now = level.m_46467_();
		long startTick = grabberTag.m_128454_(GRAB_START_TICK);
		long endTick = grabberTag.m_128454_(GRAB_END_TICK);
		GrabType type = getGrabType(grabberTag);
		// elapsed is clamped at 0 and the duration at 1, so the progress ratio in holdTarget never
		// runs backwards or divides by zero.
		int elapsed = (int) Math.max(0L, now - startTick);
		int totalDuration = (int) Math.max(1L, endTick - startTick);

		lockGrabber(grabber, grabberTag);
		holdTarget(grabber, target, grabberTag, type, elapsed, totalDuration);

		// A drain fires every 10 elapsed ticks: a 60-tick hold fires at 10, 20 and so on up to 60,
		// six drains, the last on the same tick as the release.
		if (type == GrabType.CHAKRA_DRAIN && elapsed > 0 && elapsed % 10 == 0) {
			drainTargetChakra(level, grabber, target);
		}

		// Before the end tick only the pin and hold run.
		if (now < endTick) {
			return;
		}

		switch (type) {
			case THROW -> performThrow(level, grabber, target);
			case GROUND_SLAM -> performGroundSlam(level, grabber, target);
			case HARUNO_CHOKESLAM -> performHarunoChokeslam(level, grabber, target);
			case CHAKRA_DRAIN -> performDrainRelease(grabber, target);
		}

		// Taijutsu XP per move: chokeslam 7, slam 5, throw and drain 3.
		int xp = switch (type) {
			case HARUNO_CHOKESLAM -> 7;
			case GROUND_SLAM -> 5;
			case THROW, CHAKRA_DRAIN -> 3;
		};

		CapabilityUtils.handleTaijutsuXpGain(grabber, xp);

		Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(grabber);
		if (vars != null) {
			vars.sync(grabber);
		}

		finishGrab(grabber, target);
	}

	/**
	 * Pins the grabber to the stored lock point with zero velocity, yaw along the stored direction
	 * and level pitch. The previous-rotation fields are set as well, so the turn is not
	 * interpolated.
	 */
	private static void lockGrabber(ServerPlayer grabber, CompoundTag tag) {
		double x = tag.m_128459_(GRAB_LOCK_X);
		double y = tag.m_128459_(GRAB_LOCK_Y);
		double z = tag.m_128459_(GRAB_LOCK_Z);
		double directionX = tag.m_128459_(GRAB_DIRECTION_X);
		double directionZ = tag.m_128459_(GRAB_DIRECTION_Z);

		float yaw = directionToYaw(directionX, directionZ);

		grabber.m_6021_(x, y, z);
		grabber.m_20256_(Vec3.f_82478_);
		grabber.m_146922_(yaw);
		grabber.m_5616_(yaw);
		grabber.m_146926_(0.0F);
		grabber.f_19859_ = yaw;
		grabber.f_20886_ = yaw;
		grabber.f_19860_ = 0.0F;
		// Sprint off and fall distance reset, so being held in the air builds up no fall damage.
		grabber.m_6858_(false);
		grabber.f_19789_ = 0.0F;
		grabber.f_19864_ = true;
		grabber.f_19812_ = true;
	}

	/**
	 * Places the target in front of the grabber along the stored direction, raised by a
	 * type-dependent lift and turned to face the grabber.
	 */
	private static void holdTarget(
			ServerPlayer grabber,
			LivingEntity target,
			CompoundTag tag,
			GrabType type,
			int elapsed,
			int totalDuration
	) {
		double directionX = tag.m_128459_(GRAB_DIRECTION_X);
		double directionZ = tag.m_128459_(GRAB_DIRECTION_Z);

		Vec3 direction = new Vec3(directionX, 0.0D, directionZ);
		if (direction.m_82556_() < 0.000001D) {
			direction = new Vec3(0.0D, 0.0D, 1.0D);
		} else {
			direction = direction.m_82541_();
		}

		// Half of the two widths added together, at least 0.9: two 0.6-wide players give 0.6,
		// which is raised to 0.9.
		double distance = Math.max(0.9D, (grabber.m_20205_() + target.m_20205_()) * 0.5D);
		double lift = 0.15D;

		// The slam lift grows over the first 75% of the hold: with 34 ticks, progress is elapsed /
		// 25.5, so elapsed 17 gives 0.667 and lift 0.2 + 0.9 = 1.1, topping out at 1.55.
		if (type == GrabType.GROUND_SLAM) {
			double progress = Mth.m_14008_(elapsed / (totalDuration * 0.75D), 0.0D, 1.0D);
			lift = 0.20D + progress * 1.35D;
		} else if (type == GrabType.HARUNO_CHOKESLAM) {
			double liftProgress = Mth.m_14008_(elapsed / (totalDuration * 0.65D), 0.0D, 1.0D);
			lift = 0.45D + liftProgress * 1.75D;
		}

		double holdX = grabber.m_20185_() + direction.f_82479_ * distance;
		double holdY = grabber.m_20186_() + lift;
		double holdZ = grabber.m_20189_() + direction.f_82481_ * distance;

		// Negating the direction turns the target toward the grabber: direction (0, 0, 1) gives
		// the grabber yaw 0 and the target yaw -180.
		float targetYaw = directionToYaw(-direction.f_82479_, -direction.f_82481_);

		target.m_6021_(holdX, holdY, holdZ);
		target.m_20256_(Vec3.f_82478_);
		target.m_146922_(targetYaw);
		target.m_5616_(targetYaw);
		target.m_146926_(0.0F);
		target.f_19859_ = targetYaw;
		target.f_20886_ = targetYaw;
		target.f_19860_ = 0.0F;
		target.m_6858_(false);
		target.f_19789_ = 0.0F;
		target.f_19864_ = true;
		target.f_19812_ = true;
	}

	/**
	 * Damages the target, then launches it along the stored direction at 1.65 horizontally and
	 * 0.55 upward. A zero stored direction falls back to the grabber's flattened look.
	 */
	private static void performThrow(ServerLevel level, ServerPlayer grabber, LivingEntity target) {
		CompoundTag tag = grabber.getPersistentData();
		Vec3 direction = new Vec3(
				tag.m_128459_(GRAB_DIRECTION_X),
				0.0D,
				tag.m_128459_(GRAB_DIRECTION_Z)
		);

		if (direction.m_82556_() < 0.000001D) {
			direction = grabber.m_20154_();
			direction = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
		}

		direction = direction.m_82541_();

		// At taijutsu 150 the multiplier is 2.5, so the throw deals 15.
		float damage = getGrabDamage(grabber, 6.0F);
		target.m_6469_(grabber.m_269291_().m_269075_(grabber), damage);

		target.m_20334_(
				direction.f_82479_ * 1.65D,
				0.55D,
				direction.f_82481_ * 1.65D
		);

		target.f_19864_ = true;
		target.f_19812_ = true;

		level.m_5594_(
				null,
				target.m_20183_(),
				SoundEvents.f_12314_,
				SoundSource.PLAYERS,
				1.10F,
				0.70F
		);

		level.m_8767_(
				ParticleTypes.f_123797_,
				target.m_20185_(),
				target.m_20186_() + target.m_20206_() * 0.5D,
				target.m_20189_(),
				18,
				0.35D,
				0.40D,
				0.35D,
				0.12D
		);
	}

	/**
	 * Drops the target onto the floor below it and damages it. It then either breaks the floor or
	 * gives a small 0.12 bounce; power mode raises damage, crater size and effects.
	 */
	private static void performHarunoChokeslam(ServerLevel level, ServerPlayer grabber, LivingEntity target) {
		Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(grabber);
		int taijutsu = getInt(vars, "Taijutsu");
		boolean powerModeActive = isHarunoPowerModeActive(grabber, vars);

		// Moves the target onto the top of the first non-air block at or below it, so the impact
		// happens on the floor.
		double groundY = findGroundY(level, target.m_20185_(), target.m_20186_(), target.m_20189_());
		target.m_6021_(target.m_20185_(), groundY, target.m_20189_());

		float damage = getHarunoChokeslamDamage(grabber, taijutsu, powerModeActive);
		target.m_6469_(grabber.m_269291_().m_269075_(grabber), damage);

		// Example: taijutsu 249 without a power mode only bounces; 250 breaks the floor.
		boolean destructiveImpact = taijutsu >= HARUNO_TERRAIN_BREAK_TAIJUTSU || powerModeActive;

		if (destructiveImpact) {
			breakHarunoChokeslamFloor(level, grabber, target, groundY, taijutsu, powerModeActive);
		} else {
			target.m_20334_(0.0D, 0.12D, 0.0D);
		}

		target.f_19864_ = true;
		target.f_19812_ = true;
		target.f_19789_ = 0.0F;

		level.m_5594_(
				null,
				target.m_20183_(),
				SoundEvents.f_11913_,
				SoundSource.PLAYERS,
				powerModeActive ? 1.80F : 1.35F,
				powerModeActive ? 0.45F : 0.60F
		);

		level.m_8767_(
				ParticleTypes.f_123813_,
				target.m_20185_(),
				groundY + 0.2D,
				target.m_20189_(),
				powerModeActive ? 5 : 3,
				0.45D,
				0.15D,
				0.45D,
				0.04D
		);

		level.m_8767_(
				ParticleTypes.f_123796_,
				target.m_20185_(),
				groundY + 0.1D,
				target.m_20189_(),
				powerModeActive ? 75 : 45,
				powerModeActive ? 1.70D : 1.10D,
				0.25D,
				powerModeActive ? 1.70D : 1.10D,
				0.16D
		);

		level.m_8767_(
				ParticleTypes.f_123797_,
				target.m_20185_(),
				groundY + 0.6D,
				target.m_20189_(),
				28,
				0.65D,
				0.45D,
				0.65D,
				0.18D
		);
	}

	/**
	 * Example: base 8 at taijutsu 800 is 8 x 4 = 32, then x1.2 x1.2 gives 46.08, and power mode
	 * x1.5 gives 69.12.
	 */
	private static float getHarunoChokeslamDamage(ServerPlayer grabber, int taijutsu, boolean powerModeActive) {
		float damage = getGrabDamage(grabber, 8.0F);

		if (taijutsu >= 500) {
			damage *= 1.20F;
		}

		if (taijutsu >= 800) {
			damage *= 1.20F;
		}

		if (powerModeActive) {
			damage *= 1.50F;
		}

		return damage;
	}

	/**
	 * True if any listed flag is set in the capability or, for the smaller set of keys, in
	 * persistent data; missing entries count as false.
	 */
	private static boolean isHarunoPowerModeActive(ServerPlayer player, Player_Capability.PlayerVariables vars) {
		boolean capabilityMode =
				getBoolean(vars, "StrengthOfAHundredActive")
						|| getBoolean(vars, "Byakugo_Active")
						|| getBoolean(vars, "ByakugoActive")
						|| getBoolean(vars, "Sage_Mode")
						|| getBoolean(vars, "Cursemark_Active")
						|| getBoolean(vars, "JinChakraMode_Active")
						|| getBoolean(vars, "Karma_Active")
						|| getBoolean(vars, "EightGatesActive")
						|| getBoolean(vars, "InnerGatesActive")
						|| getBoolean(vars, "AkimichiButterflyModeActive");

		CompoundTag tag = player.getPersistentData();
		boolean persistentMode =
				tag.m_128471_("StrengthOfAHundredActive")
						|| tag.m_128471_("Byakugo_Active")
						|| tag.m_128471_("ByakugoActive")
						|| tag.m_128471_("EightGatesActive")
						|| tag.m_128471_("InnerGatesActive");

		return capabilityMode || persistentMode;
	}

	/**
	 * Breaks a bowl-shaped crater under the target and drops it to the bottom. When the game rule
	 * checked first is off, it only applies the small bounce.
	 */
	private static void breakHarunoChokeslamFloor(
			ServerLevel level,
			ServerPlayer grabber,
			LivingEntity target,
			double groundY,
			int taijutsu,
			boolean powerModeActive
	) {
		if (!level.m_46469_().m_46207_(GameRules.f_46132_)) {
			target.m_20334_(0.0D, 0.12D, 0.0D);
			return;
		}

		// Crater size by taijutsu: radius 1 and depth 2 below 500, 2 and 3 from 500, 3 and 4 from
		// 800. Power mode adds one to each, capped at 4 and 5.
		int radius = 1;
		int depth = 2;

		if (taijutsu >= 500) {
			radius = 2;
			depth = 3;
		}

		if (taijutsu >= 800) {
			radius = 3;
			depth = 4;
		}

		if (powerModeActive) {
			radius = Math.min(4, radius + 1);
			depth = Math.min(5, depth + 1);
		}

		// Blocks harder than this are kept. Power mode allows up to 50; otherwise the cap is
		// taijutsu / 35 with a floor of 4, so 700 gives 20.
		float maximumHardness = powerModeActive ? 50.0F : Math.max(4.0F, taijutsu / 35.0F);

		// groundY is the top face of the floor block, so 0.01 below it selects that block.
		BlockPos impactFloor = BlockPos.m_274561_(
				target.m_20185_(),
				groundY - 0.01D,
				target.m_20189_()
		);

		// Each layer is one block deeper, and the radius drops by one every two layers: radius 2
		// with depth 3 gives radii 2, 2, 1.
		for (int layer = 0; layer < depth; layer++) {
			int layerRadius = Math.max(0, radius - layer / 2);

			for (int offsetX = -layerRadius; offsetX <= layerRadius; offsetX++) {
				for (int offsetZ = -layerRadius; offsetZ <= layerRadius; offsetZ++) {
					// Keeps offsets inside a circle of the layer radius: radius 1 breaks the
					// centre and its four side neighbours but not the corners.
					if ((offsetX * offsetX) + (offsetZ * offsetZ) > (layerRadius * layerRadius)) {
						continue;
					}

					BlockPos breakPos = impactFloor.m_7918_(offsetX, -layer, offsetZ);

					// Positions the grabber is not allowed to modify are skipped.
					if (!level.m_7966_(grabber, breakPos)) {
						continue;
					}

					BlockState state = level.m_8055_(breakPos);
					if (state.m_60795_()) {
						continue;
					}

					float hardness = state.m_60800_(level, breakPos);
					// A negative hardness marks an unbreakable block.
					if (hardness < 0.0F || hardness > maximumHardness) {
						continue;
					}

					// The block is destroyed without drops, with the grabber as the breaker.
					level.m_46953_(breakPos, false, grabber);
				}
			}
		}

		// The target lands on top of the highest block left in the centre column, at most the
		// block below the deepest layer. With the floor block at y
		// 63 and depth 2, layers y 63 and 62 are broken and the target is placed at 62.02.
		int clearedDepth = 0;
		while (clearedDepth < depth && level.m_8055_(impactFloor.m_7918_(0, -clearedDepth, 0)).m_60795_()) {
			clearedDepth++;
		}

		double craterBottomY = impactFloor.m_123342_() - clearedDepth + 1.02D;

		target.m_6021_(target.m_20185_(), craterBottomY, target.m_20189_());
		target.m_20256_(Vec3.f_82478_);
		target.f_19789_ = 0.0F;
		target.f_19864_ = true;
		target.f_19812_ = true;
	}

	/**
	 * Drops the target to the floor, deals base 10 scaled by taijutsu (taijutsu 50 gives 15), and
	 * adds a 0.18 upward hop.
	 */
	private static void performGroundSlam(ServerLevel level, ServerPlayer grabber, LivingEntity target) {
		double groundY = findGroundY(level, target.m_20185_(), target.m_20186_(), target.m_20189_());
		target.m_6021_(target.m_20185_(), groundY, target.m_20189_());

		float damage = getGrabDamage(grabber, 10.0F);
		target.m_6469_(grabber.m_269291_().m_269075_(grabber), damage);

		target.m_20334_(0.0D, 0.18D, 0.0D);
		target.f_19864_ = true;
		target.f_19812_ = true;

		level.m_5594_(
				null,
				target.m_20183_(),
				SoundEvents.f_11913_,
				SoundSource.PLAYERS,
				1.25F,
				0.65F
		);

		level.m_8767_(
				ParticleTypes.f_123813_,
				target.m_20185_(),
				target.m_20186_() + 0.25D,
				target.m_20189_(),
				2,
				0.2D,
				0.1D,
				0.2D,
				0.02D
		);

		level.m_8767_(
				ParticleTypes.f_123796_,
				target.m_20185_(),
				target.m_20186_() + 0.2D,
				target.m_20189_(),
				34,
				0.9D,
				0.2D,
				0.9D,
				0.13D
		);
	}

	/**
	 * One drain pulse: take up to 8 chakra from a player or NinjaEntity target, limited by the
	 * grabber's free room. If nothing is taken, the target takes 1 damage instead.
	 */
	private static void drainTargetChakra(ServerLevel level, ServerPlayer grabber, LivingEntity target) {
		Player_Capability.PlayerVariables attackerVars = CapabilityUtils.getPlayerVariables(grabber);
		if (attackerVars == null) {
			return;
		}

		int attackerChakra = getInt(attackerVars, "Chakra");
		int attackerMaxChakra = getInt(attackerVars, "MaxChakra");
		// Example: 95 of 100 leaves room 5, so at most 5 is requested even though the cap is 8.
		int chakraRoom = Math.max(0, attackerMaxChakra - attackerChakra);

		// A full grabber takes nothing and deals no damage, only syncing.
		if (chakraRoom <= 0) {
			attackerVars.sync(grabber);
			return;
		}

		int requestedDrain = Math.min(8, chakraRoom);
		int stolen = 0;

		if (target instanceof ServerPlayer targetPlayer) {
			Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);
			if (targetVars == null) {
				attackerVars.sync(grabber);
				return;
			}

			int targetChakra = getInt(targetVars, "Chakra");
			// Example: a request of 5 against a target holding 3 steals 3; the grabber goes from
			// 95 to 98.
			stolen = Math.min(requestedDrain, targetChakra);

			if (stolen > 0) {
				targetVars.setData("Chakra", Integer.class.getName(), targetChakra - stolen);
				// Draining also switches off the target's chakra and nature-chakra charging.
				targetVars.setData("Charge_Chakra", Boolean.class.getName(), false);
				targetVars.setData("Charge_NatureChakra", Boolean.class.getName(), false);
			}

			targetVars.sync(targetPlayer);
		} else if (target instanceof NinjaEntity ninjaTarget) {
			int targetChakra = ninjaTarget.getChakra();
			stolen = Math.min(requestedDrain, targetChakra);

			if (stolen > 0) {
				// consumeChakra can refuse; a refusal counts as nothing stolen and gives the
				// 1-damage fallback.
				boolean consumed = ninjaTarget.consumeChakra(stolen);

				if (!consumed) {
					stolen = 0;
				} else {
					ninjaTarget.setChargingChakra(false);
				}
			}
		} else {
			target.m_6469_(grabber.m_269291_().m_269075_(grabber), 1.0F);
			attackerVars.sync(grabber);
			return;
		}

		if (stolen <= 0) {
			target.m_6469_(grabber.m_269291_().m_269075_(grabber), 1.0F);
			attackerVars.sync(grabber);
			return;
		}

		// Capped at the grabber's maximum, so a stale room value cannot overfill.
		int newAttackerChakra = Math.min(attackerMaxChakra, attackerChakra + stolen);
		attackerVars.setData("Chakra", Integer.class.getName(), newAttackerChakra);
		attackerVars.sync(grabber);

		level.m_5594_(
				null,
				target.m_20183_(),
				SoundEvents.f_11871_,
				SoundSource.PLAYERS,
				0.45F,
				0.65F
		);

		level.m_8767_(
				ParticleTypes.f_123809_,
				target.m_20185_(),
				target.m_20186_() + target.m_20206_() * 0.5D,
				target.m_20189_(),
				16,
				0.35D,
				0.45D,
				0.35D,
				0.04D
		);

		level.m_8767_(
				ParticleTypes.f_123810_,
				grabber.m_20185_(),
				grabber.m_20186_() + grabber.m_20206_() * 0.5D,
				grabber.m_20189_(),
				6,
				0.20D,
				0.35D,
				0.20D,
				0.025D
		);
	}

	/**
	 * Syncs capabilities once more, then releases the target with a light push of 0.55 along the
	 * stored direction and 0.15 upward.
	 */
	private static void performDrainRelease(ServerPlayer grabber, LivingEntity target) {
		syncGrabChakraCapabilities(grabber, target);

		CompoundTag tag = grabber.getPersistentData();
		Vec3 direction = new Vec3(
				tag.m_128459_(GRAB_DIRECTION_X),
				0.0D,
				tag.m_128459_(GRAB_DIRECTION_Z)
		);

		if (direction.m_82556_() < 0.000001D) {
			direction = new Vec3(0.0D, 0.0D, 1.0D);
		} else {
			direction = direction.m_82541_();
		}

		target.m_20334_(
				direction.f_82479_ * 0.55D,
				0.15D,
				direction.f_82481_ * 0.55D
		);

		target.f_19864_ = true;
		target.f_19812_ = true;
	}

	/**
	 * Casts a ray from the eyes 3.25 blocks along the look. The search box is the player's
	 * bounding box stretched along the look and grown by 1 on every side, and the nearest entity
	 * passing the filter is returned.
	 */
	private static LivingEntity findGrabTarget(ServerPlayer player) {
		Vec3 start = player.m_146892_();
		Vec3 look = player.m_20154_().m_82541_();
		Vec3 end = start.m_82549_(look.m_82490_(GRAB_RANGE));

		AABB searchArea = player.m_20191_()
				.m_82369_(look.m_82490_(GRAB_RANGE))
				.m_82400_(1.0D);

		EntityHitResult hitResult = ProjectileUtil.m_37287_(
				player,
				start,
				end,
				searchArea,
				entity -> {
					if (!(entity instanceof LivingEntity living)) {
						return false;
					}

					if (living == player) {
						return false;
					}

					if (!SquadCombatRules.canDamage(player, living)) {
						return false;
					}

					if (!living.m_6084_()) {
						return false;
					}

					if (living.m_213877_()) {
						return false;
					}

					if (living.m_20147_()) {
						return false;
					}

					if (living.m_5833_()) {
						return false;
					}

					if (!living.m_6087_()) {
						return false;
					}

					// Skips entities sharing the player's root vehicle, such as the mount the
					// player rides or a fellow passenger.
					if (living.m_20201_() == player.m_20201_()) {
						return false;
					}

					if (living.getPersistentData().m_128403_(GRABBED_BY_UUID)) {
						return false;
					}

					// The target must also be in the grabber's line of sight.
					return player.m_142582_(living);
				},
				GRAB_RANGE * GRAB_RANGE
		);

		if (hitResult == null) {
			return null;
		}

		return hitResult.m_82443_() instanceof LivingEntity living ? living : null;
	}

	/**
	 * Runs every tick for a held entity. It releases the entity if the grabber is missing, dead,
	 * removed or no longer points back at it; otherwise it stops the entity's own motion, sprint
	 * and fall distance while tickGrabber positions it.
	 */
	private static void validateGrabbedEntity(ServerLevel level, LivingEntity target) {
		CompoundTag targetTag = target.getPersistentData();

		if (!targetTag.m_128403_(GRABBED_BY_UUID)) {
			return;
		}

		Entity entity = level.m_8791_(targetTag.m_128342_(GRABBED_BY_UUID));
		if (!(entity instanceof ServerPlayer grabber) || !grabber.m_6084_() || grabber.m_213877_()) {
			releaseTarget(target);
			return;
		}

		CompoundTag grabberTag = grabber.getPersistentData();

		if (!grabberTag.m_128403_(GRAB_TARGET_UUID)
				|| !grabberTag.m_128342_(GRAB_TARGET_UUID).equals(target.m_20148_())) {
			releaseTarget(target);
			return;
		}

		target.m_20256_(Vec3.f_82478_);
		target.m_6858_(false);
		target.f_19789_ = 0.0F;
		target.f_19864_ = true;
	}

	private static void finishGrab(ServerPlayer grabber, LivingEntity target) {
		// Read before clearGrabberState removes GRAB_END_TICK; it is the stun end that
		// tryStartGrab set.
		long expectedStunEnd = grabber.getPersistentData().m_128454_(GRAB_END_TICK) + 2L;

		// Syncs before the state is cleared, so any chakra change from the final drain reaches the
		// clients.
		syncGrabChakraCapabilities(grabber, target);

		clearGrabberState(grabber);
		releaseTarget(target);
		clearGrabStun(grabber, expectedStunEnd);

		if (target instanceof ServerPlayer targetPlayer) {
			clearGrabStun(targetPlayer, expectedStunEnd);
		}
	}

	private static void syncGrabChakraCapabilities(ServerPlayer grabber, LivingEntity target) {
		Player_Capability.PlayerVariables grabberVars = CapabilityUtils.getPlayerVariables(grabber);
		if (grabberVars != null) {
			grabberVars.sync(grabber);
		}

		if (target instanceof ServerPlayer targetPlayer) {
			Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);
			if (targetVars != null) {
				targetVars.sync(targetPlayer);
			}
		}
	}

	/**
	 * Removes the grabber's link, timing, lock and direction data; GRAB_COOLDOWN_END is kept so
	 * the cooldown still applies.
	 */
	private static void clearGrabberState(ServerPlayer grabber) {
		CompoundTag tag = grabber.getPersistentData();

		tag.m_128473_(GRAB_TARGET_UUID);
		tag.m_128473_(GRAB_TYPE);
		tag.m_128473_(GRAB_START_TICK);
		tag.m_128473_(GRAB_END_TICK);
		tag.m_128473_(GRAB_LOCK_X);
		tag.m_128473_(GRAB_LOCK_Y);
		tag.m_128473_(GRAB_LOCK_Z);
		tag.m_128473_(GRAB_DIRECTION_X);
		tag.m_128473_(GRAB_DIRECTION_Z);
	}

	/**
	 * No-AI is restored only when it was saved; the link and saved flag are removed, fall distance
	 * is reset and the motion change is flagged for clients.
	 */
	private static void releaseTarget(LivingEntity target) {
		CompoundTag tag = target.getPersistentData();

		if (target instanceof Mob mob && tag.m_128441_(GRAB_PREVIOUS_NO_AI)) {
			mob.m_21557_(tag.m_128471_(GRAB_PREVIOUS_NO_AI));
		}

		tag.m_128473_(GRABBED_BY_UUID);
		tag.m_128473_(GRAB_PREVIOUS_NO_AI);

		target.f_19789_ = 0.0F;
		target.f_19864_ = true;
		target.f_19812_ = true;
	}

	/**
	 * Never shortens a stun: an existing end of 1200 with a requested 1100 stays 1200. A missing
	 * or non-Long value counts as 0.
	 */
	private static void setPlayerStun(ServerPlayer player, long stunUntil) {
		Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
		if (vars == null) {
			return;
		}

		Object existingObject = vars.getData("StunnedUntil", Long.class.getName());
		long existing = existingObject instanceof Long value ? value : 0L;

		vars.setData("StunnedUntil", Long.class.getName(), Math.max(existing, stunUntil));
		vars.sync(player);
	}

	/**
	 * Ends the stun at the current game time only if the stored end is at or before the grab's own
	 * end. With expected 1026, a stored 1026 is lifted and a stored 1100 from another source is
	 * kept; a missing value reads as 0 and is also lifted.
	 */
	private static void clearGrabStun(ServerPlayer player, long expectedGrabStun) {
		Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
		if (vars == null) {
			return;
		}

		Object existingObject = vars.getData("StunnedUntil", Long.class.getName());
		long existing = existingObject instanceof Long value ? value : 0L;

		if (existing <= expectedGrabStun) {
			vars.setData("StunnedUntil", Long.class.getName(), player.m_9236_().m_46467_());
			vars.sync(player);
		}
	}

	/**
	 * The multiplier is 1 + taijutsu / 100, capped at 4 from taijutsu 300: taijutsu 150 gives 2.5,
	 * so base 6 becomes 15.
	 */
	private static float getGrabDamage(ServerPlayer player, float baseDamage) {
		Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
		int taijutsu = getInt(vars, "Taijutsu");

		float multiplier = Math.min(4.0F, 1.0F + taijutsu * 0.01F);
		return baseDamage * multiplier;
	}

	/**
	 * Walks down from the starting block while it is air, stopping at the world's minimum build
	 * height, and returns the top of the block reached. Example: a target at y 66.4 over a floor
	 * block at 63 passes 66, 65 and 64 and gets 64.0.
	 */
	private static double findGroundY(ServerLevel level, double x, double startingY, double z) {
		BlockPos current = BlockPos.m_274561_(x, startingY, z);

		while (current.m_123342_() > level.m_141937_() && level.m_8055_(current).m_60795_()) {
			current = current.m_7495_();
		}

		return current.m_123342_() + 1.0D;
	}

	private static GrabType getGrabType(CompoundTag tag) {
		// A missing key reads as an empty string and falls to THROW.
		String value = tag.m_128461_(GRAB_TYPE);

		if (value == null || value.isEmpty()) {
			return GrabType.THROW;
		}

		try {
			return GrabType.valueOf(value);
		} catch (IllegalArgumentException ignored) {
			return GrabType.THROW;
		}
	}

	/**
	 * Sends the animation id with the entity id to the entity itself and to every client tracking
	 * it; a null entity or an empty id sends nothing.
	 */
	private static void playAnimation(LivingEntity entity, String animation) {
		if (entity == null) {
			return;
		}

		if (animation == null || animation.isEmpty()) {
			return;
		}

		NinshuOrigins.PACKET_HANDLER.send(
				PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
				new SCAnimationPacket(animation, entity.m_19879_())
		);
	}

	/**
	 * Converts a horizontal direction to yaw in degrees, where 0 faces +Z: (0, 1) gives atan2 90
	 * degrees minus 90 = 0, and (1, 0) gives -90.
	 */
	private static float directionToYaw(double directionX, double directionZ) {
		return (float) (Mth.m_14136_(directionZ, directionX) * (180.0D / Math.PI)) - 90.0F;
	}

	/**
	 * A missing capability or a non-Integer value reads as 0.
	 */
	private static int getInt(Player_Capability.PlayerVariables vars, String key) {
		if (vars == null) {
			return 0;
		}

		Object value = vars.getData(key, Integer.class.getName());
		return value instanceof Integer integer ? integer : 0;
	}

	/**
	 * A missing capability or a non-Boolean value reads as false.
	 */
	private static boolean getBoolean(Player_Capability.PlayerVariables vars, String key) {
		if (vars == null) {
			return false;
		}

		Object value = vars.getData(key, Boolean.class.getName());
		return value instanceof Boolean bool && bool;
	}
}
