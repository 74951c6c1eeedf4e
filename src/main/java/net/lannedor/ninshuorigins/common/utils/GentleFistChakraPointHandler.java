/*
 * Tracks Gentle Fist strikes on arm, chest and leg points, blocks a point once enough hits land,
 * and blocks the whole chakra network once all three are blocked. Each blocked state lasts until a
 * recorded end tick. registerHit counts hits and starts blocks. tick expires blocks and applies
 * their penalties on every call, and the two event handlers cancel attacks and jumps while
 * blocked. Players keep this state in their capability variables; any other living entity keeps it
 * in its persistent NBT tag. Every accessor picks the store through getPlayerVars, and
 * migrateLegacyPlayerTags moves player values from the tag into the capability.
 */
package net.lannedor.ninshuorigins.common.utils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;

/**
 * Static-only holder; the private constructor prevents instances, and every method takes the
 * entity whose state it reads or writes.
 */
public final class GentleFistChakraPointHandler {

	/**
	 * A gap longer than this many ticks since the last recorded hit resets the counts of points
	 * that are not blocked.
	 */
	public static final long HIT_RESET_TICKS = 400L;
	/**
	 * Duration of a single point block; the blocked player's message presents it as 30 seconds.
	 */
	public static final long POINT_BLOCK_TICKS = 600L;
	/**
	 * Duration of a full network block, presented as 60 seconds; it also becomes the end tick of
	 * all three point blocks.
	 */
	public static final long NETWORK_BLOCK_TICKS = 1200L;

	/**
	 * Hits needed for a player-sized body; getRequiredHits scales these bases by the target's
	 * size.
	 */
	private static final int BASE_ARM_REQUIRED = 10;
	private static final int BASE_CHEST_REQUIRED = 14;
	private static final int BASE_LEG_REQUIRED = 10;
	/**
	 * Width and height whose product is the reference area, giving a size scale of exactly 1.
	 */
	private static final double REFERENCE_WIDTH = 0.6D;
	private static final double REFERENCE_HEIGHT = 1.8D;
	/**
	 * Bounds on the size scale, so required hits stay between 45% and 400% of the base before
	 * rounding up.
	 */
	private static final double MIN_SIZE_SCALE = 0.45D;
	private static final double MAX_SIZE_SCALE = 4.0D;
	/**
	 * Horizontal velocity is multiplied by this while legs are blocked, keeping 15% of it per
	 * application.
	 */
	private static final double LEG_MOVE_MULTIPLIER = 0.15D;

	/**
	 * Keys in the player capability variables; the end and network keys differ from the NBT keys
	 * below, so the two sets cannot be swapped.
	 */
	private static final String CAP_ARM_HITS = "GentleFistArmHits";
	private static final String CAP_CHEST_HITS = "GentleFistChestHits";
	private static final String CAP_LEG_HITS = "GentleFistLegHits";
	private static final String CAP_ARM_BLOCKED = "GentleFistArmBlocked";
	private static final String CAP_CHEST_BLOCKED = "GentleFistChestBlocked";
	private static final String CAP_LEG_BLOCKED = "GentleFistLegBlocked";
	private static final String CAP_ARM_END = "GentleFist_Arm_Block_EndTick";
	private static final String CAP_CHEST_END = "GentleFist_Chest_Block_EndTick";
	private static final String CAP_LEG_END = "GentleFist_Leg_Block_EndTick";
	private static final String CAP_NETWORK_BLOCKED = "Chakra_Blocked";
	private static final String CAP_NETWORK_END = "Chakra_Block_EndTick";
	private static final String CAP_LAST_HIT = "GentleFistLastHit";
	private static final String CAP_LAST_POINT = "GentleFistLastPoint";

	/**
	 * Keys in an entity's persistent NBT data; for players they are read only by
	 * migrateLegacyPlayerTags, which removes them after moving their values into the capability.
	 */
	private static final String TAG_ARM_HITS = "GentleFistArmHits";
	private static final String TAG_CHEST_HITS = "GentleFistChestHits";
	private static final String TAG_LEG_HITS = "GentleFistLegHits";
	private static final String TAG_ARM_BLOCKED = "GentleFistArmBlocked";
	private static final String TAG_CHEST_BLOCKED = "GentleFistChestBlocked";
	private static final String TAG_LEG_BLOCKED = "GentleFistLegBlocked";
	private static final String TAG_ARM_END = "GentleFistArmBlockedUntil";
	private static final String TAG_CHEST_END = "GentleFistChestBlockedUntil";
	private static final String TAG_LEG_END = "GentleFistLegBlockedUntil";
	private static final String TAG_NETWORK_BLOCKED = "GentleFistFullBlocked";
	private static final String TAG_NETWORK_END = "GentleFistFullBlockedUntil";
	private static final String TAG_LAST_HIT = "GentleFistLastHit";
	private static final String TAG_LAST_POINT = "GentleFistLastPoint";
	/**
	 * Stored only in a player's persistent data, never migrated; holds the tick before which the
	 * blocked-jump message is suppressed.
	 */
	private static final String TAG_JUMP_MESSAGE_COOLDOWN = "GentleFistJumpMessageCooldown";

