/*
 * Defines a release item carrying four eye-gated jutsu, plus the mind-control logic that one of
 * them applies. Each jutsu extends a shared base whose prepareUse runs the gates in order: eye
 * unlocked, eye equipped, dojutsu active, jutsu unlocked (a failed unlock check spends JP instead
 * of casting), cooldown, then chakra. Player state is read and written through the capability's
 * PlayerVariables and synced after each change. Cooldowns and the transform and control markers
 * live in each entity's persistent NBT. The nested KetsuryuganMindControl class handles Forge
 * events: it counts control time down each tick, steers controlled mobs, and cancels attacks
 * between a controller and the entities it controls.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.client.network.SyncKetsuryuganTransformPacket;
import net.lannedor.ninshuorigins.client.utils.TooltipUtils;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.lannedor.ninshuorigins.common.utils.GenjutsuVisibilityUtil;

/**
 * Release item whose jutsu all share the Unlocked_Ketsuryugan_Jutsu unlock list and the same eye
 * gates.
 */
public class KetsuryugenReleaseItem extends Release_Base {

	public KetsuryugenReleaseItem() {
		// The jutsu are passed in the order of their ids 1 to 4, all under the NINJUTSU category.
		super(new Item.Properties(),
				Jutsu.Enum.NINJUTSU,
				new BloodTransformationTech(),
			  new BloodDragonAscension(),
			  new GenjutsuKetsuryugan(),
			  new ExplodingHumanTech());
	}

	/**
	 * Adds one unlock line per jutsu. The id and cost passed here repeat each jutsu's getId and
	 * unlockCost values (25, 40, 55, 75), so the tooltip stays correct only if both places change
	 * together.
	 */
	@OnlyIn(Dist.CLIENT)
	@Override
	public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(stack, world, tooltip, flag);

		TooltipUtils.addUnlockTooltip(tooltip,
				UnlockableKetsuryuganJutsu.CAP_FIELD,
				1,
				25,
				"Blood Transformation");

		TooltipUtils.addUnlockTooltip(tooltip,
				UnlockableKetsuryuganJutsu.CAP_FIELD,
				2,
				40,
				"Blood Dragon Ascension");

		TooltipUtils.addUnlockTooltip(tooltip,
				UnlockableKetsuryuganJutsu.CAP_FIELD,
				3,
				55,
				"Genjutsu: Ketsuryugan");

