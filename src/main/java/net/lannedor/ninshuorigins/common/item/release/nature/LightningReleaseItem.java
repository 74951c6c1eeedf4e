/*
 * Defines the Lightning Release item and its six lightning jutsu, plus a damage listener that
 * breaks lightning clones. Release_Base receives the jutsu instances from the constructor. Each
 * jutsu's executeJutsu runs only on a ServerLevel and follows the same order: reject if the
 * caster's persistent cooldown tag is above zero, then for players gate on the unlock (a locked
 * cast spends JP to unlock and stops there), then write and sync the cooldown, then spawn
 * entities. LightningClone marks each clone with the three NO_ tags, which
 * LightningCloneDamageHandler reads on every damage event to discard a clone once its accumulated
 * damage reaches a quarter of m_21233_().
 */
package net.lannedor.ninshuorigins.common.item.release.nature;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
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
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.client.utils.TooltipUtils;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningBall;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningBeastEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningDisk;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningPanther;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.PowerfulBreath;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.entity.npc.kakashi.KakashiEntity;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public class LightningReleaseItem extends Release_Base {
    /**
     * Keys in a clone's persistent data. LightningClone writes all three at spawn.
     * LightningCloneDamageHandler ignores any entity whose TAG_IS_LIGHTNING_CLONE boolean is not
     * true, and adds each hit to TAG_CLONE_DMG_TAKEN.
     */
    private static final String TAG_IS_LIGHTNING_CLONE = "NO_LIGHTNING_CLONE";
    private static final String TAG_CLONE_OWNER = "NO_CLONE_OWNER";
    private static final String TAG_CLONE_DMG_TAKEN = "NO_CLONE_DMG_TAKEN";

    /**
     * Hands the nature type and the six jutsu instances to Release_Base. Their order here is
     * separate from each jutsu's getId (1, 2, 3, 8, 9, 6), and getId is what the unlock records
     * use.
     */
    public LightningReleaseItem() {
        super(
        new Item.Properties(),
                Jutsu.Enum.LIGHTNING,
                new LightningBeastTrackingFangJutsu(),
                new LightningBallJutsu(),
                new LightningDiskJutsu(),
                new LightningClone(),
                new LightningPowerfulBreath(),
                new LightningPantherJutsu()
        );
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, world, tooltip, flag);
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Lightning_Jutsu", 1, 10, "Lightning Beast Tracking Fang");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Lightning_Jutsu", 2, 20, "Lightning Ball Jutsu");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Lightning_Jutsu", 3, 30, "Lightning Disk");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Lightning_Jutsu", 8, 50, "Lightning Clone");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Lightning_Jutsu", 6, 40, "Black Panther");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Lightning_Jutsu", 9, 50, "Powerful Breath");

    }

    /**
     * Shared unlock logic for the lightning jutsu. Unlock state is stored in the player's
     * capability under CAP_FIELD and keyed by getId(). unlockCost() is the one-time JP price and
     * is separate from getCost(), the per-cast cost.
     */
    public static abstract class UnlockableLightningJutsu extends NinshuJutsu {
        protected static final String CAP_FIELD = "Unlocked_Lightning_Jutsu";
        protected abstract int getId();
        protected abstract int unlockCost();

        @Override
        public Jutsu.Enum getJutsuType() {
            return Jutsu.Enum.LIGHTNING;
        }

        @Override
        public boolean isUnlocked(net.minecraft.world.entity.LivingEntity entity, Level world) {
            // Only players are gated. Every non-player caster, such as a ninja or Kakashi NPC,
            // counts as unlocked and goes straight to the cast.
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }
            return true;
        }

        /**
         * Returns true only when the unlock actually happened. Proficiency is checked before JP,
         * so a player without Lightning Release never loses JP. Example: JP 25 and cost 20 leave
         * JP at 5 and return true. JP 15 and cost 20 only send a message, change nothing and
         * return false.
         */
        protected boolean tryUnlock(Player player, String jutsuName) {
            final Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (!EntityUtils.hasNature((String) vars.getData("Nature_Proficiencies", String.class.getName()), Natures.Enum.LIGHTNING_RELEASE)) {
                player.m_5661_(Component.m_237113_("§cYou lack the Lightning Release proficiency."), true);
                return false;
            }
            int jp = (Integer) vars.getData("JP", Integer.class.getName());
            int cost = unlockCost();
            if (jp >= cost) {
                vars.setData("JP", Integer.class.getName(), jp - cost);
                EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
                player.m_5661_(Component.m_237113_("§aYou have unlocked " + jutsuName + "!"), true);
                // The sync comes after both the JP deduction and the unlock write, so the client
                // gets the new balance and the new unlock together.
                vars.sync(player);
                return true;
            } else {
                player.m_5661_(Component.m_237113_("§cNot enough JP to unlock " + jutsuName + ". Need " + cost + "."), true);
                return false;
            }
        }
    }

    /**
     * Tracking Fang: id 1, unlocks for 10 JP, casts for 10, with a cooldown of 120 ticks (6s at 20
     * ticks per second).
     */
    public static class LightningBeastTrackingFangJutsu extends UnlockableLightningJutsu {
        private static final String COOLDOWN_TAG = "LightningBeastTrackingFangCooldown";
        private static final int COOLDOWN_TICKS = 120;

        @Override
        public int getId() {
            return 1;
        }

        @Override
        public int unlockCost() {
            return 10;
        }

        @Override
        public int getCost() {
            return 10;
        }

        @Override
        public boolean onCooldown(net.minecraft.world.entity.LivingEntity entity, Level world) {
            // Any positive value under the tag means the jutsu is cooling down. The same tag name
            // is sent to the client in SCJutsuSyncPacket.
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(net.minecraft.world.entity.LivingEntity caster, Level level, float strength) {
            // The whole cast is server-side. On the client it returns before any check or message.
            if (!(level instanceof ServerLevel serverLevel)) return;

            CompoundTag data = caster.getPersistentData();

            // Cooldown is checked before the unlock gate, so a player who is still on cooldown
            // cannot trigger an unlock attempt either.
            if (onCooldown(caster, level)) {
                if (caster instanceof Player p) {
                    p.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                }
                return;
            }

            // A locked cast only tries to unlock. Both branches return, so the jutsu fires on the
            // next cast after a successful unlock, not on this one.
            if (caster instanceof Player player) {
                if (!isUnlocked(player, level)) {
                    if (!tryUnlock(player, "Lightning Beast Tracking Fang")) return;
                    return;
                }
                player.m_5661_(Component.m_237113_("§6Lightning Style: Beast Tracking Fang!"), true);
            }

            // The cooldown is committed before the beast is created. If creation returns null, the
            // cooldown is still spent.
            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (caster instanceof ServerPlayer sp) {
                // Tells the owning client the tag and its full duration so it can show the
                // cooldown. Non-player casters get no packet.
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
            }

            LightningBeastEntity beast = ModEntities.LIGHTNING_BEAST.get().m_20615_(serverLevel);
            if (beast == null) return;

            // Only the x and z of the normalized look are used for the forward offset, so the
            // spawn height does not depend on pitch. Example: caster height 1.8 gives y = feet +
            // 0.54 + 0.1 = 0.64. Pitch is fixed at 0.
            Vec3 look = caster.m_20154_().m_82541_();
            double forward = 1.0, up = 0.1;



            beast.m_7678_(
                    caster.m_20185_() + look.f_82479_ * forward,
                    caster.m_20186_() + (double) caster.m_20206_() * 0.3 + up,
                    caster.m_20189_() + look.f_82481_ * forward,
                    caster.m_6080_(),
                    0.0F
            );
            // The owner is set before the beast is added to the level, so it is already known on
            // the beast's first tick.
            beast.setOwnerEntity(caster);

            serverLevel.m_7967_(beast);
        }

        @Override
        public ResourceLocation getIconLocation(net.minecraft.world.entity.LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/lightning/lightningjutsu1.png");
        }
    }

    /**
     * Powerful Breath: id 9, unlocks for 50 JP, casts for 45.
     */
    public static class LightningPowerfulBreath extends UnlockableLightningJutsu {
        private static final String COOLDOWN_TAG = "LightningPowerfulBreathCooldown";
        private static final int COOLDOWN_TICKS = 160; // 8s

        @Override public int getId() {
            return 9;
        }
        @Override public int unlockCost() {
            return 50;
        }
        @Override public int getCost() {
            return 45;
        }

        @Override
        public boolean onCooldown(net.minecraft.world.entity.LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(net.minecraft.world.entity.LivingEntity caster, Level level, float strength) {
            if (!(level instanceof ServerLevel serverLevel)) return;

            var data = caster.getPersistentData();

            if (onCooldown(caster, level)) {
                if (caster instanceof Player p) p.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            if (caster instanceof Player player) {
                // The result of tryUnlock is ignored. This cast ends either way.
                if (!isUnlocked(player, level)) { tryUnlock(player, "Powerful Breath"); return; }
                player.m_5661_(Component.m_237113_("§bLightning Style: Powerful Breath!"), true);
            }

            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (caster instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
                        new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
            }

            // The cast effect goes to every client tracking the caster and to the caster itself,
            // with the caster's position and UUID.
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> caster),
                    new SCPacketSpawnFX(
                            new ResourceLocation("photon:powerful_breath_cast"),
                            caster.m_20182_(),
                            caster.m_20148_()
                    )
            );

            // Trace for target along look ray
            Vec3 eyePos = caster.m_20299_(1.0F);
            // The ray runs 40 blocks from the eyes along the normalized look. The search box is
            // the caster's box stretched 40 blocks toward the look and grown by 0.75 on every
            // side. Only living, non-caster entities that pass m_6084_() qualify. The last
            // argument is the squared range, 1600.
            Vec3 lookVec = caster.m_20154_().m_82541_();

            double maxTraceDist = 40.0;
            float hitboxRadius = 0.75f;

            Vec3 endVec = eyePos.m_82549_(lookVec.m_82490_(maxTraceDist));
            AABB reachBox = caster.m_20191_()
                    .m_82363_(lookVec.f_82479_ * maxTraceDist, lookVec.f_82480_ * maxTraceDist, lookVec.f_82481_ * maxTraceDist)
                    .m_82400_(hitboxRadius);

            EntityHitResult entityHit = ProjectileUtil.m_37287_(
                    caster, eyePos, endVec, reachBox,
                    e -> e instanceof net.minecraft.world.entity.LivingEntity && e != caster && ((net.minecraft.world.entity.LivingEntity) e).m_6084_(),
                    maxTraceDist * maxTraceDist
            );

            // Stays null when nothing qualifies along the ray. That null is what picks
            // straight-line launch below.
            net.minecraft.world.entity.LivingEntity homingTarget = null;
            if (entityHit != null && entityHit.m_82443_() instanceof net.minecraft.world.entity.LivingEntity livingTarget) {
                homingTarget = livingTarget;
            }

            // Spawn + launch
            double projectileSpeed = 2.5;
            // The caster, the optional target and the speed go into the constructor. Any homing is
            // left to PowerfulBreath.
            PowerfulBreath breath = new PowerfulBreath(serverLevel, caster, homingTarget, projectileSpeed);
            breath.m_5602_(caster); // ignore owner (no self-hit)

            // Spawn a bit ahead so no immediate self-contact
            Vec3 spawnPos = eyePos.m_82549_(lookVec.m_82490_(0.8));
            // 0.8 blocks ahead of the eyes and 0.10 lower, which keeps the spawn point out of the
            // caster's own box.
            breath.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_ - 0.10, spawnPos.f_82481_);

            // Velocity is only set here when there is no target: look × 2.5. With a target,
            // nothing beyond the constructor arguments sets its starting motion.
            if (homingTarget == null) {
                breath.m_20334_(
                        lookVec.f_82479_ * projectileSpeed,
                        lookVec.f_82480_ * projectileSpeed,
                        lookVec.f_82481_ * projectileSpeed
                );
            }

            serverLevel.m_7967_(breath);
        }

        @Override
        public ResourceLocation getIconLocation(net.minecraft.world.entity.LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/lightning/lightningjutsu9.png");
        }
    }

    /**
     * Black Panther: id 6, unlocks for 40 JP, casts for 50, with a 200-tick cooldown.
     */
    public static class LightningPantherJutsu extends UnlockableLightningJutsu {
        private static final String COOLDOWN_TAG = "LightningPantherCooldown";
        private static final int COOLDOWN_TICKS = 200; // 10s

        @Override public int getId() { return 6; }
        @Override public int unlockCost() { return 40; }
        @Override public int getCost() { return 50; }

        @Override
        public boolean onCooldown(net.minecraft.world.entity.LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(net.minecraft.world.entity.LivingEntity caster, Level level, float strength) {
            if (!(level instanceof ServerLevel serverLevel)) return;

            var data = caster.getPersistentData();
            if (onCooldown(caster, level)) { if (caster instanceof Player p) p.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true); return; }

            if (caster instanceof Player player) {
                // Same gate as the other jutsu. A locked cast ends after the unlock attempt,
                // whether or not it succeeded.
                if (!isUnlocked(player, level)) { if (!tryUnlock(player, "Black Panther")) return; return; }
                player.m_5661_(Component.m_237113_("§0Lightning Style: Black Panther!"), true);
            }

            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (caster instanceof ServerPlayer sp)
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
                        new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));

            LightningPanther panther = ModEntities.LIGHTNING_PANTHER.get().m_20615_(serverLevel);
            if (panther == null) return;

            Vec3 look = caster.m_20154_().m_82541_();
            // Spawns 1.2 blocks ahead horizontally at a quarter of the caster's height plus 0.05.
            // Example: height 1.8 gives feet + 0.45 + 0.05 = 0.5.
            double forward = 1.2, up = 0.05;
            double x = caster.m_20185_() + look.f_82479_ * forward;
            double y = caster.m_20186_() + caster.m_20206_() * 0.25 + up;
            double z = caster.m_20189_() + look.f_82481_ * forward;

            float yaw = caster.m_146908_();
            float pitch = caster.m_146909_();

            panther.m_7678_(x, y, z, yaw, pitch);
            panther.setOwnerEntity(caster);
            double launchSpeed = 0.8;
            // Horizontal push along look x/z with a fixed 0.02 upward. Because the look vector is
            // normalized in 3D, pitch shrinks the push. Example: looking 60° up leaves a
            // horizontal part of 0.5, so the speed is 0.4 instead of 0.8.
            panther.m_20334_(look.f_82479_ * launchSpeed, 0.02, look.f_82481_ * launchSpeed);
            panther.f_19812_ = true;

            serverLevel.m_7967_(panther);

        }

        @Override
        public ResourceLocation getIconLocation(net.minecraft.world.entity.LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/lightning/lightningjutsu6.png");
        }
    }

    /**
     * Lightning Ball: id 2, unlocks for 20 JP, casts for 20, with a 60-tick cooldown.
     */
    public static class LightningBallJutsu extends UnlockableLightningJutsu {
        private static final String COOLDOWN_TAG = "LightningBallCooldown";
        private static final int COOLDOWN_TICKS = 60;

        @Override public int getCost() { return 20; }
        @Override public int getId() { return 2; }
        @Override public int unlockCost() { return 20; }

        @Override
        public boolean onCooldown(net.minecraft.world.entity.LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(net.minecraft.world.entity.LivingEntity caster, Level level, float strength) {
            if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

            CompoundTag data = caster.getPersistentData();

            if (onCooldown(caster, level)) {
                if (caster instanceof Player p) p.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            if (caster instanceof Player player) {
                if (!isUnlocked(player, level)) { tryUnlock(player, "Lightning Ball Jutsu"); return; }
                player.m_5661_(Component.m_237113_("§6Lightning Style: Lightning Ball!"), true);
            }

            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (caster instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
            }

            // Five balls are spawned. Each is placed 0.5 blocks ahead and 1 block above the
            // caster's feet, then jittered by up to ±1.25 on x and z and 0 to 0.5 upward.
            int numberOfBalls = 5;
            double spawnRadius = 1.25, heightOffset = 1.0, forwardOffset = 0.5, speedMultiplier = 2.5;

            Vec3 lookVec = caster.m_20154_().m_82541_();
            for (int i = 0; i < numberOfBalls; i++) {
                // Maps a draw in [0, 1) to [-1, 1) and scales it by the radius. Example: a draw of
                // 0.8 gives (1.6 − 1) × 1.25 = 0.75 blocks.
                double randomOffsetX = (level.f_46441_.m_188500_() * 2 - 1) * spawnRadius;
                double randomOffsetY = level.f_46441_.m_188500_() * 0.5;
                double randomOffsetZ = (level.f_46441_.m_188500_() * 2 - 1) * spawnRadius;

                // The look direction goes to the constructor, and the velocity is also set to look
                // × 2.5. All five balls fly parallel and differ only in their start points.
                LightningBall ball = new LightningBall(level, caster, lookVec.f_82479_, lookVec.f_82480_, lookVec.f_82481_);
                ball.m_6034_(
                        caster.m_20185_() + lookVec.f_82479_ * forwardOffset + randomOffsetX,
                        caster.m_20186_() + heightOffset + randomOffsetY,
                        caster.m_20189_() + lookVec.f_82481_ * forwardOffset + randomOffsetZ
                );

                ball.m_20334_(
                        lookVec.f_82479_ * speedMultiplier,
                        lookVec.f_82480_ * speedMultiplier,
                        lookVec.f_82481_ * speedMultiplier
                );

                ball.m_5602_(caster); // IMPORTANT so the ball ignores its owner
                level.m_7967_(ball);
            }
        }

        @Override
        public ResourceLocation getIconLocation(net.minecraft.world.entity.LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/lightning/lightningjutsu2.png");
        }
    }

    /**
     * Lightning Disk: id 3, unlocks for 30 JP, casts for 30.
     */
    public static class LightningDiskJutsu extends UnlockableLightningJutsu {

        private static final String COOLDOWN_TAG = "LightningDiskCooldown";
        private static final int COOLDOWN_TICKS = 100; // 5 seconds

        @Override
        public int getId() {
            return 3;
        }

        @Override
        public int unlockCost() {
            return 30;
        }

        @Override
        public int getCost() {
            return 30;
        }

        @Override
        public boolean onCooldown(net.minecraft.world.entity.LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(net.minecraft.world.entity.LivingEntity caster, Level level, float strength) {
            if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

            var data = caster.getPersistentData();

            // ===== COOLDOWN GUARD =====
            if (onCooldown(caster, level)) {
                if (caster instanceof Player p) {
                    p.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                }
                return;
            }

            if (caster instanceof Player player) {
                if (!isUnlocked(player, level)) {
                    tryUnlock(player, "Lightning Disk Jutsu");
                    return;
                }
                player.m_5661_(Component.m_237113_("§6Lightning Style: Rat Violent Quake"), true);
            }

            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (caster instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> sp),
                        new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS)
                );
            }

            Vec3 eyePos = caster.m_20299_(1.0F);
            Vec3 lookVec = caster.m_20154_().m_82541_();

            // Same 40-block look-ray target search as Powerful Breath, but the box grows by only
            // 0.5. The filter does not test m_6084_(), only that the entity is living and is not
            // the caster.
            double maxTraceDist = 40.0D;
            float hitboxRadius = 0.5f;
            Vec3 endVec = eyePos.m_82549_(lookVec.m_82490_(maxTraceDist));

            AABB casterBox = caster.m_20191_();
            AABB reachBox = casterBox
                    .m_82363_(lookVec.f_82479_ * maxTraceDist,
                            lookVec.f_82480_ * maxTraceDist,
                            lookVec.f_82481_ * maxTraceDist)
                    .m_82400_(hitboxRadius);

            EntityHitResult entityHit = ProjectileUtil.m_37287_(
                    caster, eyePos, endVec, reachBox,
                    e -> e instanceof net.minecraft.world.entity.LivingEntity && e != caster,
                    maxTraceDist * maxTraceDist
            );

            net.minecraft.world.entity.LivingEntity homingTarget = null;
            if (entityHit != null && entityHit.m_82443_() instanceof net.minecraft.world.entity.LivingEntity livingHit) {
                homingTarget = livingHit;
            }

            // Eight disks are spaced 2π/8 = 45° apart around the vertical axis. i = 0 follows the
            // look, i = 4 points behind the caster, and together they form a full ring. Every disk
            // gets the same homing target.
            int numberOfDisks = 8;
            double ringRadius = 1.5;
            double diskSpeed = 2.5;

            RandomSource rnd = level.m_213780_();

            for (int i = 0; i < numberOfDisks; i++) {

                // Example: for i = 2 the angle is π/2. A look of (1, 0, 0) rotates to (0, 0, 1).
                double angle = (2 * Math.PI / numberOfDisks) * i;
                Vec3 dir = rotateVectorAroundY(lookVec, angle);

                // Vertical jitter in [-0.1, 0.1) so the ring is not perfectly flat.
                double randomYOffset = (rnd.m_188500_() - 0.5) * 0.2;

                LightningDisk disk = new LightningDisk(serverLevel, caster, homingTarget, diskSpeed);

                disk.m_20334_(
                        dir.f_82479_ * diskSpeed,
                        dir.f_82480_ * diskSpeed,
                        dir.f_82481_ * diskSpeed
                );

                // The yaw is derived from the heading as atan2(z, x) in degrees minus 90.
                // Direction (0, 0, 1) gives 90 − 90 = 0, and (1, 0, 0) gives −90. The pitch is the
                // negative elevation angle, so a disk heading upward gets a negative pitch.
                float diskYaw = (float) Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90.0F;
                float diskPitch = (float)(-Math.toDegrees(
                        Math.atan2(dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_))
                ));

                disk.m_146922_(diskYaw);
                disk.m_146926_(diskPitch);
                // Writes the same angles into a second pair of fields, so both pairs hold the
                // disk's starting facing.
                disk.f_19859_ = diskYaw;
                disk.f_19860_ = diskPitch;

                disk.m_5602_(caster);

                // Each disk starts 1.5 blocks from the eyes along its own direction, 0.1 lower
                // plus the jitter, so the disks begin spread around the caster.
                double px = eyePos.f_82479_ + dir.f_82479_ * ringRadius;
                double py = eyePos.f_82480_ - 0.1 + dir.f_82480_ * ringRadius + randomYOffset;
                double pz = eyePos.f_82481_ + dir.f_82481_ * ringRadius;

                disk.m_6034_(px, py, pz);

                serverLevel.m_7967_(disk);
            }
        }

        @Override
        public ResourceLocation getIconLocation(net.minecraft.world.entity.LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/lightning/lightningjutsu3.png");
        }

        /**
         * Standard rotation around Y: x' = x·cos − z·sin, z' = x·sin + z·cos, with y unchanged.
         * The rotation keeps horizontal length, so for a unit input the final normalize only evens
         * out rounding.
         */
        private static Vec3 rotateVectorAroundY(Vec3 vec, double radians) {
            double cos = Math.cos(radians);
            double sin = Math.sin(radians);
            double x = vec.f_82479_ * cos - vec.f_82481_ * sin;
            double z = vec.f_82479_ * sin + vec.f_82481_ * cos;
            double y = vec.f_82480_;
            return new Vec3(x, y, z).m_82541_();
        }
    }

    /**
     * Lightning Clone: id 8, unlocks for 50 JP, casts for 30, with a 100-tick cooldown.
     */
    public static class LightningClone extends UnlockableLightningJutsu {
        private static final String COOLDOWN_TAG = "LightningCloneCooldown";
        private static final int COOLDOWN_TICKS = 100;

        @Override public int getId() { return 8; }
        @Override public int unlockCost() { return 50; }
        @Override public int getCost() { return 30; }

        @Override
        public boolean onCooldown(net.minecraft.world.entity.LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(net.minecraft.world.entity.LivingEntity caster, Level world, float strength) {
            if (!(world instanceof ServerLevel serverLevel)) return;

            var data = caster.getPersistentData();
            if (onCooldown(caster, world)) {
                if (caster instanceof Player p) p.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            // Unlike the other jutsu, the cast message comes only after the clone has been added
            // to the level.
            if (caster instanceof Player player && !isUnlocked(player, world)) {
                tryUnlock(player, "Lightning Clone Jutsu");
                return;
            }

            // The cooldown is committed before the clone exists. If the Kakashi entity type
            // returns null, the cooldown is still spent.
            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            if (caster instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
                        new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
            }

            net.minecraft.world.entity.LivingEntity spawnedClone;

            // A Kakashi caster gets a Kakashi copy. Every other caster (players, ninjas, any other
            // living entity) gets a NinjaEntity.
            if (caster instanceof KakashiEntity kakashiCaster) {
                KakashiEntity kakashiClone = ModEntities.KAKASHI.get().m_20615_(serverLevel);
                if (kakashiClone == null) return;

                // The clone tags are written before the load below, which is why that saved data
                // must not carry its own persistent data.
                kakashiClone.getPersistentData().m_128379_(TAG_IS_LIGHTNING_CLONE, true);
                kakashiClone.getPersistentData().m_128362_(TAG_CLONE_OWNER, kakashiCaster.m_20148_());
                kakashiClone.getPersistentData().m_128350_(TAG_CLONE_DMG_TAKEN, 0.0F);

                // Copies the caster's saved entity data into the clone. UUID is removed so the
                // clone keeps its own identity. Pos, Motion and Rotation are removed and set
                // explicitly afterwards. ForgeData is removed so the load cannot replace the clone
                // tags just written with the caster's persistent data, including its cooldowns.
                CompoundTag nbt = new CompoundTag();
                kakashiCaster.m_20240_(nbt);
                nbt.m_128473_("UUID");
                nbt.m_128473_("Pos");
                nbt.m_128473_("Motion");
                nbt.m_128473_("Rotation");
                nbt.m_128473_("ForgeData");
                kakashiClone.m_20258_(nbt);

                // Position and rotation are taken from the live caster because those keys were
                // stripped from the loaded data. Current health is copied directly afterwards.
                kakashiClone.m_7678_(kakashiCaster.m_20185_(), kakashiCaster.m_20186_(), kakashiCaster.m_20189_(),
                        kakashiCaster.m_146908_(), kakashiCaster.m_146909_());
                kakashiClone.m_21153_(kakashiCaster.m_21223_());

                spawnedClone = kakashiClone;
            } else {
                NinjaEntity clone = new NinjaEntity(ModEntities.NINJA.get(), serverLevel);
                if (clone == null) return;

                // Sets synced flags that mark this ninja as a clone, with FIRSTSPAWN false and
                // clone type 3.
                clone.m_20088_().m_135381_(NinjaEntity.IS_CLONE, true);
                clone.m_20088_().m_135381_(NinjaEntity.FIRSTSPAWN, false);
                clone.m_20088_().m_135381_(NinjaEntity.CLONETYPE, 3);

                // Ownership: a player owns the clone directly. A ninja caster that has an owner
                // passes that owner on, so the clone belongs to the ninja's owner and not to the
                // ninja. Any other caster only sets TAG_CLONE_OWNER to its own UUID, and m_21816_
                // is not called.
                if (caster instanceof Player player) {
                    clone.m_21816_(player.m_20148_());
                    clone.getPersistentData().m_128362_(TAG_CLONE_OWNER, player.m_20148_());
                } else if (caster instanceof NinjaEntity ninja && ninja.m_21805_() != null) {
                    clone.m_21816_(ninja.m_21805_());
                    clone.getPersistentData().m_128362_(TAG_CLONE_OWNER, ninja.m_21805_());
                } else {
                    clone.getPersistentData().m_128362_(TAG_CLONE_OWNER, caster.m_20148_());
                }

                clone.m_7678_(caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), caster.m_146908_(), caster.m_146909_());

                // Mark metadata
                clone.getPersistentData().m_128379_(TAG_IS_LIGHTNING_CLONE, true);
                clone.getPersistentData().m_128350_(TAG_CLONE_DMG_TAKEN, 0.0F);

                // Copy appearance/data
                if (caster instanceof Player player) {
                    Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                    clone.m_20088_().m_135381_(NinjaEntity.VILLAGE, (Integer) vars.getData("Village", Integer.class.getName()));
                    clone.m_20088_().m_135381_(NinjaEntity.CLAN, (Integer) vars.getData("Clan", Integer.class.getName()));
                    clone.m_20088_().m_135381_(NinjaEntity.GENDER, (Integer) vars.getData("Gender", Integer.class.getName()));
                    clone.m_20088_().m_135381_(NinjaEntity.HAIR, (Integer) vars.getData("Hair_Type_1", Integer.class.getName()));
                    clone.m_20088_().m_135381_(NinjaEntity.HAIRCOLOR, (Integer) vars.getData("Hair_Type_1_Color", Integer.class.getName()));
                    clone.m_20088_().m_135381_(NinjaEntity.SKINCOLOR, (Integer) vars.getData("Skin", Integer.class.getName()));
                    clone.m_20088_().m_135381_(NinjaEntity.EYECOLOR, (Integer) vars.getData("Eye_Color", Integer.class.getName()));
                    clone.m_20088_().m_135381_(NinjaEntity.EYEBROWS, (Integer) vars.getData("EyeBrows", Integer.class.getName()));
                    clone.m_20088_().m_135381_(NinjaEntity.EYELIDS, (Integer) vars.getData("EyeLids", Integer.class.getName()));
                    clone.m_20088_().m_135381_(NinjaEntity.NOSE, (Integer) vars.getData("Nose", Integer.class.getName()));
                    clone.m_20088_().m_135381_(NinjaEntity.MOUTH, (Integer) vars.getData("Mouth", Integer.class.getName()));
                    clone.m_20088_().m_135381_(NinjaEntity.LEFT_EYE, (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName()));
                    clone.m_20088_().m_135381_(NinjaEntity.RIGHT_EYE, (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName()));

                    // Nature proficiencies and the five unlocked-jutsu strings are written into
                    // the clone's persistent data under the same keys the ninja path reads from a
                    // ninja caster's persistent data. Null capability values are skipped.
                    String natureProfs = (String) vars.getData("Nature_Proficiencies", String.class.getName());
                    if (natureProfs != null) clone.getPersistentData().m_128359_("Nature_Proficiencies", natureProfs);

                    for (String key : new String[]{
                            "Unlocked_Fire_Jutsu", "Unlocked_Earth_Jutsu", "Unlocked_Water_Jutsu",
                            "Unlocked_Lightning_Jutsu", "Unlocked_Wind_Jutsu"
                    }) {
                        String val = (String) vars.getData(key, String.class.getName());
                        if (val != null) clone.getPersistentData().m_128359_(key, val);
                    }

                    // The clone is named with the plain text of the player's display name.
                    clone.m_6593_(Component.m_237113_(player.m_7755_().getString()));
                    clone.m_20340_(true);

                    // Mirrors every non-empty equipment slot of the caster onto the clone. Empty
                    // slots keep the clone's defaults.
                    for (EquipmentSlot slot : EquipmentSlot.values()) {
                        ItemStack orig = player.m_6844_(slot);
                        if (!orig.m_41619_()) clone.m_8061_(slot, orig.m_41777_());
                    }

                    // For each of four attributes, the clone's base value is set to the player's
                    // current value, and only when the clone has that attribute. The player side
                    // is not checked.
                    if (clone.m_21051_(Attributes.f_22276_) != null)
                        clone.m_21051_(Attributes.f_22276_).m_22100_(player.m_21133_(Attributes.f_22276_));
                    if (clone.m_21051_(Attributes.f_22281_) != null)
                        clone.m_21051_(Attributes.f_22281_).m_22100_(player.m_21133_(Attributes.f_22281_));
                    if (clone.m_21051_(Attributes.f_22279_) != null)
                        clone.m_21051_(Attributes.f_22279_).m_22100_(player.m_21133_(Attributes.f_22279_));
                    if (clone.m_21051_(Attributes.f_22283_) != null)
                        clone.m_21051_(Attributes.f_22283_).m_22100_(player.m_21133_(Attributes.f_22283_));

                    clone.m_21153_(player.m_21223_());

                } else if (caster instanceof NinjaEntity ninjaCaster) {
                    clone.m_20088_().m_135381_(NinjaEntity.VILLAGE, ninjaCaster.m_20088_().m_135370_(NinjaEntity.VILLAGE));
                    clone.m_20088_().m_135381_(NinjaEntity.CLAN, ninjaCaster.m_20088_().m_135370_(NinjaEntity.CLAN));
                    clone.m_20088_().m_135381_(NinjaEntity.GENDER, ninjaCaster.m_20088_().m_135370_(NinjaEntity.GENDER));
                    clone.m_20088_().m_135381_(NinjaEntity.HAIR, ninjaCaster.m_20088_().m_135370_(NinjaEntity.HAIR));
                    clone.m_20088_().m_135381_(NinjaEntity.HAIRCOLOR, ninjaCaster.m_20088_().m_135370_(NinjaEntity.HAIRCOLOR));
                    clone.m_20088_().m_135381_(NinjaEntity.SKINCOLOR, ninjaCaster.m_20088_().m_135370_(NinjaEntity.SKINCOLOR));
                    clone.m_20088_().m_135381_(NinjaEntity.EYECOLOR, ninjaCaster.m_20088_().m_135370_(NinjaEntity.EYECOLOR));
                    clone.m_20088_().m_135381_(NinjaEntity.EYEBROWS, ninjaCaster.m_20088_().m_135370_(NinjaEntity.EYEBROWS));
                    clone.m_20088_().m_135381_(NinjaEntity.EYELIDS, ninjaCaster.m_20088_().m_135370_(NinjaEntity.EYELIDS));
                    clone.m_20088_().m_135381_(NinjaEntity.NOSE, ninjaCaster.m_20088_().m_135370_(NinjaEntity.NOSE));
                    clone.m_20088_().m_135381_(NinjaEntity.MOUTH, ninjaCaster.m_20088_().m_135370_(NinjaEntity.MOUTH));
                    clone.m_20088_().m_135381_(NinjaEntity.LEFT_EYE, ninjaCaster.m_20088_().m_135370_(NinjaEntity.LEFT_EYE));
                    clone.m_20088_().m_135381_(NinjaEntity.RIGHT_EYE, ninjaCaster.m_20088_().m_135370_(NinjaEntity.RIGHT_EYE));

                    // Only keys that the ninja actually has are copied. Missing ones are left
                    // unset on the clone.
                    if (ninjaCaster.getPersistentData().m_128441_("Nature_Proficiencies")) {
                        clone.getPersistentData().m_128359_("Nature_Proficiencies", ninjaCaster.getPersistentData().m_128461_("Nature_Proficiencies"));
                    }

                    for (String key : new String[]{
                            "Unlocked_Fire_Jutsu", "Unlocked_Earth_Jutsu", "Unlocked_Water_Jutsu",
                            "Unlocked_Lightning_Jutsu", "Unlocked_Wind_Jutsu"
                    }) {
                        if (ninjaCaster.getPersistentData().m_128441_(key)) {
                            clone.getPersistentData().m_128359_(key, ninjaCaster.getPersistentData().m_128461_(key));
                        }
                    }

                    // The name and its visibility flag are copied only when the check on the
                    // caster passes.
                    if (ninjaCaster.m_8077_()) {
                        clone.m_6593_(ninjaCaster.m_7770_());
                        clone.m_20340_(ninjaCaster.m_20151_());
                    }

                    for (EquipmentSlot slot : EquipmentSlot.values()) {
                        ItemStack orig = ninjaCaster.m_6844_(slot);
                        if (!orig.m_41619_()) clone.m_8061_(slot, orig.m_41777_());
                    }

                    // Unlike the player path, here both the clone and the caster must have the
                    // attribute before its value is copied.
                    if (clone.m_21051_(Attributes.f_22276_) != null && ninjaCaster.m_21051_(Attributes.f_22276_) != null)
                        clone.m_21051_(Attributes.f_22276_).m_22100_(ninjaCaster.m_21133_(Attributes.f_22276_));
                    if (clone.m_21051_(Attributes.f_22281_) != null && ninjaCaster.m_21051_(Attributes.f_22281_) != null)
                        clone.m_21051_(Attributes.f_22281_).m_22100_(ninjaCaster.m_21133_(Attributes.f_22281_));
                    if (clone.m_21051_(Attributes.f_22279_) != null && ninjaCaster.m_21051_(Attributes.f_22279_) != null)
                        clone.m_21051_(Attributes.f_22279_).m_22100_(ninjaCaster.m_21133_(Attributes.f_22279_));
                    if (clone.m_21051_(Attributes.f_22283_) != null && ninjaCaster.m_21051_(Attributes.f_22283_) != null)
                        clone.m_21051_(Attributes.f_22283_).m_22100_(ninjaCaster.m_21133_(Attributes.f_22283_));

                    clone.m_21153_(ninjaCaster.m_21223_());

                } else {
                    clone.m_21153_(caster.m_21223_());
                }

                spawnedClone = clone;
            }

            serverLevel.m_7967_(spawnedClone);

            if (caster instanceof Player player) {
                player.m_5661_(Component.m_237113_("§6Lightning Style: Clone Jutsu!"), true);
            }
        }

        @Override
        public ResourceLocation getIconLocation(net.minecraft.world.entity.LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/lightning/lightningjutsu8.png");
        }
    }

    /**
     * Registered on the mod's event bus through the annotation. It runs for every living entity
     * that takes damage, so the clone-tag check must stay cheap and come early.
     */
    @Mod.EventBusSubscriber(modid = "ninshuorigins")
    public static class LightningCloneDamageHandler {

        @SubscribeEvent
        public static void onCloneDamaged(LivingDamageEvent event) {
            net.minecraft.world.entity.LivingEntity entity = event.getEntity();

            // server only
            if (!(entity.m_9236_() instanceof ServerLevel)) return;

            // only affect lightning clones
            if (!entity.getPersistentData().m_128471_(TAG_IS_LIGHTNING_CLONE)) return;

            float dmg = event.getAmount();
            if (dmg <= 0) return;

            // Damage accumulates across hits in persistent data and is never reset here. Example:
            // m_21233_() of 20 gives a threshold of 5. Hits of 3 and then 2.5 bring the total to
            // 5.5, so the clone is discarded on the second hit.
            float taken = entity.getPersistentData().m_128457_(TAG_CLONE_DMG_TAKEN);
            taken += dmg;
            entity.getPersistentData().m_128350_(TAG_CLONE_DMG_TAKEN, taken);

            // 25% break
            float breakThreshold = entity.m_21233_() * 0.25f;

            // The event is not cancelled, so the hit itself still applies. m_146870_ is only
            // reached while m_6084_() passes, so a clone already failing that check is not
            // discarded twice.
            if (taken >= breakThreshold && entity.m_6084_()) {
                entity.m_146870_();
            }
        }
    }
}
