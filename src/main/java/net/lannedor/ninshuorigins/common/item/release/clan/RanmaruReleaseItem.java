/*
 * Defines a release item carrying two ninjutsu, Chakra Ghost and Self Ghost, each gated by a
 * one-time JP unlock stored as an id under a shared capability field. A cast first passes
 * ensureUnlocked, which spends JP and syncs player variables on first use, then a per-player
 * cooldown read from persistent data, then the chakra or spawn work. Self Ghost is a toggle whose
 * state lives in player variables and can be read by other code through isSelfGhostActive. Chakra
 * Ghost spawns a batch of ghost entities ahead of the player after capping how many already live
 * nearby.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.ranmaru.ChakraGhost;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public class RanmaruReleaseItem extends Release_Base {
	public RanmaruReleaseItem() {
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new ChakraGhostJutsu(), new SelfGhostJutsu());
	}

	/**
	 * Shared unlock logic: each subclass supplies an id, recorded under CAP_FIELD once unlocked,
	 * and a JP price paid only once.
	 */
	public abstract static class UnlockableRanmaruJutsu extends NinshuJutsu {
		protected static final String CAP_FIELD = "Unlocked_Ranmaru_Jutsu";

		protected abstract int getId();
		protected abstract int unlockCost();

		/**
		 * Returns true if the jutsu is already unlocked or the unlock succeeds now; otherwise it
		 * tells the player why and returns false. Example: Chakra Ghost (cost 70) with 100 JP
		 * leaves 30 JP and records id 1, while 60 JP changes nothing.
		 */
		protected boolean ensureUnlocked(Player player, Level world, String jutsuName) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			if (vars == null) return false;
			if (EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId())) return true;

			int jp = getInt(vars, "JP");
			if (jp < unlockCost()) {
				player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§cNot enough JP to unlock " + jutsuName + ". Need " + unlockCost() + "."), true);
				return false;
			}
			// JP is deducted and the id recorded before the single sync, so the client receives
			// both changes together.
			vars.setData("JP", Integer.class.getName(), jp - unlockCost());
			EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
			vars.sync(player);
			player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§aYou unlocked " + jutsuName + "!"), true);
			return true;
		}

		/**
		 * Missing variables or a non-Integer value read as 0, so an absent JP entry blocks any
		 * unlock with a positive cost.
		 */
		protected static int getInt(Player_Capability.PlayerVariables vars, String key) {
			if (vars == null) return 0;
			Object value = vars.getData(key, Integer.class.getName());
			return value instanceof Integer? (Integer)value : 0;
		}

		/**
		 * Every player counts as unlocked here; the JP gate runs at cast time in ensureUnlocked.
		 */
		@Override
		public boolean isUnlocked(LivingEntity player, Level world) {
			return player instanceof Player;
		}
	}

	/**
	 * Toggle: a cast while active switches it off for free, skipping the unlock, cooldown and
	 * chakra checks; a cast while inactive unlocks if needed, takes 18 chakra and starts a 20-tick
	 * cooldown.
	 */
	public static class SelfGhostJutsu extends UnlockableRanmaruJutsu {
		public static final String SELF_GHOST_ACTIVE_KEY = "SelfGhost_Active";
		private static final String CHAKRA_KEY = "Chakra";
		private static final String COOLDOWN_TAG = "SelfGhostCooldown";
		private static final int ACTIVATE_CHAKRA_COST = 18;
		private static final int COOLDOWN_TICKS = 20;

		@Override protected int getId() { return 2; }
		@Override protected int unlockCost() { return 50; }
		/**
		 * Reports zero; executeJutsu takes the 18 chakra itself, and only when switching on.
		 */
		@Override public int getCost() { return 0; }

		@Override
		public boolean onCooldown(LivingEntity player, Level world) {
			// While active, the jutsu can always be toggled off
			if (player instanceof Player p && isSelfGhostActive(p)) return false;
			// Any positive tick count under the tag means cooldown; a missing tag reads as 0.
			return player.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
		}

		@Override
		public ResourceLocation getIconLocation(LivingEntity player) {
			return new ResourceLocation("ninshuorigins", "textures/release/ranmaru/self_ghost.png");
		}

		@Override
		public void executeJutsu(LivingEntity player, Level world, float strength) {
			// Runs only server-side with a ServerPlayer, since it edits capability data and sends
			// a packet to that player.
			if (world.f_46443_) return;
			if (!(player instanceof ServerPlayer sp)) return;

			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(sp);
			if (vars == null) return;

			boolean active = getBool(vars, SELF_GHOST_ACTIVE_KEY);
			if (active) {
				setSelfGhost(sp, vars, false);
				sp.m_5661_(net.minecraft.network.chat.Component.m_237113_("§7Self Ghost deactivated."), true);
				sp.m_9236_().m_5594_(null, sp.m_20183_(), SoundEvents.f_144242_, SoundSource.PLAYERS, 0.65F, 0.75F);
				return;
			}

			// Unlocking comes before the cooldown and chakra checks, so a first cast can spend JP
			// and still stop at either of them.
			if (!ensureUnlocked(sp, world, "Self Ghost")) return;
			if (onCooldown(sp, world)) {
				sp.m_5661_(net.minecraft.network.chat.Component.m_237113_("§cJutsu is on cooldown."), true);
				return;
			}

			int chakra = getInt(vars, CHAKRA_KEY, 0);
			if (chakra < ACTIVATE_CHAKRA_COST) {
				sp.m_5661_(net.minecraft.network.chat.Component.m_237113_("§cNot enough chakra for Self Ghost. Need " + ACTIVATE_CHAKRA_COST + "."), true);
				return;
			}

			setInt(vars, CHAKRA_KEY, Math.max(0, chakra - ACTIVATE_CHAKRA_COST));
			setSelfGhost(sp, vars, true);
			// The cooldown is written to server persistent data and mirrored to this player's
			// client by a packet with the same tag and tick count.
			sp.getPersistentData().m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
			NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));

			sp.m_5661_(net.minecraft.network.chat.Component.m_237113_("§dSelf Ghost activated."), true);
		}

		/**
		 * Static so other code can read or set the toggle without an instance; missing variables
		 * read as inactive.
		 */
		public static boolean isSelfGhostActive(Player player) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			return vars != null && getBool(vars, SELF_GHOST_ACTIVE_KEY);
		}

		public static void setSelfGhost(Player player, boolean active) {
			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
			if (vars == null) return;
			setSelfGhost(player, vars, active);
		}

		/**
		 * Each state change is synced to the client at once.
		 */
		private static void setSelfGhost(Player player, Player_Capability.PlayerVariables vars, boolean active) {
			vars.setData(SELF_GHOST_ACTIVE_KEY, Boolean.class.getName(), active);
			vars.sync(player);
		}

		/**
		 * A missing key, a non-Boolean value or an exception from the lookup all count as false.
		 */
		private static boolean getBool(Player_Capability.PlayerVariables vars, String key) {
			try {
				Object value = vars.getData(key, Boolean.class.getName());
				return Boolean.TRUE.equals(value);
			} catch (Exception ignored) {
				return false;
			}
		}

		/**
		 * Accepts any Number, truncating through intValue, and returns the fallback on a missing
		 * value or exception.
		 */
		private static int getInt(Player_Capability.PlayerVariables vars, String key, int fallback) {
			try {
				Object value = vars.getData(key, Integer.class.getName());
				if (value instanceof Integer i) return i;
				if (value instanceof Number n) return n.intValue();
				return fallback;
			} catch (Exception e) {
				return fallback;
			}
		}

		private static void setInt(Player_Capability.PlayerVariables vars, String key, int value) {
			vars.setData(key, Integer.class.getName(), value);
		}
	}

	/**
	 * Spawns six ghosts around a point 4 blocks ahead of the player, reports a 35 chakra cost, and
	 * sets its 100-tick cooldown only after at least one ghost spawned.
	 */
	public static class ChakraGhostJutsu extends UnlockableRanmaruJutsu {
		public static final String COOLDOWN_TAG = "RanmaruChakraGhostCooldown";
		private static final int COOLDOWN_TICKS = 100;
		private static final int CHAKRA_COST = 35;
		private static final int GHOSTS_PER_CAST = 6;
		/**
		 * Cap on live ghosts inside a cube of half-width AREA_CAP_RADIUS around the cast point,
		 * counting the ghosts this cast is about to add.
		 */
		private static final int MAX_GHOSTS_IN_AREA = 36;
		private static final double AREA_CAP_RADIUS = 42.0D;
		private static final int GHOST_WANDER_RADIUS = 12;
		private static final int MIN_LIFETIME_TICKS = 280;
		private static final int MAX_LIFETIME_TICKS = 480;

		@Override protected int getId() { return 1; }
		@Override protected int unlockCost() { return 70; }
		@Override public int getCost() { return CHAKRA_COST; }

		@Override
		public ResourceLocation getIconLocation(LivingEntity player) {
			return new ResourceLocation("ninshuorigins", "textures/release/clan/ranmaru/ranmaru_chakra_ghost.png");
		}

		@Override
		public boolean onCooldown(LivingEntity player, Level world) {
			return player instanceof Player p && p.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
		}

		@Override
		public void executeJutsu(LivingEntity player, Level world, float strength) {
			// Needs a Player and a ServerLevel; client-side calls return at once.
			if (!(player instanceof Player p)) return;
			if (world.f_46443_ || !(world instanceof ServerLevel level)) return;
			if (!ensureUnlocked(p, world, "Ranmaru Chakra Ghost")) return;
			if (onCooldown(p, world)) {
				p.m_5661_(net.minecraft.network.chat.Component.m_237113_("§cRanmaru Chakra Ghost is on cooldown."), true);
				return;
			}

			// Horizontal look direction, falling back to yaw when looking straight up or down
			Vec3 look = p.m_20154_();
			Vec3 flatLook = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
			// 0.001 is a squared-length threshold; below it the horizontal part is too short to
			// normalize reliably.
			if (flatLook.m_82556_() < 0.001D) {
				flatLook = Vec3.m_82498_(0.0F, p.m_146908_());
				flatLook = new Vec3(flatLook.f_82479_, 0.0D, flatLook.f_82481_);
			}
			flatLook = flatLook.m_82541_();
			// Horizontal vector perpendicular to flatLook, used to spread ghosts sideways; for
			// flatLook (0,0,1) it is (-1,0,0).
			Vec3 right = new Vec3(-flatLook.f_82481_, 0.0D, flatLook.f_82479_);
			Vec3 center = p.m_20182_().m_82549_(flatLook.m_82490_(4.0D));
			// The center is snapped to the ground column so ghosts start on the surface, with the
			// player's Y used when the column has no blocking surface.
			BlockPos centerBlock = groundBlockPos(level, center.f_82479_, center.f_82481_, p.m_20186_());

			// Trimming runs before spawning so there is room for all six new ghosts.
			trimOldGhostsIfAreaTooFull(level, Vec3.m_82512_(centerBlock), GHOSTS_PER_CAST);

			int spawned = 0;
			for (int i = 0; i < GHOSTS_PER_CAST; i++) {
				ChakraGhost ghost = ModEntities.CHAKRAGHOST.get().m_20615_(level);
				// A null from create skips that slot; spawned counts only ghosts the level
				// actually accepted.
				if (ghost == null) continue;

				double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
				// Random offset in a ring of radius 1.25 to 6.75 around the center, then pushed 0
				// to 2 blocks forward and -1.5 to 1.5 blocks sideways.
				double radius = 1.25D + level.f_46441_.m_188500_() * 5.5D;
				double randomX = Math.cos(angle) * radius;
				double randomZ = Math.sin(angle) * radius;
				double forwardOffset = level.f_46441_.m_188500_() * 2.0D;
				double sideOffset = (level.f_46441_.m_188500_() - 0.5D) * 3.0D;
				Vec3 spawnPos = Vec3.m_82512_(centerBlock)
						.m_82520_(randomX, 0.0D, randomZ)
						.m_82549_(flatLook.m_82490_(forwardOffset))
						.m_82549_(right.m_82490_(sideOffset));
				BlockPos spawnBlock = groundBlockPos(level, spawnPos.f_82479_, spawnPos.f_82481_, centerBlock.m_123342_());

				// Facing varies up to 70 degrees either side of the player's yaw.
				float yaw = p.m_146908_() + (level.f_46441_.m_188501_() - 0.5F) * 140.0F;
				ghost.m_7678_(spawnBlock.m_123341_() + 0.5D, spawnBlock.m_123342_(), spawnBlock.m_123343_() + 0.5D, yaw, 0.0F);
				ghost.m_146922_(yaw);
				ghost.m_146926_(0.0F);
				ghost.m_20242_(false);
				ghost.m_21557_(false);
				// Ghosts wander within 12 blocks of the shared center block, not of their own
				// spawn point.
				ghost.setGhostHome(centerBlock, GHOST_WANDER_RADIUS);
				// The bound 480 - 280 + 1 = 201 makes the lifetime 280 to 480 ticks inclusive.
				int lifetime = MIN_LIFETIME_TICKS + level.f_46441_.m_188503_(MAX_LIFETIME_TICKS - MIN_LIFETIME_TICKS + 1);
				ghost.setLifetimeTicks(lifetime);

				if (level.m_7967_(ghost)) spawned++;
			}

			// If no ghost entered the world, no cooldown is set, so the player can retry at once.
			if (spawned <= 0) {
				p.m_5661_(net.minecraft.network.chat.Component.m_237113_("§cRanmaru Chakra Ghost failed to spawn."), true);
				return;
			}

			level.m_5594_(null, p.m_20183_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.85F, 1.25F);
			p.m_5661_(net.minecraft.network.chat.Component.m_237113_("§5Ranmaru: Chakra Ghosts! §7(" + spawned + ")"), true);
			KamizuruReleaseItem.UnlockableKamizuruJutsu.setCooldownAndSync(p, COOLDOWN_TAG, COOLDOWN_TICKS);
		}

		/**
		 * Takes the heightmap top that ignores leaves; if that is at or below the level's minimum
		 * Y, as for an empty column, it falls back to floor(fallbackY).
		 */
		private static BlockPos groundBlockPos(ServerLevel level, double x, double z, double fallbackY) {
			int blockX = (int) Math.floor(x);
			int blockZ = (int) Math.floor(z);
			int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ);
			if (y <= level.m_141937_()) y = (int) Math.floor(fallbackY);
			return new BlockPos(blockX, y, blockZ);
		}

		private static void trimOldGhostsIfAreaTooFull(ServerLevel level, Vec3 center, int incomingGhostCount) {
			AABB area = new AABB(
					center.f_82479_ - AREA_CAP_RADIUS,
					center.f_82480_ - AREA_CAP_RADIUS,
					center.f_82481_ - AREA_CAP_RADIUS,
					center.f_82479_ + AREA_CAP_RADIUS,
					center.f_82480_ + AREA_CAP_RADIUS,
					center.f_82481_ + AREA_CAP_RADIUS
			);
			List<ChakraGhost> ghosts = level.m_6443_(ChakraGhost.class, area, ghost -> ghost != null && ghost.m_6084_());
			// Example: 33 live ghosts nearby plus 6 incoming minus 36 gives 3, so the three oldest
			// are discarded; with 30 or fewer nothing is removed.
			int overAmount = ghosts.size() + incomingGhostCount - MAX_GHOSTS_IN_AREA;
			if (overAmount <= 0) return;

			// Oldest ghosts (highest tick count) are discarded first
			ghosts.sort((a, b) -> Integer.compare(b.f_19797_, a.f_19797_));
			for (int i = 0; i < overAmount && i < ghosts.size(); i++) {
				ghosts.get(i).m_146870_();
			}
		}
	}
}