	/**
	 * The three strikeable point groups; every key and display switch covers exactly these
	 * constants.
	 */
	public enum Point {
		ARM,
		CHEST,
		LEG
	}

	private GentleFistChakraPointHandler() {
	}

	/**
	 * True if the arm point is blocked or the full network is, since a network block disables
	 * every point.
	 */
	public static boolean isArmBlocked(LivingEntity entity) {
		return isNetworkBlocked(entity) || isPointBlocked(entity, Point.ARM);
	}

	public static boolean isChestBlocked(LivingEntity entity) {
		return isNetworkBlocked(entity) || isPointBlocked(entity, Point.CHEST);
	}

	public static boolean isLegBlocked(LivingEntity entity) {
		return isNetworkBlocked(entity) || isPointBlocked(entity, Point.LEG);
	}

	/**
	 * Reads the flag and end tick from the capability for players and from NBT otherwise,
	 * comparing the end with the current tick now.
	 */
	public static boolean isNetworkBlocked(LivingEntity entity) {
		if (entity == null)
			return false;

		long now = entity.m_9236_().m_46467_();
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null) {
			boolean blocked = getBoolean(vars, CAP_NETWORK_BLOCKED, false);
			long end = getLong(vars, CAP_NETWORK_END, 0L);
			// An end of zero or below means no expiry, so the flag alone decides; otherwise the
			// block holds while now is before end.
			return blocked && (end <= 0L || now < end);
		}