		TooltipUtils.addUnlockTooltip(tooltip,
				UnlockableKetsuryuganJutsu.CAP_FIELD,
				4,
				75,
				"Exploding Human Technique");
	}

	/**
	 * Shared gating, costs and cooldown handling; subclasses supply only their id, prices, name,
	 * cooldown key and effect.
	 */
	public static abstract class UnlockableKetsuryuganJutsu extends NinshuJutsu {

		/**
		 * Key of the per-player unlocked-jutsu list; the tooltip and isUnlocked both read it, so
		 * every subclass id lives in one list.
		 */
		protected static final String CAP_FIELD = "Unlocked_Ketsuryugan_Jutsu";

		protected abstract int getId();

		protected abstract int unlockCost();

		protected abstract String getJutsuName();

		protected abstract String getCooldownTag();

		protected abstract int getCooldownTicks();

		protected abstract int getChakraCost();

		/**
		 * Checks the eye gates in a fixed order (unlocked, equipped, active) and reports only the
		 * first failure to the player. Boolean.TRUE.equals makes a missing or non-Boolean value
		 * count as false. Null variables fail silently.
		 */
		protected boolean canUseKetsuryugan(Player player, String jutsuName) {

			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

			if (vars == null) {
				return false;
			}

			boolean dojutsuActive = Boolean.TRUE.equals(
					vars.getData("Dojutsu_Active", Boolean.class.getName())
			);

			boolean ketsuryuganUnlocked = Boolean.TRUE.equals(
					vars.getData("Ketsuryugan_Unlocked", Boolean.class.getName())
			);

			if (!ketsuryuganUnlocked) {
				player.m_5661_(Component.m_237113_("§cYou have not unlocked the Ketsuryugan."), true);
				return false;
			}

			if (!hasKetsuryuganEyeEquipped(vars)) {
				player.m_5661_(Component.m_237113_(
						"§cYou need a Ketsuryugan in one of your eyes to use " + jutsuName + "."
				), true);
				return false;
			}

			if (!dojutsuActive) {
				player.m_5661_(Component.m_237113_(
						"§cYour Ketsuryugan must be active to use " + jutsuName + "."
				), true);
				return false;
			}

			return true;
		}

		/**
		 * Either eye is enough; the right eye is checked first.
		 */
		protected boolean hasKetsuryuganEyeEquipped(Player_Capability.PlayerVariables vars) {
			return isKetsuryuganEye(vars, true) || isKetsuryuganEye(vars, false);
		}

		/**
		 * An eye qualifies only when its Has_ flag is true, its stored value is a CompoundTag,
		 * that tag has a TYPE key, and the int under TYPE equals the KETSURYUGAN id. Any missing
		 * piece returns false.
		 */
		protected boolean isKetsuryuganEye(Player_Capability.PlayerVariables vars, boolean rightEye) {

			boolean hasEye = Boolean.TRUE.equals(
					vars.getData(
							rightEye ? "Has_Right_Eye" : "Has_Left_Eye",
							Boolean.class.getName()
					)
			);

			if (!hasEye) {
				return false;
			}

			Object eyeObj = vars.getData(
					rightEye ? "Right_Eye" : "Left_Eye",
					CompoundTag.class.getName()
			);

			if (!(eyeObj instanceof CompoundTag eye)) {
				return false;
			}

			if (!eye.m_128441_("TYPE")) {
				return false;
			}

			return eye.m_128451_("TYPE") == Dojutsu.Enum.KETSURYUGAN.getID();
		}

		/**
		 * Repeats the three eye gates without messages and then checks this jutsu's id in the
		 * unlock list. A learned jutsu therefore reads as locked whenever the eye is inactive or
		 * unequipped.
		 */
		@Override
		public boolean isUnlocked(LivingEntity entity, Level world) {

			if (!(entity instanceof Player player)) {
				return false;
			}

			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

			if (vars == null) {
				return false;
			}

			boolean dojutsuActive = Boolean.TRUE.equals(
					vars.getData("Dojutsu_Active", Boolean.class.getName())
			);

			boolean ketsuryuganUnlocked = Boolean.TRUE.equals(
					vars.getData("Ketsuryugan_Unlocked", Boolean.class.getName())
			);

			return dojutsuActive
					&& ketsuryuganUnlocked
					&& hasKetsuryuganEyeEquipped(vars)
					&& EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
		}

		/**
		 * Buys the jutsu with JP. For example, with 30 JP and a cost of 25, JP drops to 5, id 1 is
		 * added to the list and the result is synced. Below the cost nothing changes. safeInt
		 * treats missing JP as 0.
		 */
		protected boolean tryUnlock(Player player) {

			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

			if (vars == null) {
				return false;
			}

			int jp = safeInt(vars.getData("JP", Integer.class.getName()));
			int cost = unlockCost();

			if (jp < cost) {
				player.m_5661_(Component.m_237113_(
						"§cNot enough JP to unlock " + getJutsuName() + ". Need " + cost + "."
				), true);
				return false;
			}

			vars.setData("JP", Integer.class.getName(), jp - cost);
			EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
			vars.sync(player);

			player.m_5661_(Component.m_237113_(
					"§aYou have unlocked " + getJutsuName() + "!"
			), true);

			return true;
		}

		/**
		 * Deducts this jutsu's chakra cost and syncs. For example, 50 chakra with a cost of 35
		 * leaves 15. Too little chakra leaves the value untouched and returns false.
		 */
		protected boolean consumeChakra(Player player) {

			Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

			if (vars == null) {
				return false;
			}

			int chakra = safeInt(vars.getData("Chakra", Integer.class.getName()));
			int cost = getChakraCost();

			if (chakra < cost) {
				player.m_5661_(Component.m_237113_(
						"§cNot enough chakra for " + getJutsuName() + ". Need " + cost + "."
				), true);
				return false;
			}

			vars.setData("Chakra", Integer.class.getName(), chakra - cost);
			vars.sync(player);

			return true;
		}

		/**
		 * Any positive value stored under this jutsu's cooldown key counts as an active cooldown.
		 */
		protected boolean isOnCooldown(Player player) {
			return player.getPersistentData().m_128451_(getCooldownTag()) > 0;
		}

		/**
		 * Runs only for a ServerPlayer, so calls on a client-side player set nothing. It stores
		 * the tick count under the cooldown key and sends the same key and count to that player
		 * alone.
		 */
		protected void applyCooldown(Player player) {

			if (!(player instanceof ServerPlayer serverPlayer)) {
				return;
			}

			player.getPersistentData().m_128405_(getCooldownTag(), getCooldownTicks());

			NinshuOrigins.PACKET_HANDLER.send(
					PacketDistributor.PLAYER.with(() -> serverPlayer),
					new SCJutsuSyncPacket(getCooldownTag(), getCooldownTicks())
			);
		}

		/**
		 * Chakra is taken last, so a failure at an earlier gate costs nothing. When the jutsu is
		 * still locked, this call only attempts the purchase and returns false, so a successful
		 * unlock still needs a second cast to use the jutsu.
		 */
		protected boolean prepareUse(Player player, Level world) {

			if (!canUseKetsuryugan(player, getJutsuName())) {
				return false;
			}

			if (!isUnlocked(player, world)) {
				tryUnlock(player);
				return false;
			}

			if (isOnCooldown(player)) {
				player.m_5661_(Component.m_237113_("§c" + getJutsuName() + " is on cooldown."), true);
				return false;
			}

			return consumeChakra(player);
		}

		/**
		 * Null or any non-Integer value becomes 0, so missing capability data never throws here.
		 */
		protected static int safeInt(Object value) {
			return value instanceof Integer i ? i : 0;
		}

		/**
		 * Non-player entities are never reported as on cooldown.
		 */
		@Override
		public boolean onCooldown(LivingEntity entity, Level world) {
			return entity instanceof Player player && isOnCooldown(player);
		}
	}

	/**
	 * Id 1: marks the first living entity along the caster's view as transformed for 200 ticks.
	 */
	public static class BloodTransformationTech extends UnlockableKetsuryuganJutsu {

		@Override
		public int getId() {
			return 1;
		}

		@Override
		public int unlockCost() {
			return 25;
		}

		@Override
		public String getJutsuName() {
			return "Blood Transformation";
		}

		@Override
		public String getCooldownTag() {
			return "BloodTransformationCooldown";
		}

		@Override
		public int getCooldownTicks() {
			return 160;
		}

		@Override
		public int getChakraCost() {
			return 35;
		}

		@Override
		public ResourceLocation getIconLocation(LivingEntity entity) {
			return new ResourceLocation(
					"ninshuorigins",
					"textures/release/clan/chinoike/ketsuruyuganjutsu1.png"
			);
		}

		/**
		 * After prepareUse succeeds, finds a target by ray along the look vector, records the
		 * transform on the target, tells clients, plays a sound and starts the 160-tick cooldown.
		 */
		@Override
		public void executeJutsu(LivingEntity caster, Level world, float strength) {

			if (!(caster instanceof Player player)) {
				return;
			}

			if (!prepareUse(player, world)) {
				return;
			}

			// The search box is the player's bounding box stretched 10 blocks along the look
			// vector and grown by 1 on every side, so the ray test only considers entities near
			// the line of sight.
			double range = 10.0D;
			Vec3 eyePos = player.m_20299_(1.0F);
			Vec3 lookVec = player.m_20154_();
			Vec3 endVec = eyePos.m_82549_(lookVec.m_82490_(range));
			AABB box = player.m_20191_()
					.m_82369_(lookVec.m_82490_(range))
					.m_82400_(1.0D);

			// Candidates must be a LivingEntity other than the caster, pass m_6084_ and be
			// damageable under SquadCombatRules. The last argument is the squared range, 100 for
			// 10 blocks.
			EntityHitResult hitResult = ProjectileUtil.m_37287_(
					player,
					eyePos,
					endVec,
					box,
					entity -> entity instanceof LivingEntity
							&& entity != player
							&& entity.m_6084_()
							&& SquadCombatRules.canDamage(player, (LivingEntity) entity),
					range * range
			);

			if (hitResult == null || !(hitResult.m_82443_() instanceof LivingEntity target)) {
				player.m_5661_(Component.m_237113_("§cNo target in sight to transform."), true);
				return;
			}

			// Player targets keep the flag and 200-tick timer in capability variables, which are
			// synced. Other entities keep them in persistent NBT.
			if (target instanceof Player targetPlayer) {

				Player_Capability.PlayerVariables targetVars =
						CapabilityUtils.getPlayerVariables(targetPlayer);

				if (targetVars != null) {
					targetVars.setData("KetsuryuganTransformed", Boolean.class.getName(), true);
					targetVars.setData("TransformTimer", Integer.class.getName(), 200);
					targetVars.sync(targetPlayer);
				}

			} else {

				CompoundTag tag = target.getPersistentData();
				tag.m_128379_("KetsuryuganTransformed", true);
				tag.m_128405_("TransformTimer", 200);
			}

			// Packets go out only when world.f_46443_ is false. Forge's TRACKING_ENTITY target
			// does not include the tracked entity itself, so a player target is sent its own copy
			// separately.
			if (!world.f_46443_) {

				NinshuOrigins.PACKET_HANDLER.send(
						PacketDistributor.TRACKING_ENTITY.with(() -> target),
						new SyncKetsuryuganTransformPacket(target.m_19879_(), true, 200)
				);

				if (target instanceof ServerPlayer serverTarget) {

					NinshuOrigins.PACKET_HANDLER.send(
							PacketDistributor.PLAYER.with(() -> serverTarget),
							new SyncKetsuryuganTransformPacket(target.m_19879_(), true, 200)
					);
				}
			}

			world.m_5594_(
					null,
					target.m_20183_(),
					SoundEvents.f_12436_,
					SoundSource.PLAYERS,
					1.0F,
					1.0F
			);

			player.m_5661_(Component.m_237113_("§4Blood Transformation activated."), true);
			applyCooldown(player);
		}
	}

	/**
	 * Id 2. Once prepareUse succeeds, it reports activation and starts its 220-tick cooldown.
	 */
	public static class BloodDragonAscension extends UnlockableKetsuryuganJutsu {

		@Override
		public int getId() {
			return 2;
		}

		@Override
		public int unlockCost() {
			return 40;
		}

		@Override
		public String getJutsuName() {
			return "Blood Dragon Ascension";
		}

		@Override
		public String getCooldownTag() {
			return "BloodDragonAscensionCooldown";
		}

		@Override
		public int getCooldownTicks() {
			return 220;
		}

		@Override
		public int getChakraCost() {
			return 45;
		}

		@Override
		public ResourceLocation getIconLocation(LivingEntity entity) {
			return new ResourceLocation(
					"ninshuorigins",
					"textures/release/clan/chinoike/ketsuruyuganjutsu2.png"
			);
		}

		@Override
		public void executeJutsu(LivingEntity entity, Level world, float strength) {

			if (!(entity instanceof Player player)) {
				return;
			}

			if (!prepareUse(player, world)) {
				return;
			}

			player.m_5661_(Component.m_237113_("§4Blood Dragon Ascension activated."), true);
			applyCooldown(player);
		}
	}

	/**
	 * Id 3: seizes a nearby mob or player by touch or mutual gaze and hands it to
	 * KetsuryuganMindControl.
	 */
	public static class GenjutsuKetsuryugan extends UnlockableKetsuryuganJutsu {

		@Override
		public int getId() {
			return 3;
		}

		@Override
		public int unlockCost() {
			return 55;
		}

		@Override
		public String getJutsuName() {
			return "Genjutsu: Ketsuryugan";
		}

		@Override
		public String getCooldownTag() {
			return "GenjutsuKetsuryuganCooldown";
		}

		@Override
		public int getCooldownTicks() {
			return 180;
		}

		@Override
		public int getChakraCost() {
			return 40;
		}

		@Override
		public ResourceLocation getIconLocation(LivingEntity entity) {
			return new ResourceLocation(
					"ninshuorigins",
					"textures/release/clan/chinoike/ketsuruyuganjutsu4.png"
			);
		}

		/**
		 * Runs the gates itself instead of calling prepareUse, so chakra is charged only after a
		 * valid target is found. A missing target costs nothing and sets no cooldown.
		 */
		@Override
		public void executeJutsu(LivingEntity entity, Level world, float strength) {

			if (!(entity instanceof Player player)) {
				return;
			}

			if (world.m_5776_()) {
				return;
			}

			if (!canUseKetsuryugan(player, getJutsuName())) {
				return;
			}

			if (!isUnlocked(player, world)) {
				tryUnlock(player);
				return;
			}

			if (isOnCooldown(player)) {
				player.m_5661_(Component.m_237113_("§c" + getJutsuName() + " is on cooldown."), true);
				return;
			}

			Player_Capability.PlayerVariables casterVars = CapabilityUtils.getPlayerVariables(player);

			if (casterVars == null) {
				return;
			}

			int genjutsu = safeInt(casterVars.getData("Genjutsu", Integer.class.getName()));
			// Range grows 0.1 block per Genjutsu point from 12 and caps at 24. For example,
			// Genjutsu 50 gives 17 blocks, and 120 or more gives 24.
			double eyeRange = Math.min(24.0D, 12.0D + genjutsu * 0.10D);

			LivingEntity target = findControlTarget(player, world, eyeRange);

			if (target == null) {
				player.m_5661_(Component.m_237113_("§cTouch a target or establish direct eye contact first."), true);
				return;
			}

			if (!consumeChakra(player)) {
				return;
			}

			// Duration grows 2 ticks per point from 600 and caps at 1200. For example, Genjutsu 50
			// gives 700 ticks, and 300 or more gives 1200.
			int duration = Math.min(1200, 600 + genjutsu * 2);
			// Evaluated separately from findControlTarget and used only to word the message.
			boolean touched = isDirectlyTouching(player, target);

			KetsuryuganMindControl.apply(player, target, duration);

			world.m_5594_(
					null,
					target.m_20183_(),
					SoundEvents.f_12049_,
					SoundSource.PLAYERS,
					1.0F,
					0.65F
			);

			player.m_5661_(Component.m_237113_(
					"§4Genjutsu: Ketsuryugan seized "
							+ target.m_7755_().getString()
							+ (touched ? " through direct contact." : " through eye contact.")
			), true);

			applyCooldown(player);
		}

		/**
		 * Collects Mob or Player entities in the caster's box grown by eyeRange, skipping the
		 * caster, entities failing m_6084_ or passing m_5833_, and squad-protected ones. The
		 * nearest touching candidate wins. Only when none touches is the nearest one with eye
		 * contact chosen, otherwise the result is null.
		 */
		private LivingEntity findControlTarget(Player caster, Level world, double eyeRange) {

			List<LivingEntity> possibleTargets = world.m_6443_(
					LivingEntity.class,
					caster.m_20191_().m_82400_(eyeRange),
					target -> target != caster
							&& target.m_6084_()
							&& !target.m_5833_()
							&& (target instanceof Mob || target instanceof Player)
							&& SquadCombatRules.canDamage(caster, target)
			);

			LivingEntity touching = possibleTargets.stream()
					.filter(target -> isDirectlyTouching(caster, target))
					.min(Comparator.comparingDouble(caster::m_20280_))
					.orElse(null);

			if (touching != null) {
				return touching;
			}

			return possibleTargets.stream()
					.filter(target -> hasEyeContact(caster, target, eyeRange))
					.min(Comparator.comparingDouble(caster::m_20280_))
					.orElse(null);
		}

		/**
		 * Touching means the caster's box grown by 0.35 on each side overlaps the target's box, so
		 * a small gap still counts.
		 */
		private boolean isDirectlyTouching(Player caster, LivingEntity target) {
			return caster.m_20191_()
					.m_82400_(0.35D)
					.m_82381_(target.m_20191_());
		}

		/**
		 * Cheap tests run first: the squared distance against range squared, then smoke, then
		 * m_142582_ in both directions. The final step compares each look vector with the
		 * normalized eye-to-eye direction. A dot product above 0.82 allows the caster about 35
		 * degrees off-axis; above 0.92 allows the target only about 23 degrees, so the target must
		 * look more squarely back.
		 */
		private boolean hasEyeContact(Player caster, LivingEntity target, double range) {

			if (caster.m_20280_(target) > range * range) {
				return false;
			}

			if (GenjutsuVisibilityUtil.smokeBlocksGenjutsu(caster, target)) {
				return false;
			}

			if (!caster.m_142582_(target) || !target.m_142582_(caster)) {
				return false;
			}

			Vec3 casterEye = caster.m_20299_(1.0F);
			Vec3 targetEye = target.m_20299_(1.0F);

			Vec3 casterToTargetEyes = targetEye.m_82546_(casterEye).m_82541_();
			Vec3 targetToCasterEyes = casterEye.m_82546_(targetEye).m_82541_();

			double casterEyeAlignment = caster.m_20154_().m_82541_().m_82526_(casterToTargetEyes);
			double targetEyeAlignment = target.m_20154_().m_82541_().m_82526_(targetToCasterEyes);

			return casterEyeAlignment > 0.82D && targetEyeAlignment > 0.92D;
		}
	}

	/**
	 * Registered on the Forge event bus through the annotation; all state lives in entity NBT and
	 * capabilities, none in this class.
	 */
	@Mod.EventBusSubscriber(modid = "ninshuorigins")
	public static final class KetsuryuganMindControl {

		private KetsuryuganMindControl() {
		}

		/**
		 * Written as GenjutsuType, so other genjutsu code sees this control, and release clears
		 * the shared keys only while this value is still present.
		 */
		private static final String CONTROL_TYPE = "ketsuryugan_control";
		/**
		 * The UUID stored under this key marks an entity as controlled; getController and
		 * onLivingTick key off its presence.
		 */
		private static final String CONTROLLER_TAG = "NinshuKetsuryuganController";
		private static final String CONTROL_TIME_TAG = "NinshuKetsuryuganControlTime";

		/**
		 * Squared distances: a mob farther than 7 blocks runs back to its controller, and one
		 * closer than 3 stops moving. Between those distances its navigation is left alone.
		 */
		private static final double FOLLOW_START_DISTANCE_SQR = 49.0D;
		private static final double FOLLOW_STOP_DISTANCE_SQR = 9.0D;

		/**
		 * Writes the shared Genjutsu keys and the control keys with equal durations into the
		 * target's NBT. Player targets also get the same keys in synced capability variables and
		 * four effects lasting the full duration, then return. Mobs have their aggression cleared
		 * and m_21530_ called. Any other living entity gets only the NBT.
		 */
		public static void apply(Player caster, LivingEntity target, int duration) {

			CompoundTag data = target.getPersistentData();

			data.m_128359_("GenjutsuAttacker", caster.m_20148_().toString());
			data.m_128359_("GenjutsuType", CONTROL_TYPE);
			data.m_128405_("GenjutsuTime", duration);

			data.m_128362_(CONTROLLER_TAG, caster.m_20148_());
			data.m_128405_(CONTROL_TIME_TAG, duration);

			if (target instanceof Player targetPlayer) {

				Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);

				if (targetVars != null) {
					targetVars.setData("GenjutsuAttacker", String.class.getName(), caster.m_20148_().toString());
					targetVars.setData("GenjutsuType", String.class.getName(), CONTROL_TYPE);
					targetVars.setData("GenjutsuTime", Integer.class.getName(), duration);
					targetVars.sync(targetPlayer);
				}

				targetPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19604_, duration, 1, false, false));
				targetPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19610_, duration, 0, false, false));
				targetPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, 2, false, false));
				targetPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, 1, false, false));

				return;
			}

			if (target instanceof Mob mob) {
				clearAggro(mob);
				mob.m_21530_();
			}
		}

		/**
		 * Runs server-side for every living entity but acts only on those carrying CONTROLLER_TAG.
		 * Both counters are decremented together so they stay equal. With duration 700, the tick
		 * that reads 1 writes 0, and the following tick releases the entity.
		 */
		@SubscribeEvent
		public static void onLivingTick(LivingEvent.LivingTickEvent event) {

			LivingEntity controlled = event.getEntity();

			if (controlled.m_9236_().m_5776_()) {
				return;
			}

			CompoundTag data = controlled.getPersistentData();

			if (!data.m_128403_(CONTROLLER_TAG)) {
				return;
			}

			int timeLeft = data.m_128451_(CONTROL_TIME_TAG);

			// A GenjutsuType other than this control means another genjutsu has overwritten the
			// keys, so control ends instead of fighting over them.
			if (timeLeft <= 0 || !CONTROL_TYPE.equals(data.m_128461_("GenjutsuType"))) {
				release(controlled);
				return;
			}

			data.m_128405_(CONTROL_TIME_TAG, timeLeft - 1);
			data.m_128405_("GenjutsuTime", timeLeft - 1);

			if (!(controlled.m_9236_() instanceof ServerLevel serverLevel)) {
				release(controlled);
				return;
			}

			// The controller is looked up by UUID through this ServerLevel. If it is absent, not
			// living, failing m_6084_ or passing m_213877_, control ends.
			Entity controllerEntity = serverLevel.m_8791_(data.m_128342_(CONTROLLER_TAG));

			if (!(controllerEntity instanceof LivingEntity controller)
					|| !controller.m_6084_()
					|| controller.m_213877_()) {
				release(controlled);
				return;
			}

			// Squad rules are rechecked every tick, so control ends as soon as the controller may
			// no longer damage the entity.
			if (!SquadCombatRules.canDamage(controller, controlled)) {
				release(controlled);
				return;
			}

			if (controlled instanceof Mob mob) {
				tickControlledMob(mob, controller);
			}
		}

		/**
		 * Fires for every hurt entity with a living damage source; an entity that controls nothing
		 * finds no mobs to command, so nothing happens.
		 */
		@SubscribeEvent
		public static void onControllerHurt(LivingHurtEvent event) {

			LivingEntity controller = event.getEntity();
			Entity attackerEntity = event.getSource().m_7639_();

			if (!(attackerEntity instanceof LivingEntity attacker)) {
				return;
			}

			if (controller.m_9236_().m_5776_()) {
				return;
			}

			commandNearbyControlledMobs(controller, attacker);
		}

		/**
		 * Cancels an attack when a controlled entity strikes its own controller or a fellow entity
		 * under the same controller, and clears a mob attacker's target. It also cancels the
		 * controller striking its own controlled entity. A null victimController never equals
		 * attackerController.
		 */
		@SubscribeEvent
		public static void onFriendlyAttack(LivingAttackEvent event) {

			Entity attackerEntity = event.getSource().m_7639_();

			if (!(attackerEntity instanceof LivingEntity attacker)) {
				return;
			}

			LivingEntity victim = event.getEntity();

			UUID attackerController = getController(attacker);
			UUID victimController = getController(victim);

			if (attackerController != null) {
				if (attackerController.equals(victim.m_20148_())
						|| attackerController.equals(victimController)) {

					event.setCanceled(true);

					if (attacker instanceof Mob mob) {
						mob.m_6710_(null);
					}

					return;
				}
			}

			if (victimController != null && victimController.equals(attacker.m_20148_())) {
				event.setCanceled(true);
			}
		}

		/**
		 * Priority order: an ordered target is attacked at once; otherwise a current target that
		 * is no longer a valid enemy is dropped, then distance to the controller decides whether
		 * to run back or stop. Returning after following keeps a far-off mob from engaging
		 * anything.
		 */
		private static void tickControlledMob(Mob mob, LivingEntity controller) {

			LivingEntity orderedTarget = getOrderedTarget(controller, mob);

			if (orderedTarget != null) {
				mob.m_21573_().m_26573_();
				mob.m_6710_(orderedTarget);
				mob.m_21561_(true);
				return;
			}

			LivingEntity currentTarget = mob.m_5448_();

			if (currentTarget != null && !isValidEnemy(controller, mob, currentTarget)) {
				mob.m_6710_(null);
				mob.m_21561_(false);
			}

			double distanceSqr = mob.m_20280_(controller);

			if (distanceSqr > FOLLOW_START_DISTANCE_SQR) {
				mob.m_6710_(null);
				mob.m_21561_(false);
				// Pathing toward the controller at speed 1.15 while targets are cleared, so the
				// mob regroups before fighting again.
				mob.m_21573_().m_5624_(controller, 1.15D);
				return;
			}

			if (distanceSqr < FOLLOW_STOP_DISTANCE_SQR) {
				mob.m_21573_().m_26573_();
			}
		}

		/**
		 * Tries the controller's m_21214_, then m_21188_, then its own target when the controller
		 * is a Mob. Only if none of these is a valid enemy does it pick the nearest Mob within 24
		 * blocks whose target is the controller.
		 */
		private static LivingEntity getOrderedTarget(LivingEntity controller, Mob controlled) {

			LivingEntity target = controller.m_21214_();

			if (isValidEnemy(controller, controlled, target)) {
				return target;
			}

			target = controller.m_21188_();

			if (isValidEnemy(controller, controlled, target)) {
				return target;
			}

			if (controller instanceof Mob controllerMob) {

				target = controllerMob.m_5448_();

				if (isValidEnemy(controller, controlled, target)) {
					return target;
				}
			}

			return controller.m_9236_()
					.m_6443_(
							Mob.class,
							controller.m_20191_().m_82400_(24.0D),
							mob -> mob != controlled
									&& mob.m_5448_() == controller
									&& isValidEnemy(controller, controlled, mob)
					)
					.stream()
					.min(Comparator.comparingDouble(controller::m_20280_))
					.orElse(null);
		}

		/**
		 * Rejects null, entities failing m_6084_ or passing m_213877_, the controller and the
		 * controlled mob themselves, and anything passing m_5833_. It also rejects allies in
		 * either direction and squad-protected entities. Entities controlled by the same
		 * controller are excluded last, so controlled mobs never turn on one another.
		 */
		private static boolean isValidEnemy(LivingEntity controller, Mob controlled, LivingEntity candidate) {

			if (candidate == null
					|| !candidate.m_6084_()
					|| candidate.m_213877_()
					|| candidate == controller
					|| candidate == controlled) {
				return false;
			}

			if (candidate.m_5833_()) {
				return false;
			}

			if (controller.m_7307_(candidate) || candidate.m_7307_(controller)) {
				return false;
			}

			if (!SquadCombatRules.canDamage(controller, candidate)) {
				return false;
			}

			UUID candidateController = getController(candidate);

			return candidateController == null
					|| !candidateController.equals(controller.m_20148_());
		}

		/**
		 * Searches a box grown 32 blocks around the controller. Mobs without a controller give
		 * null from getController, which never equals the UUID, so only this controller's mobs are
		 * commanded.
		 */
		private static void commandNearbyControlledMobs(LivingEntity controller, LivingEntity attacker) {

			List<Mob> controlledMobs = controller.m_9236_().m_6443_(
					Mob.class,
					controller.m_20191_().m_82400_(32.0D),
					mob -> controller.m_20148_().equals(getController(mob))
			);

			for (Mob controlled : controlledMobs) {

				if (isValidEnemy(controller, controlled, attacker)) {
					controlled.m_6710_(attacker);
					controlled.m_21561_(true);
				}
			}
		}

		/**
		 * Returns null when the tag is absent; callers rely on that to tell controlled entities
		 * from free ones.
		 */
		private static UUID getController(LivingEntity entity) {
			CompoundTag data = entity.getPersistentData();
			return data.m_128403_(CONTROLLER_TAG)
					? data.m_128342_(CONTROLLER_TAG)
					: null;
		}

		/**
		 * The control keys are always removed. The shared Genjutsu keys, and a player's capability
		 * copies, are cleared only while their type is still this control, so data written by a
		 * different genjutsu survives.
		 */
		private static void release(LivingEntity target) {

			CompoundTag data = target.getPersistentData();

			data.m_128473_(CONTROLLER_TAG);
			data.m_128473_(CONTROL_TIME_TAG);

			if (CONTROL_TYPE.equals(data.m_128461_("GenjutsuType"))) {
				data.m_128473_("GenjutsuAttacker");
				data.m_128473_("GenjutsuType");
				data.m_128473_("GenjutsuTime");
			}

			if (target instanceof Mob mob) {
				clearAggro(mob);
			}

			if (target instanceof Player player) {

				Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

				if (vars == null) {
					return;
				}

				Object type = vars.getData("GenjutsuType", String.class.getName());

				if (CONTROL_TYPE.equals(type)) {
					vars.setData("GenjutsuAttacker", String.class.getName(), "");
					vars.setData("GenjutsuType", String.class.getName(), "");
					vars.setData("GenjutsuTime", Integer.class.getName(), 0);
					vars.sync(player);
				}
			}
		}

		/**
		 * Resets the mob's target, aggressive flag, navigation, m_6703_ and m_6598_. Neutral mobs
		 * also have their anger state reset through m_21662_ and m_6925_.
		 */
		private static void clearAggro(Mob mob) {
			mob.m_6710_(null);
			mob.m_21561_(false);
			mob.m_21573_().m_26573_();
			mob.m_6703_(null);
			mob.m_6598_(null);

			if (mob instanceof NeutralMob neutral) {
				neutral.m_21662_();
				neutral.m_6925_(null);
			}
		}
	}

	/**
	 * Id 4. After prepareUse succeeds, it sets the ketsuryugan_charged flag in the caster's
	 * persistent NBT and starts a 240-tick cooldown.
	 */
	public static class ExplodingHumanTech extends UnlockableKetsuryuganJutsu {

		@Override
		public int getId() {
			return 4;
		}

		@Override
		public int unlockCost() {
			return 75;
		}

		@Override
		public String getJutsuName() {
			return "Exploding Human Technique";
		}

		@Override
		public String getCooldownTag() {
			return "ExplodingHumanCooldown";
		}

		@Override
		public int getCooldownTicks() {
			return 240;
		}

		@Override
		public int getChakraCost() {
			return 55;
		}

		@Override
		public ResourceLocation getIconLocation(LivingEntity entity) {
			return new ResourceLocation(
					"ninshuorigins",
					"textures/release/clan/chinoike/ketsuruyuganjutsu3.png"
			);
		}

		@Override
		public void executeJutsu(LivingEntity entity, Level world, float strength) {

			if (!(entity instanceof Player player)) {
				return;
			}

			if (!prepareUse(player, world)) {
				return;
			}

			CompoundTag tag = player.getPersistentData();
			tag.m_128379_("ketsuryugan_charged", true);

			player.m_5661_(Component.m_237113_("§4Exploding Human Technique charged."), true);
			applyCooldown(player);
		}
	}
}
