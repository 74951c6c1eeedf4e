/*
 * Defines a clan release item whose only working technique places a sealing entity on the ground
 * ahead of the caster. The constructor hands Release_Base the NINJUTSU category and four technique
 * objects. Three of those techniques are always unlocked, never on cooldown, and do nothing when
 * cast. UzumakiSealingTechnique checks the cooldown and JP, creates the seal, and passes it to
 * spawnAheadOnGroundFacing. That helper picks a ground column, steps off fluid, turns the entity
 * to match the player and adds it to the level. JP and the shared CooldownManager cooldown are
 * charged only after the level can find the seal by UUID.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.warden.SonicBoom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.client.entity.player.CooldownManager;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.sealing.UzumakiSealingEntity;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class UzumakiReleaseItem extends Release_Base {

	public UzumakiReleaseItem() {
		super(
				new Item.Properties(),
				Jutsu.Enum.NINJUTSU,
				new UzumakiSealingTechnique(),
				new AdamantineSealingChains(),
				new EightTrigrams(),
				new DeadDemonConsumingSeal());
	}

	/**
	 * Places the entity blocksAhead blocks along the player's horizontal facing, on top of the
	 * highest motion-blocking non-leaf block there, and adds it to the level; on a column with no
	 * surface it returns without adding anything, which the caller detects by looking the entity
	 * up afterwards.
	 */
	private static void spawnAheadOnGroundFacing(ServerLevel level, Player player, Entity entity,
												 double blocksAhead, double yOffset) {
		// --- compute spawn target ---
		float yaw = player.m_146908_();
		double rad = Math.toRadians(yaw);
		// Yaw becomes a horizontal offset: with blocksAhead 9, yaw 0 gives dx 0 and dz +9, and yaw
		// 90 gives dx -9 and dz 0; pitch is not used, so looking up or down does not shorten the
		// distance.
		double dx = -Mth.m_14031_((float)rad) * blocksAhead;
		double dz =  Mth.m_14089_((float)rad) * blocksAhead;

		var eye = player.m_146892_();
		int gx = Mth.m_14107_(eye.f_82479_ + dx);
		int gz = Mth.m_14107_(eye.f_82481_ + dz);

		int gy = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, gx, gz);
		// A height at or below the minimum build height means the column has no surface, so
		// nothing is spawned.
		if (gy <= level.m_141937_()) return;

		BlockPos pos = new BlockPos(gx, gy, gz);
		// Standing on fluid: look for the nearest nearby column without fluid underneath
		if (!level.m_6425_(pos.m_7495_()).m_76178_()) {
			// Searches the 5 by 5 square of columns around the target, skipping the centre, and
			// keeps the column without fluid below its top that has the smallest squared distance
			// to the first spot (height difference counts too); if none of the 24 qualifies, the
			// first spot stays.
			int R = 2;
			BlockPos best = pos;
			double bestD2 = Double.MAX_VALUE;
			for (int ox = -R; ox <= R; ox++) {
				for (int oz = -R; oz <= R; oz++) {
					if (ox == 0 && oz == 0) continue;
					int x = gx + ox, z = gz + oz;
					int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
					BlockPos cand = new BlockPos(x, y, z);
					if (level.m_6425_(cand.m_7495_()).m_76178_()) {
						double d2 = cand.m_123331_(pos);
						if (d2 < bestD2) { bestD2 = d2; best = cand; }
					}
				}
			}
			pos = best;
		}

		// Centres on the block, so column 10 gives x 10.5; a yOffset of 0 or less falls back to
		// 0.10, and the caller's 0.75 puts the seal three quarters of a block above the surface.
		double px = pos.m_123341_() + 0.5;
		double py = pos.m_123342_() + (yOffset <= 0 ? 0.10 : yOffset);
		double pz = pos.m_123343_() + 0.5;

		// --- compute orientation ---
		float faceYaw = player.m_146908_();   // match caster
		float facePitch = 0f;                 // keep level

		// Place first with rotation
		entity.m_7678_(px, py, pz, faceYaw, facePitch);

		// Sync rotation fields
		entity.m_146922_(faceYaw);

		// Living entities keep head and body yaw in fields separate from the entity yaw, so all of
		// them are set to the caster's yaw; otherwise the seal could visibly turn just after it
		// spawns.
		if (entity instanceof LivingEntity le) {
			le.m_5616_(faceYaw);
			le.f_20883_ = faceYaw;
			le.f_20886_ = faceYaw;
			le.f_20884_ = faceYaw;
			le.m_146926_(facePitch);
		}

		// Motion is zeroed so the entity stays where it was placed instead of keeping any velocity
		// it was created with.
		entity.m_20256_(Vec3.f_82478_);
		level.m_7967_(entity);
	}

	public static class UzumakiSealingTechnique extends NinshuJutsu {

		@Override
		public ResourceLocation getIconLocation(LivingEntity livingEntity) {
			return new ResourceLocation("ninshuorigins", "textures/release/clan/uzumaki/uzumakijutsu1.png");
		}

		@Override
		public boolean isUnlocked(LivingEntity livingEntity, Level level) {
			return true;
		}

		@Override
		public void executeJutsu(LivingEntity entity, Level world, float i) {
			if (!(entity instanceof Player player)) return;
			if (!(world instanceof ServerLevel serverLevel)) return;
			// Uses the same per-UUID cooldown that onCooldown reports, so a cast during the
			// cooldown ends silently.
			if (CooldownManager.isOnCooldown(player.m_20148_())) return;

			// With 70 JP, a cast that goes through leaves 20; with 49 or less the player only gets
			// the red message.
			int requiredJP = 50;
			Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
			int currentJP = (int) playerVariables.getData("JP", Integer.class.getName());

			if (currentJP < requiredJP) {
				player.m_5661_(Component.m_237113_("§cNot enough JP!"), true);
				return;
			}

			// JP is taken only once the seal has joined the level.
			UzumakiSealingEntity seal = ModEntities.UZUMAKI_SEALING.get().m_20615_(serverLevel);
			// create may return null, and then the cast ends with nothing charged.
			if (seal == null) return;

			// Owner and caster-view are set before spawning, so the seal already has them when it
			// enters the level.
			seal.setOwnerId(player.m_20148_());
			seal.setUseCasterView(true);

			spawnAheadOnGroundFacing(serverLevel, player, seal, 9.0, 0.75);
			SonicBoom.m_217698_(player, 100);
			// Looking the seal up by UUID confirms that the spawn happened; a skipped spawn, such
			// as on a column with no surface, ends the cast here without cost or cooldown.
			if (serverLevel.m_8791_(seal.m_20148_()) == null) return;
			playerVariables.setData("JP", Integer.class.getName(), currentJP - requiredJP);
			// The cooldown checked above: 100 ticks (5 seconds) from a cast that went through.
			CooldownManager.setCooldown(player.m_20148_(), System.currentTimeMillis() + 5000L);
		}

		@Override
		public boolean onCooldown(LivingEntity entity, Level world) {
			// Only players have cooldowns here; any other entity is reported as ready.
			if (entity instanceof Player player) {
				return CooldownManager.isOnCooldown(player.m_20148_());
			}
			return false;
		}
	}

	public static class AdamantineSealingChains extends NinshuJutsu {
		@Override
		public ResourceLocation getIconLocation(LivingEntity entity) {
			return new ResourceLocation("ninshuorigins", "textures/release/clan/uzumaki/uzumakijutsu2.png");
		}

		@Override
		public boolean isUnlocked(LivingEntity entity, Level world) {
			return true;
		}

		/**
		 * Casting does nothing; EightTrigrams and DeadDemonConsumingSeal behave the same way.
		 */
		@Override
		public void executeJutsu(LivingEntity entity, Level world, float power) {
			//Intentionally empty
		}

		@Override
		public boolean onCooldown(LivingEntity entity, Level world) {
			return false;
		}
	}

	public static class EightTrigrams extends NinshuJutsu {
		@Override
		public ResourceLocation getIconLocation(LivingEntity entity) {
			return new ResourceLocation("ninshuorigins", "textures/release/clan/uzumaki/uzumakijutsu3.png");
		}

		@Override
		public boolean isUnlocked(LivingEntity entity, Level world) {
			return true;
		}

		@Override
		public void executeJutsu(LivingEntity entity, Level world, float power) {
			//Intentionally empty
		}

		@Override
		public boolean onCooldown(LivingEntity entity, Level world) {
			return false;
		}
	}

	public static class DeadDemonConsumingSeal extends NinshuJutsu {
		@Override
		public ResourceLocation getIconLocation(LivingEntity entity) {
			return new ResourceLocation("ninshuorigins", "textures/release/clan/uzumaki/uzumakijutsu4.png");
		}

		@Override
		public boolean isUnlocked(LivingEntity entity, Level world) {
			return true;
		}

		@Override
		public void executeJutsu(LivingEntity entity, Level world, float power) {
			//Intentionally Empty
		}

		@Override
		public boolean onCooldown(LivingEntity entity, Level world) {
			return false;
		}
	}
}