		CompoundTag tag = entity.getPersistentData();
		boolean blocked = tag.m_128471_(TAG_NETWORK_BLOCKED);
		long end = tag.m_128454_(TAG_NETWORK_END);
		return blocked && (end <= 0L || now < end);
	}

	/**
	 * Negative stored values read as zero; a missing capability value or NBT key also gives zero.
	 */
	public static int getHits(LivingEntity entity, Point point) {
		if (entity == null || point == null)
			return 0;

		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null)
			return Math.max(0, getInt(vars, capabilityHitKey(point), 0));

		return Math.max(0, entity.getPersistentData().m_128451_(entityHitKey(point)));
	}

	/**
	 * Scales the base by the square root of the target's box area over the player reference area,
	 * so the count follows linear size rather than area.
	 */
	public static int getRequiredHits(LivingEntity entity, Point point) {
		int base = switch (point) {
			case ARM -> BASE_ARM_REQUIRED;
			case CHEST -> BASE_CHEST_REQUIRED;
			case LEG -> BASE_LEG_REQUIRED;
		};

		if (entity == null)
			return base;

		// Scale the required hits with the target's size relative to a player-sized body
		double width = Math.max(0.1D, entity.m_20205_());
		double height = Math.max(0.1D, entity.m_20206_());
		double referenceArea = REFERENCE_WIDTH * REFERENCE_HEIGHT;
		double targetArea = width * height;
		// A body of width 1.2 and height 1.8 has area 2.16 against the reference 1.08, a ratio of
		// 2, so scale is about 1.414.
		double scale = Math.sqrt(targetArea / referenceArea);
		// A 0.1 by 0.1 body gives a scale near 0.096, which is raised to 0.45, so arm needs
		// ceil(10 × 0.45) = 5.
		scale = Math.max(MIN_SIZE_SCALE, Math.min(MAX_SIZE_SCALE, scale));

		// Rounds up so any fractional need costs a whole extra hit; chest at scale 1.414 needs
		// ceil(19.8) = 20, and the floor of 1 always leaves at least one hit.
		return Math.max(1, (int) Math.ceil(base * scale));
	}

	/**
	 * Applies one strike: it drains chakra, applies effects, advances the struck point's count,
	 * blocks the point at its threshold and the network when all three are blocked, then syncs the
	 * target.
	 */
	public static void registerHit(Player attacker, LivingEntity target, Point point, int chakraDrain, boolean heavy) {
		if (attacker == null || target == null || point == null || !target.m_6084_() || target.m_213877_())
			return;
		// Returns when m_5776_ on the attacker's level is true, so state changes only where it is
		// false.
		if (attacker.m_9236_().m_5776_())
			return;

		// Migrates first so every read below sees merged capability values rather than leftover
		// NBT ones.
		migrateLegacyPlayerTags(target);

		long now = target.m_9236_().m_46467_();
		long lastHit = getLastHit(target);
		// A last hit of zero means none is recorded, so a first strike never triggers the reset;
		// blocked points keep their full count.
		if (lastHit > 0L && now - lastHit > HIT_RESET_TICKS) {
			for (Point resetPoint : Point.values()) {
				if (!isPointBlocked(target, resetPoint))
					setHits(target, resetPoint, 0);
			}
		}

		// The last hit is stamped before counting, so the next call measures its gap from this
		// strike.
		setLastHit(target, now);
		setLastPoint(target, point);
		drainChakra(target, Math.max(0, chakraDrain));
		applyImmediateHitEffects(attacker, target, point, heavy);

		// A chest strike cancels chakra charging at once, even before the chest point is blocked.
		if (point == Point.CHEST)
			stopChakraCharging(target);

		// Progress is shown on both branches; only an unblocked point advances, so hits on a
		// blocked point change no count.
		if (!isPointBlocked(target, point)) {
			int required = getRequiredHits(target, point);
			// Capped at required, so with an arm at 9 of 10, next is 10, which reaches the
			// threshold and blocks the point.
			int next = Math.min(required, getHits(target, point) + 1);
			setHits(target, point, next);
			showProgress(attacker, target, point);

			if (next >= required) {
				blockPoint(attacker, target, point, now);
			} else if (target instanceof ServerPlayer targetPlayer && targetPlayer != attacker) {
				targetPlayer.m_5661_(Component.m_237113_("§bYour " + displayName(point)
						+ " chakra point was struck: §f" + next + "§7/§f" + required), true);
			}
		} else {
			showProgress(attacker, target, point);
		}

		// Checked after the block above, so the strike that blocks the last point also blocks the
		// network; the second test stops a repeat block from restarting its timer.
		if (allPointsBlocked(target) && !isNetworkBlocked(target))
			blockNetwork(attacker, target, now);

		// Sent once at the end rather than after each write, so a player receives all of this
		// strike's changes together.
		syncPlayer(target);
	}

	/**
	 * Expires finished blocks, then reapplies penalties for those still active; called per entity,
	 * and it returns early on the m_5776_ side or when there is no state.
	 */
	public static void tick(LivingEntity entity) {
		if (entity == null || entity.m_9236_().m_5776_())
			return;

		migrateLegacyPlayerTags(entity);
		// Skips entities with nothing recorded so most calls do no further work.
		if (!hasAnyState(entity))
			return;

		long now = entity.m_9236_().m_46467_();
		boolean dirty = false;

		// Uses the raw flag so an expired network block is still found and cleared; clearAll also
		// wipes every point and all hit counts.
		if (rawNetworkBlocked(entity)) {
			long end = getNetworkEnd(entity);
			if (end > 0L && now >= end) {
				clearAll(entity);
				dirty = true;
				if (entity instanceof ServerPlayer player)
					player.m_5661_(Component.m_237113_("§aYour chakra network recovered."), true);
			}
		}

		// Point blocks expire on their own only when no network block is active; a network block
		// sets every point to its own end, so they clear together.
		if (!isNetworkBlocked(entity)) {
			for (Point point : Point.values()) {
				if (rawPointBlocked(entity, point)) {
					long end = getPointEnd(entity, point);
					if (end > 0L && now >= end) {
						clearPoint(entity, point);
						dirty = true;
						if (entity instanceof ServerPlayer player)
							player.m_5661_(Component.m_237113_("§aYour " + displayName(point)
									+ " chakra points recovered."), true);
					}
				}
			}
		}

		// Recomputed after any clearing, so penalties below apply only to blocks that survived
		// this call.
		boolean networkBlocked = isNetworkBlocked(entity);
		boolean armBlocked = networkBlocked || isPointBlocked(entity, Point.ARM);
		boolean chestBlocked = networkBlocked || isPointBlocked(entity, Point.CHEST);
		boolean legBlocked = networkBlocked || isPointBlocked(entity, Point.LEG);

		// The effects last 5 ticks, so they stay only while this runs each tick and drop off soon
		// after the block ends.
		if (armBlocked) {
			entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 5, 10, false, false));
			entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 5, 10, false, false));
			Player_Capability.PlayerVariables vars = getPlayerVars(entity);
			// A blocked arm forces the player's isBlocking variable off every tick, not just once.
			if (vars != null && getBoolean(vars, "isBlocking", false)) {
				vars.setData("isBlocking", Boolean.class.getName(), false);
				dirty = true;
			}
			// The mob's navigation is stopped each tick while its arms are blocked.
			if (entity instanceof Mob mob)
				mob.m_21573_().m_26573_();
		}

		// stopChakraCharging reports true only when a capability flag was turned off, so only real
		// changes mark the player for sync.
		if (chestBlocked && stopChakraCharging(entity))
			dirty = true;

		if (legBlocked) {
			entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 10, false, false));
			if (entity instanceof Player player)
				player.m_6858_(false);

			Vec3 motion = entity.m_20184_();
			double nextY = motion.f_82480_;
			// Upward velocity is zeroed unless m_20069_ or m_20077_ holds for the entity, which
			// prevents jumps and climbing while leaving downward motion intact.
			if (nextY > 0.0D && !entity.m_20069_() && !entity.m_20077_())
				nextY = 0.0D;

			// Applied each tick, so horizontal speed 1.0 falls to 0.15 and then 0.0225 on the next
			// call.
			entity.m_20334_(motion.f_82479_ * LEG_MOVE_MULTIPLIER, nextY,
					motion.f_82481_ * LEG_MOVE_MULTIPLIER);
			entity.f_19812_ = true;
			entity.f_19864_ = true;
			if (entity instanceof Mob mob)
				mob.m_21573_().m_26573_();
		}

		// While the network is blocked, chakra is forced to zero every tick, so any regeneration
		// elsewhere is undone.
		if (networkBlocked) {
			Player_Capability.PlayerVariables vars = getPlayerVars(entity);
			if (vars != null) {
				if (getInt(vars, "Chakra", 0) != 0) {
					vars.setData("Chakra", Integer.class.getName(), 0);
					dirty = true;
				}
				if (getBoolean(vars, "GentleFistActive", false)) {
					vars.setData("GentleFistActive", Boolean.class.getName(), false);
					dirty = true;
				}
			} else if (entity instanceof NinjaEntity ninja) {
				ninja.setChargingChakra(false);
				int chakra = Math.max(0, ninja.getChakra());
				if (chakra > 0)
					ninja.consumeChakra(chakra);
			}
		}

		// Syncs only when a capability value changed here.
		if (dirty)
			syncPlayer(entity);
	}

	/**
	 * Shortens active blocks by bonusTicks without ending them before now; zero or negative
	 * bonuses and blocks with no future end are ignored.
	 */
	public static void accelerateRecovery(LivingEntity entity, long bonusTicks) {
		if (entity == null || entity.m_9236_().m_5776_() || bonusTicks <= 0L)
			return;

		long now = entity.m_9236_().m_46467_();
		if (rawNetworkBlocked(entity)) {
			long end = getNetworkEnd(entity);
			if (end > now) {
				// With end 1000, now 900 and a bonus of 200, the result is max(900, 800) = 900, so
				// the next tick call sees now >= end and clears the block.
				long acceleratedEnd = Math.max(now, end - bonusTicks);
				setNetworkBlocked(entity, true, acceleratedEnd);
				// Every point still flagged receives the same shortened end, keeping it aligned
				// with the network for the combined expiry in tick.
				for (Point point : Point.values()) {
					if (rawPointBlocked(entity, point))
						setPointBlocked(entity, point, true, acceleratedEnd);
				}
				syncPlayer(entity);
			}
			// While a network block is flagged, individual point timers are not shortened
			// separately.
			return;
		}

		// Without a network block, each point is shortened on its own, and only a change triggers
		// a sync.
		boolean changed = false;
		for (Point point : Point.values()) {
			if (rawPointBlocked(entity, point)) {
				long end = getPointEnd(entity, point);
				if (end > now) {
					setPointBlocked(entity, point, true, Math.max(now, end - bonusTicks));
					changed = true;
				}
			}
		}

		if (changed)
			syncPlayer(entity);
	}

	/**
	 * Cancels an attack whose source entity is a living entity with blocked arms or a blocked
	 * network.
	 */
	public static void handleBlockedAttack(LivingAttackEvent event) {
		if (event == null)
			return;

		Entity sourceEntity = event.getSource().m_7639_();
		if (!(sourceEntity instanceof LivingEntity attacker))
			return;

		boolean networkBlocked = isNetworkBlocked(attacker);
		boolean armBlocked = isArmBlocked(attacker);
		if (!networkBlocked && !armBlocked)
			return;

		Entity directEntity = event.getSource().m_7640_();
		// No direct entity, or a direct entity equal to the source, counts as a melee hit; a
		// different direct entity means something else carried the attack.
		boolean directMelee = directEntity == null || directEntity == sourceEntity;
		// An arm block stops only melee hits; a network block cancels anything sourced by the
		// attacker, indirect attacks included.
		if (!networkBlocked && !directMelee)
			return;

		// Cancels before the side effects below, so the attack is cancelled even if the attacker
		// is not a mob, ninja or player.
		event.setCanceled(true);

		if (attacker instanceof Mob mob)
			mob.m_21573_().m_26573_();
		if (attacker instanceof NinjaEntity ninja)
			ninja.setChargingChakra(false);

		if (attacker instanceof ServerPlayer player) {
			player.m_5661_(Component.m_237113_(networkBlocked
					? "§cYour chakra network is blocked."
					: "§cYour arm chakra points are blocked."), true);
		}
	}

	/**
	 * Cancels the effect of a jump by any entity whose legs or network are blocked, after the jump
	 * has begun.
	 */
	public static void handleBlockedJump(LivingEvent.LivingJumpEvent event) {
		if (event == null)
			return;

		LivingEntity entity = event.getEntity();
		if (!isLegBlocked(entity))
			return;

		Vec3 motion = entity.m_20184_();
		// Vertical velocity is zeroed outright here, unlike tick, which zeroes only upward motion
		// and only outside the m_20069_ and m_20077_ cases.
		entity.m_20334_(motion.f_82479_ * LEG_MOVE_MULTIPLIER, 0.0D, motion.f_82481_ * LEG_MOVE_MULTIPLIER);
		entity.f_19812_ = true;
		entity.f_19864_ = true;
		if (entity instanceof Mob mob)
			mob.m_21573_().m_26573_();

		if (entity instanceof ServerPlayer player) {
			CompoundTag tag = player.getPersistentData();
			long now = player.m_9236_().m_46467_();
			// A missing key reads as zero, so the first blocked jump always shows the message.
			long cooldown = tag.m_128454_(TAG_JUMP_MESSAGE_COOLDOWN);
			if (now >= cooldown) {
				player.m_5661_(Component.m_237113_("§cYour leg chakra points are blocked."), true);
				// Suppresses the message for 20 ticks, so held or repeated jumps do not send it
				// every tick.
				tag.m_128356_(TAG_JUMP_MESSAGE_COOLDOWN, now + 20L);
			}
		}
	}

	/**
	 * Blocks one point for POINT_BLOCK_TICKS, applies the point's immediate lockout and tells both
	 * sides.
	 */
	private static void blockPoint(Player attacker, LivingEntity target, Point point, long now) {
		long end = now + POINT_BLOCK_TICKS;
		setPointBlocked(target, point, true, end);
		// Sets the count to the full requirement so progress shows the point as complete while it
		// is blocked.
		setHits(target, point, getRequiredHits(target, point));

		// Each point cancels the state it governs immediately instead of waiting for the next tick
		// call.
		switch (point) {
			case ARM -> {
				Player_Capability.PlayerVariables vars = getPlayerVars(target);
				if (vars != null)
					vars.setData("isBlocking", Boolean.class.getName(), false);
			}
			case CHEST -> stopChakraCharging(target);
			case LEG -> {
				if (target instanceof Player player)
					player.m_6858_(false);
			}
		}

		// The effect wording and the 30 seconds are fixed text, not derived from the block
		// duration.
		if (target instanceof ServerPlayer targetPlayer) {
			String effect = switch (point) {
				case ARM -> "No punches, uppercuts, weapons, or blocking";
				case CHEST -> "No chakra or nature-chakra charging";
				case LEG -> "No kicks, jumping, sprinting, or dashing";
			};
			targetPlayer.m_5661_(Component.m_237113_("§bYour " + displayName(point)
					+ " chakra points were blocked! " + effect + " for 30 seconds."), true);
		}

		if (attacker instanceof ServerPlayer serverAttacker) {
			serverAttacker.m_5661_(Component.m_237113_("§cBlocked " + targetName(target) + "'s "
					+ displayName(point) + " chakra points for 30 seconds!"), true);
		}
	}

	/**
	 * Blocks the network and all three points with one end tick, then drains all chakra.
	 */
	private static void blockNetwork(Player attacker, LivingEntity target, long now) {
		long end = now + NETWORK_BLOCK_TICKS;
		setNetworkBlocked(target, true, end);
		// Points already blocked get the longer network end too, so they stay blocked until the
		// network recovers.
		for (Point point : Point.values()) {
			setPointBlocked(target, point, true, end);
			setHits(target, point, getRequiredHits(target, point));
		}

		stopChakraCharging(target);
		// Players lose chakra and GentleFistActive through their capability; a NinjaEntity spends
		// its chakra instead.
		Player_Capability.PlayerVariables vars = getPlayerVars(target);
		if (vars != null) {
			vars.setData("Chakra", Integer.class.getName(), 0);
			vars.setData("GentleFistActive", Boolean.class.getName(), false);
		} else if (target instanceof NinjaEntity ninja) {
			int chakra = Math.max(0, ninja.getChakra());
			if (chakra > 0)
				ninja.consumeChakra(chakra);
			ninja.setChargingChakra(false);
		}

		if (target instanceof ServerPlayer targetPlayer) {
			targetPlayer.m_5661_(Component.m_237113_("§dYour entire chakra network has been blocked for 60 seconds!"), true);
		}
		if (attacker instanceof ServerPlayer serverAttacker) {
			serverAttacker.m_5661_(Component.m_237113_("§dBlocked " + targetName(target)
					+ "'s entire chakra network for 60 seconds!"), true);
		}
	}

	/**
	 * Applies per-strike status effects whose duration and amplifier rise when heavy; leg strikes
	 * also knock the target back.
	 */
	private static void applyImmediateHitEffects(Player attacker, LivingEntity target, Point point, boolean heavy) {
		switch (point) {
			case ARM -> {
				// Arm hits give two effects for 100 ticks at amplifier 1, or 160 ticks at
				// amplifier 2 when heavy.
				target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, heavy ? 160 : 100, heavy ? 2 : 1, false, false));
				target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, heavy ? 160 : 100, heavy ? 2 : 1, false, false));
			}
			case CHEST -> {
				target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, heavy ? 80 : 50, heavy ? 1 : 0, false, false));
				target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, heavy ? 120 : 70, heavy ? 1 : 0, false, false));
			}
			case LEG -> {
				target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, heavy ? 180 : 120, heavy ? 3 : 2, false, false));
				// Direction from attacker to target with height removed, so the knockback is
				// horizontal apart from the fixed lift.
				Vec3 away = target.m_20182_().m_82546_(attacker.m_20182_());
				away = new Vec3(away.f_82479_, 0.0D, away.f_82481_);
				// When both stand at almost the same spot, the attacker's m_20154_ vector,
				// flattened, is used instead.
				if (away.m_82556_() < 1.0E-4D) {
					Vec3 look = attacker.m_20154_();
					away = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
				}
				// Normalized only when non-zero, so a vertical look leaves a zero vector and the
				// knockback is lift only.
				if (away.m_82556_() > 1.0E-4D)
					away = away.m_82541_();

				// Heavy leg strikes push 2.4 horizontally with 0.5 lift; light ones push 0.75 with
				// 0.18.
				double power = heavy ? 2.4D : 0.75D;
				double up = heavy ? 0.5D : 0.18D;
				target.m_5997_(away.f_82479_ * power, up, away.f_82481_ * power);
				target.f_19864_ = true;
				target.f_19812_ = true;
			}
		}
	}

	/**
	 * Sends the attacker one line with the struck point and all three point states; nothing is
	 * sent when the attacker is not a ServerPlayer.
	 */
	private static void showProgress(Player attacker, LivingEntity target, Point struckPoint) {
		if (!(attacker instanceof ServerPlayer serverAttacker))
			return;

		serverAttacker.m_5661_(Component.m_237113_("§f" + targetName(target)
				+ " §7[§f" + displayName(struckPoint) + " hit§7] §fArm "
				+ pointProgress(target, Point.ARM) + " §8| §fChest "
				+ pointProgress(target, Point.CHEST) + " §8| §fLeg "
				+ pointProgress(target, Point.LEG)), true);
	}

	/**
	 * A blocked point shows as BLOCKED, otherwise as hits over required, such as 3/10.
	 */
	private static String pointProgress(LivingEntity target, Point point) {
		if (isPointBlocked(target, point))
			return "§cBLOCKED";
		return "§b" + getHits(target, point) + "§7/§b" + getRequiredHits(target, point);
	}

	/**
	 * Uses timed checks, so a point whose end has passed but has not yet been cleared counts as
	 * unblocked.
	 */
	private static boolean allPointsBlocked(LivingEntity target) {
		return isPointBlocked(target, Point.ARM)
				&& isPointBlocked(target, Point.CHEST)
				&& isPointBlocked(target, Point.LEG);
	}

	/**
	 * Players are tested by values, while other entities are tested only by key presence,
	 * including the last-hit key.
	 */
	private static boolean hasAnyState(LivingEntity entity) {
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null) {
			return getHits(entity, Point.ARM) > 0
					|| getHits(entity, Point.CHEST) > 0
					|| getHits(entity, Point.LEG) > 0
					|| rawPointBlocked(entity, Point.ARM)
					|| rawPointBlocked(entity, Point.CHEST)
					|| rawPointBlocked(entity, Point.LEG)
					|| rawNetworkBlocked(entity);
		}

		// setHits and setPointBlocked write keys even for zero or false, so an entity struck once
		// keeps passing this check.
		CompoundTag tag = entity.getPersistentData();
		return tag.m_128441_(TAG_LAST_HIT)
				|| tag.m_128441_(TAG_ARM_HITS)
				|| tag.m_128441_(TAG_CHEST_HITS)
				|| tag.m_128441_(TAG_LEG_HITS)
				|| tag.m_128441_(TAG_ARM_BLOCKED)
				|| tag.m_128441_(TAG_CHEST_BLOCKED)
				|| tag.m_128441_(TAG_LEG_BLOCKED)
				|| tag.m_128441_(TAG_NETWORK_BLOCKED);
	}

	/**
	 * Clears both charging flags for players and reports whether either was set; for a NinjaEntity
	 * it stops charging but returns false.
	 */
	private static boolean stopChakraCharging(LivingEntity entity) {
		boolean changed = false;
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null) {
			if (getBoolean(vars, "Charge_Chakra", false)) {
				vars.setData("Charge_Chakra", Boolean.class.getName(), false);
				changed = true;
			}
			if (getBoolean(vars, "Charge_NatureChakra", false)) {
				vars.setData("Charge_NatureChakra", Boolean.class.getName(), false);
				changed = true;
			}
		} else if (entity instanceof NinjaEntity ninja) {
			ninja.setChargingChakra(false);
		}
		return changed;
	}

	/**
	 * Non-positive amounts do nothing; a player's chakra floors at zero, while a NinjaEntity
	 * spends no more than it holds.
	 */
	private static void drainChakra(LivingEntity target, int amount) {
		if (amount <= 0)
			return;

		Player_Capability.PlayerVariables vars = getPlayerVars(target);
		if (vars != null) {
			int chakra = getInt(vars, "Chakra", 0);
			// With 30 chakra and a drain of 50, the stored value becomes 0, not -20.
			vars.setData("Chakra", Integer.class.getName(), Math.max(0, chakra - amount));
			return;
		}

		if (target instanceof NinjaEntity ninja) {
			int drain = Math.min(Math.max(0, ninja.getChakra()), amount);
			if (drain > 0)
				ninja.consumeChakra(drain);
		}
	}

	/**
	 * Applies the expiry rule to the raw flag: an end of zero or below never expires, otherwise
	 * the block lasts while now is before end.
	 */
	private static boolean isPointBlocked(LivingEntity entity, Point point) {
		if (entity == null || point == null)
			return false;

		long now = entity.m_9236_().m_46467_();
		if (!rawPointBlocked(entity, point))
			return false;

		long end = getPointEnd(entity, point);
		return end <= 0L || now < end;
	}

	/**
	 * Flag only, ignoring the end tick; tick and accelerateRecovery use it to find blocks whose
	 * time has passed.
	 */
	private static boolean rawPointBlocked(LivingEntity entity, Point point) {
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null)
			return getBoolean(vars, capabilityBlockedKey(point), false);
		return entity.getPersistentData().m_128471_(entityBlockedKey(point));
	}

	private static boolean rawNetworkBlocked(LivingEntity entity) {
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null)
			return getBoolean(vars, CAP_NETWORK_BLOCKED, false);
		return entity.getPersistentData().m_128471_(TAG_NETWORK_BLOCKED);
	}

	/**
	 * Returns zero when nothing is stored, which timed checks treat as no expiry.
	 */
	private static long getPointEnd(LivingEntity entity, Point point) {
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null)
			return getLong(vars, capabilityEndKey(point), 0L);
		return entity.getPersistentData().m_128454_(entityEndKey(point));
	}

	private static long getNetworkEnd(LivingEntity entity) {
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null)
			return getLong(vars, CAP_NETWORK_END, 0L);
		return entity.getPersistentData().m_128454_(TAG_NETWORK_END);
	}

	/**
	 * Clamps to the size-scaled requirement at write time, so a larger stored count is cut to the
	 * current cap.
	 */
	private static void setHits(LivingEntity entity, Point point, int hits) {
		int clamped = Math.max(0, Math.min(getRequiredHits(entity, point), hits));
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null) {
			vars.setData(capabilityHitKey(point), Integer.class.getName(), clamped);
		} else {
			entity.getPersistentData().m_128405_(entityHitKey(point), clamped);
		}
	}

	/**
	 * In the capability the end is written as zero when unblocking; in NBT the end key is removed
	 * instead.
	 */
	private static void setPointBlocked(LivingEntity entity, Point point, boolean blocked, long end) {
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null) {
			vars.setData(capabilityBlockedKey(point), Boolean.class.getName(), blocked);
			vars.setData(capabilityEndKey(point), Long.class.getName(), blocked ? end : 0L);
		} else {
			CompoundTag tag = entity.getPersistentData();
			tag.m_128379_(entityBlockedKey(point), blocked);
			if (blocked)
				tag.m_128356_(entityEndKey(point), end);
			else
				tag.m_128473_(entityEndKey(point));
		}
	}

	/**
	 * Same storage rule as setPointBlocked, applied to the network flag and its end tick.
	 */
	private static void setNetworkBlocked(LivingEntity entity, boolean blocked, long end) {
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null) {
			vars.setData(CAP_NETWORK_BLOCKED, Boolean.class.getName(), blocked);
			vars.setData(CAP_NETWORK_END, Long.class.getName(), blocked ? end : 0L);
		} else {
			CompoundTag tag = entity.getPersistentData();
			tag.m_128379_(TAG_NETWORK_BLOCKED, blocked);
			if (blocked)
				tag.m_128356_(TAG_NETWORK_END, end);
			else
				tag.m_128473_(TAG_NETWORK_END);
		}
	}

	/**
	 * Zero when no hit has been recorded, which registerHit treats as no previous hit.
	 */
	private static long getLastHit(LivingEntity entity) {
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null)
			return getLong(vars, CAP_LAST_HIT, 0L);
		return entity.getPersistentData().m_128454_(TAG_LAST_HIT);
	}

	private static void setLastHit(LivingEntity entity, long tick) {
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null)
			vars.setData(CAP_LAST_HIT, Long.class.getName(), tick);
		else
			entity.getPersistentData().m_128356_(TAG_LAST_HIT, tick);
	}

	private static void setLastPoint(LivingEntity entity, Point point) {
		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars != null)
			vars.setData(CAP_LAST_POINT, String.class.getName(), point.name());
		else
			entity.getPersistentData().m_128359_(TAG_LAST_POINT, point.name());
	}

	/**
	 * Unblocks the point and zeroes its count, so the next strike starts again from one.
	 */
	private static void clearPoint(LivingEntity entity, Point point) {
		setPointBlocked(entity, point, false, 0L);
		setHits(entity, point, 0);
	}

	/**
	 * Clears the network flag and then every point, leaving no blocked state or counts.
	 */
	private static void clearAll(LivingEntity entity) {
		setNetworkBlocked(entity, false, 0L);
		for (Point point : Point.values())
			clearPoint(entity, point);
	}

	// Moves gentle-fist state kept in a player's persistent data into the player capability
	private static void migrateLegacyPlayerTags(LivingEntity entity) {
		// Only players move data; other entities keep their state in NBT, and a player without
		// capability variables is left unchanged.
		if (!(entity instanceof Player))
			return;

		Player_Capability.PlayerVariables vars = getPlayerVars(entity);
		if (vars == null)
			return;

		CompoundTag tag = entity.getPersistentData();
		boolean changed = false;
		for (Point point : Point.values()) {
			String tagHit = entityHitKey(point);
			String tagBlocked = entityBlockedKey(point);
			String tagEnd = entityEndKey(point);
			if (tag.m_128441_(tagHit)) {
				// Merges by the larger count, so a strike counted in both stores is not lost or
				// doubled.
				int merged = Math.max(getHits(entity, point), tag.m_128451_(tagHit));
				setHits(entity, point, merged);
				tag.m_128473_(tagHit);
				changed = true;
			}
			if (tag.m_128471_(tagBlocked)) {
				long oldEnd = tag.m_128454_(tagEnd);
				long currentEnd = getPointEnd(entity, point);
				// The later end tick wins, so merging never shortens a block.
				setPointBlocked(entity, point, true, Math.max(oldEnd, currentEnd));
				tag.m_128473_(tagBlocked);
				tag.m_128473_(tagEnd);
				changed = true;
			}
		}

		if (tag.m_128471_(TAG_NETWORK_BLOCKED)) {
			long oldEnd = tag.m_128454_(TAG_NETWORK_END);
			long currentEnd = getNetworkEnd(entity);
			setNetworkBlocked(entity, true, Math.max(oldEnd, currentEnd));
			tag.m_128473_(TAG_NETWORK_BLOCKED);
			tag.m_128473_(TAG_NETWORK_END);
			changed = true;
		}
		// Keeps the more recent last-hit tick so the reset window in registerHit measures from the
		// newest strike.
		if (tag.m_128441_(TAG_LAST_HIT)) {
			setLastHit(entity, Math.max(getLastHit(entity), tag.m_128454_(TAG_LAST_HIT)));
			tag.m_128473_(TAG_LAST_HIT);
			changed = true;
		}
		// The stored last point overwrites the capability value with no comparison.
		if (tag.m_128441_(TAG_LAST_POINT)) {
			vars.setData(CAP_LAST_POINT, String.class.getName(), tag.m_128461_(TAG_LAST_POINT));
			tag.m_128473_(TAG_LAST_POINT);
			changed = true;
		}

		if (changed)
			syncPlayer(entity);
	}

	/**
	 * Only players have capability variables; null sends every accessor to the entity's persistent
	 * NBT data.
	 */
	private static Player_Capability.PlayerVariables getPlayerVars(LivingEntity entity) {
		return entity instanceof Player player ? CapabilityUtils.getPlayerVariables(player) : null;
	}

	/**
	 * Pushes the capability to the player; other entities have nothing to sync.
	 */
	private static void syncPlayer(LivingEntity entity) {
		if (entity instanceof ServerPlayer player) {
			Player_Capability.PlayerVariables vars = getPlayerVars(player);
			if (vars != null)
				vars.sync(player);
		}
	}

	/**
	 * Returns the fallback unless the stored value is exactly an Integer; getLong and getBoolean
	 * apply the same rule to their types.
	 */
	private static int getInt(Player_Capability.PlayerVariables vars, String key, int fallback) {
		if (vars == null)
			return fallback;
		Object value = vars.getData(key, Integer.class.getName());
		return value instanceof Integer integer ? integer : fallback;
	}

	private static long getLong(Player_Capability.PlayerVariables vars, String key, long fallback) {
		if (vars == null)
			return fallback;
		Object value = vars.getData(key, Long.class.getName());
		return value instanceof Long longValue ? longValue : fallback;
	}

	private static boolean getBoolean(Player_Capability.PlayerVariables vars, String key, boolean fallback) {
		if (vars == null)
			return fallback;
		Object value = vars.getData(key, Boolean.class.getName());
		return value instanceof Boolean booleanValue ? booleanValue : fallback;
	}

	/**
	 * Maps a point to its capability hit key; the next two methods give the blocked and end keys.
	 */
	private static String capabilityHitKey(Point point) {
		return switch (point) {
			case ARM -> CAP_ARM_HITS;
			case CHEST -> CAP_CHEST_HITS;
			case LEG -> CAP_LEG_HITS;
		};
	}

	private static String capabilityBlockedKey(Point point) {
		return switch (point) {
			case ARM -> CAP_ARM_BLOCKED;
			case CHEST -> CAP_CHEST_BLOCKED;
			case LEG -> CAP_LEG_BLOCKED;
		};
	}

	private static String capabilityEndKey(Point point) {
		return switch (point) {
			case ARM -> CAP_ARM_END;
			case CHEST -> CAP_CHEST_END;
			case LEG -> CAP_LEG_END;
		};
	}

	/**
	 * Maps a point to its NBT hit key; the next two methods give the NBT blocked and end keys.
	 */
	private static String entityHitKey(Point point) {
		return switch (point) {
			case ARM -> TAG_ARM_HITS;
			case CHEST -> TAG_CHEST_HITS;
			case LEG -> TAG_LEG_HITS;
		};
	}

	private static String entityBlockedKey(Point point) {
		return switch (point) {
			case ARM -> TAG_ARM_BLOCKED;
			case CHEST -> TAG_CHEST_BLOCKED;
			case LEG -> TAG_LEG_BLOCKED;
		};
	}

	private static String entityEndKey(Point point) {
		return switch (point) {
			case ARM -> TAG_ARM_END;
			case CHEST -> TAG_CHEST_END;
			case LEG -> TAG_LEG_END;
		};
	}

	/**
	 * Lower-case point name used inside every chat message.
	 */
	private static String displayName(Point point) {
		return switch (point) {
			case ARM -> "arm";
			case CHEST -> "chest";
			case LEG -> "leg";
		};
	}

	/**
	 * Falls back to the entity type's name when the display name is blank.
	 */
	private static String targetName(LivingEntity target) {
		String name = target.m_5446_().getString();
		if (name == null || name.isBlank())
			name = target.m_6095_().m_20676_().getString();
		return name;
	}
}
