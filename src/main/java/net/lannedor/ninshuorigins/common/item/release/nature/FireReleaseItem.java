/*
 * Fire-element release item and its ten techniques. The item hands one instance of each technique
 * to Release_Base. Every technique extends UnlockableFireJutsu, which gates players behind a
 * one-time JP purchase and provides a shared cooldown write-and-sync helper. Single-shot
 * techniques check an integer cooldown tag in the caster's persistent data, spawn projectiles
 * (some through NinshuOrigins.queueServerWork delays), then set that tag. The three channelled
 * techniques keep an active flag and a tick counter in the player's capability variables:
 * executeJutsu starts the channel, tickActive advances it on the server and mirrors a client
 * effect, and stop clears the state and only then starts the cooldown.
 */
package net.lannedor.ninshuorigins.common.item.release.nature;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.client.utils.TooltipUtils;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DemonLantern;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DragonFlame;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DragonFlameBulletEntity;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.ExplodingFlameShot;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.FlameBullet;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.GreatFireBall;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FireReleaseItem extends Release_Base {
    /**
     * The techniques are passed in the same order as their getId values, 1 to 10. The tooltip
     * override lists the same ids with their unlockCost values, so adding or re-pricing a
     * technique means changing both places together.
     */
    public FireReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.FIRE,
                new DragonFlameJutsu(),
                new GreatFireBallJutsu(),
                new ExplodingFlameShotJutsu(),
                new FireDragonBulletJutsu(),
                new DemonLanternJutsu(),
                new FlameBulletJutsu(),
                new FireDragonFlameBulletJutsu(),
                new IntelligentHardWorkJutsu(),
                new BlastWaveWildDanceJutsu(),
                new GreatAnnihilationJutsu()
        );
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        // The parent's lines come first. Each row here repeats the capability field, a technique's
        // getId and its unlockCost, for example id 4 at 35 for FireDragonBulletJutsu. If a row is
        // out of step with the subclass, the tooltip advertises a price that tryUnlock does not
        // actually charge.
        super.m_7373_(stack, world, tooltip, flag);
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Fire_Jutsu", 1, 13, "Dragon Flame");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Fire_Jutsu", 2, 20, "Great Fire Ball");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Fire_Jutsu", 3, 25, "Exploding Flame Shot");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Fire_Jutsu", 4, 35, "Fire Dragon Bullet");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Fire_Jutsu", 5, 30, "Demon Lantern");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Fire_Jutsu", 6, 12, "Flame Bullet");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Fire_Jutsu", 7, 70, "Fire Dragon Flame Bullet");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Fire_Jutsu", 8, 60, "Intelligent Hard Work");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Fire_Jutsu", 9, 90, "Blast Wave Wild Dance");
        TooltipUtils.addUnlockTooltip(tooltip, "Unlocked_Fire_Jutsu", 10, 100, "Great Annihilation");
    }

    /**
     * Shared base for every fire technique. It fixes the jutsu type to FIRE and implements
     * unlocking against the capability field CAP_FIELD, keyed by the subclass's getId and priced
     * by its unlockCost.
     */
    public static abstract class UnlockableFireJutsu extends NinshuJutsu {
        /**
         * The same field name is hard-coded in every tooltip row of the item, so renaming it here
         * alone would split the two.
         */
        protected static final String CAP_FIELD = "Unlocked_Fire_Jutsu";

        protected abstract int getId();

        protected abstract int unlockCost();

        @Override
        public Jutsu.Enum getJutsuType() {
            return Jutsu.Enum.FIRE;
        }

        @Override
        public boolean isUnlocked(net.minecraft.world.entity.LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return EntityUtils.hasUnlockedJutsu(vars, CAP_FIELD, getId());
            }
            return true;
        }

        /**
         * Order of steps: nature check, JP check, then deduct, record, message and sync. Nothing
         * is written until both checks pass, so a refusal leaves JP untouched. Example: JP 30 with
         * unlockCost 25 leaves 5 JP and marks the id unlocked. JP equal to the cost also succeeds
         * and ends at 0.
         */
        protected boolean tryUnlock(Player player, String jutsuName) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            // The proficiency string is read from the player's variables and tested for
            // FIRE_RELEASE. Without it the purchase is refused before JP is even read.
            if (!EntityUtils.hasNature((String) vars.getData("Nature_Proficiencies", String.class.getName()),
                    Natures.Enum.FIRE_RELEASE)) {
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                        "§cYou lack the Fire Release proficiency."), true);
                return false;
            }
            int jp = (Integer) vars.getData("JP", Integer.class.getName());
            int cost = unlockCost();
            if (jp < cost) {
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                        "§cNot enough JP to unlock " + jutsuName + ". Need " + cost + "."), true);
                return false;
            }
            // The deduction happens before the unlock is recorded, and both happen before the
            // single sync, so the client gets the new balance and the unlock together.
            vars.setData("JP", Integer.class.getName(), jp - cost);
            EntityUtils.unlockJutsu(vars, CAP_FIELD, getId());
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                    "§aYou have unlocked " + jutsuName + "!"), true);
            vars.sync(player);
            return true;
        }

        /**
         * Returns true only when the technique was already unlocked. Otherwise it attempts the
         * purchase and returns false whatever the outcome. The use that buys a technique therefore
         * only unlocks it, or explains why it could not, and the technique fires on the next use.
         * Callers return before setting any cooldown in that case.
         */
        protected boolean checkPlayerUnlockedOrUnlock(Player player, Level world, String jutsuName) {
            if (this.isUnlocked(player, world)) {
                return true;
            } else {
                this.tryUnlock(player, jutsuName);
                return false;
            }
        }

        /**
         * Writes the remaining ticks under cooldownTag in the player's persistent data. Only a
         * ServerPlayer is also sent the same tag and value through SCJutsuSyncPacket, addressed to
         * that player alone. Any other Player instance just gets the local write.
         */
        protected static void setCooldownAndSync(Player player, String cooldownTag, int cooldownTicks) {
            player.getPersistentData().m_128405_(cooldownTag, cooldownTicks);
            if (player instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> sp),
                        new SCJutsuSyncPacket(cooldownTag, cooldownTicks));
            }
        }
    }

    /**
     * Fans three DragonFlame projectiles around the caster's look direction. A player aims them at
     * the living entity under the crosshair, and a NinjaEntity aims them at its m_5448_() target.
     */
    public static class DragonFlameJutsu extends UnlockableFireJutsu {
        private static final String COOLDOWN_TAG = "DragonFlameCooldown";
        private static final int COOLDOWN_TICKS = 40;

        /**
         * Crosshair pick. It first traces blocks along the look ray up to range to get blockDist.
         * It then scans the entities in the player's box swept along the look vector and grown by
         * 1. From those that are living, not the player, and pass m_6087_(), it keeps the one
         * whose box, grown by 0.3, the ray enters closest to the eye. It returns null when nothing
         * qualifies.
         */
        private static Entity getEntityPlayerIsLookingAt(Player player, double range) {
            Vec3 eyePos = player.m_146892_();
            Vec3 lookVec = player.m_20154_();
            Vec3 endVec = eyePos.m_82549_(lookVec.m_82490_(range));
            BlockHitResult blockRayTraceResult = player.m_9236_().m_45547_(
                    new ClipContext(eyePos, endVec, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
            double blockDist = blockRayTraceResult.m_82450_().m_82554_(eyePos);
            Entity closest = null;
            // Seeding the best distance with the block hit means an entity must be strictly nearer
            // than the first block to be chosen, so anything behind a wall is ignored.
            double closestDist = blockDist;

            for (Entity e : player.m_9236_().m_45933_(
                    player, player.m_20191_().m_82369_(lookVec.m_82490_(range)).m_82400_(1.0))) {
                if (e instanceof LivingEntity && e != player && ((LivingEntity) e).m_6087_()) {
                    Optional<Vec3> intersect = ((LivingEntity) e).m_20191_().m_82400_(0.3).m_82371_(eyePos, endVec);
                    if (intersect.isPresent()) {
                        double d = intersect.get().m_82554_(eyePos);
                        if (d < closestDist) {
                            closestDist = d;
                            closest = e;
                        }
                    }
                }
            }
            return closest;
        }

        private static void spawnDragonFlames(ServerLevel world, Player player, double x, double y, double z) {
            // The target search reaches 40 blocks. When it finds nothing, livingEntity is null and
            // each flame is built with a null target.
            Entity raw = getEntityPlayerIsLookingAt(player, 40.0);
            LivingEntity livingEntity = raw instanceof LivingEntity ? (LivingEntity) raw : null;
            Vec3 lookVec = player.m_20154_().m_82541_();
            Vec3 eyePos = player.m_20299_(1.0F);
            double speed = 2.5;

            for (int i = 0; i < 3; i++) {
                // For i = 0, 1 and 2, (i - 1) is -1, 0 and 1, giving offsets of -10, 0 and +10
                // degrees. The middle flame flies exactly along the normalised look vector.
                double angle = (i - 1) * Math.toRadians(10.0);
                Vec3 dir = rotateVectorAroundY(lookVec, angle);
                DragonFlame flame = new DragonFlame(world, player, livingEntity, speed);
                flame.m_20256_(dir.m_82490_(speed));
                // Yaw comes from atan2(z, x) minus 90 and pitch from the negated elevation angle.
                // Example: direction (0, 0, 1) gives atan2(1, 0) = 90 degrees, so yaw 0 and pitch
                // 0. The same values go to both setters and to f_19859_ and f_19860_.
                float yaw = (float) Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90.0F;
                float pitch = (float) -Math.toDegrees(
                        Math.atan2(dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_)));
                flame.m_146922_(yaw);
                flame.m_146926_(pitch);
                flame.f_19859_ = yaw;
                flame.f_19860_ = pitch;
                // Each flame starts half a block ahead of the eye along its own fan direction, so
                // the three spawn points are spread too. The height is 0.1 above the eye plus (r -
                // 0.5) * 0.2; a draw r of 0.75 adds 0.05.
                flame.m_6034_(eyePos.f_82479_ + dir.f_82479_ * 0.5,
                        eyePos.f_82480_ + 0.1 + (world.f_46441_.m_188500_() - 0.5) * 0.2,
                        eyePos.f_82481_ + dir.f_82481_ * 0.5);
                world.m_7967_(flame);
            }
        }

        /**
         * Mob variant with the same fan and spawn placement. The target is the NinjaEntity's
         * m_5448_(); for any other entity type it stays null.
         */
        private static void spawnDragonFlamesForEntity(ServerLevel world, LivingEntity entity) {
            LivingEntity target = null;
            if (entity instanceof NinjaEntity) {
                target = ((NinjaEntity) entity).m_5448_();
            }

            Vec3 lookVec = entity.m_20154_().m_82541_();
            Vec3 eyePos = entity.m_20299_(1.0F);
            double speed = 2.5;

            for (int i = 0; i < 3; i++) {
                double angle = (i - 1) * Math.toRadians(10.0);
                Vec3 dir = rotateVectorAroundY(lookVec, angle);
                DragonFlame flame = new DragonFlame(world, entity, target, speed);
                flame.m_20256_(dir.m_82490_(speed));
                float yaw = (float) Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90.0F;
                float pitch = (float) -Math.toDegrees(
                        Math.atan2(dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_)));
                flame.m_146922_(yaw);
                flame.m_146926_(pitch);
                flame.f_19859_ = yaw;
                flame.f_19860_ = pitch;
                flame.m_6034_(eyePos.f_82479_ + dir.f_82479_ * 0.5,
                        eyePos.f_82480_ + 0.1 + (world.f_46441_.m_188500_() - 0.5) * 0.2,
                        eyePos.f_82481_ + dir.f_82481_ * 0.5);
                world.m_7967_(flame);
            }
        }

        /**
         * Rotates the horizontal components by radians and keeps the vertical component, then
         * renormalises the whole vector. Example: (1, 0, 0) rotated by 90 degrees gives x =
         * 1·cos90 − 0 = 0 and z = 1·sin90 + 0 = 1, so the result is (0, 0, 1).
         */
        private static Vec3 rotateVectorAroundY(Vec3 vec, double radians) {
            double cos = Math.cos(radians);
            double sin = Math.sin(radians);
            double x = vec.f_82479_ * cos - vec.f_82481_ * sin;
            double z = vec.f_82479_ * sin + vec.f_82481_ * cos;
            return new Vec3(x, vec.f_82480_, z).m_82541_();
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/fire/firejutsu1.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        protected int getId() {
            return 1;
        }

        @Override
        protected int unlockCost() {
            return 13;
        }

        @Override
        public int getCost() {
            return 10;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            // Client-side calls stop here; all spawning, cooldowns and unlocking happen on the
            // server.
            if (world.f_46443_) return;
            if (world instanceof ServerLevel serverLevel) {
                CompoundTag data = entity.getPersistentData();
                int currentCd = data.m_128451_(COOLDOWN_TAG);
                // The cooldown check runs before the unlock attempt, so while the tag is positive
                // no JP can be spent through this technique.
                if (currentCd > 0) {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                    }
                    return;
                }
                if (entity instanceof Player player) {
                    // Returns before spawning when the technique was locked, including on the use
                    // that just bought it. No cooldown is written in that case.
                    if (!checkPlayerUnlockedOrUnlock(player, world, "Dragon Flame")) return;
                    spawnDragonFlames(serverLevel, player, player.m_20185_(), player.m_20186_(), player.m_20189_());
                    player.m_5661_(Component.m_237113_("§fFire Release: Dragon Fire Technique!"), true);
                } else {
                    spawnDragonFlamesForEntity(serverLevel, entity);
                }
                // Every caster that reaches this point gets the cooldown, players and mobs alike;
                // only a ServerPlayer is sent the sync packet.
                data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
                if (entity instanceof ServerPlayer serverPlayer) {
                    NinshuOrigins.PACKET_HANDLER.send(
                            PacketDistributor.PLAYER.with(() -> serverPlayer),
                            new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
                }
            }
        }
    }

    /**
     * Fires a volley of ExplodingFlameShot projectiles spaced SHOT_DELAY ticks apart, each with
     * its own random spread.
     */
    public static class ExplodingFlameShotJutsu extends UnlockableFireJutsu {
        private static final String COOLDOWN_TAG = "ExplodingFlameShotCooldown";
        private static final int COOLDOWN_TICKS = 90;

        /**
         * SHOTS and SHOT_DELAY together give queue delays of 0, 3, 6, 9 and 12 ticks, so the whole
         * volley spans 12 ticks of the 90-tick cooldown.
         */
        private static final int SHOTS = 5;
        private static final int SHOT_DELAY = 3;
        private static final double SPEED = 2.9;
        private static final double FORWARD_SPAWN = 0.65;
        private static final double SPREAD_DEG = 4.5;

        @Override
        protected int getId() {
            return 3;
        }

        @Override
        protected int unlockCost() {
            return 25;
        }

        @Override
        public int getCost() {
            return 12;
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/fire/firejutsu3.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level level, float strength) {
            if (level.f_46443_) return;
            // Only a ServerLevel is used past this point, because the queued tasks capture sl to
            // spawn into.
            if (!(level instanceof ServerLevel sl)) return;

            CompoundTag data = caster.getPersistentData();
            if (data.m_128451_(COOLDOWN_TAG) > 0) {
                if (caster instanceof Player p) p.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            if (caster instanceof Player player) {
                if (!checkPlayerUnlockedOrUnlock(player, level, "Exploding Flame Shot")) return;
                player.m_5661_(Component.m_237113_("§6Fire Release: Exploding Flame Shot!"), true);
            }

            // The cooldown is written and synced before any shot exists, so a second use during
            // the volley is refused even though shots are still queued.
            data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);

            if (caster instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> sp),
                        new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
            }

            // Each queued task reads the caster's eye position and look when it runs, not when it
            // was queued, so the volley follows the caster's aim. A task returns early once
            // caster.m_6084_() is false, which drops only the shots still pending.
            for (int i = 0; i < SHOTS; i++) {
                int delay = i * SHOT_DELAY;
                NinshuOrigins.queueServerWork(delay, () -> {
                    if (!caster.m_6084_()) return;
                    spawnShot(sl, caster);
                });
            }
        }

        private static void spawnShot(ServerLevel level, LivingEntity caster) {
            Vec3 eye = caster.m_20299_(1.0F);
            Vec3 baseDir = caster.m_20154_().m_82541_();
            // The offsets (r − 0.5) · SPREAD_DEG · 2 are drawn independently for the two angles.
            // Example: r = 0.9 gives 0.4 · 9 = 3.6 degrees.
            double yaw = Math.toRadians((level.f_46441_.m_188500_() - 0.5) * SPREAD_DEG * 2.0);
            double pitch = Math.toRadians((level.f_46441_.m_188500_() - 0.5) * SPREAD_DEG * 2.0);
            Vec3 dir = rotate(baseDir, yaw, pitch).m_82541_();

            ExplodingFlameShot proj = new ExplodingFlameShot(level, caster);
            // The shot starts FORWARD_SPAWN ahead of the eye horizontally and 0.05 below it.
            // Velocity is the spread direction scaled by SPEED.
            proj.m_6034_(
                    eye.f_82479_ + dir.f_82479_ * FORWARD_SPAWN,
                    eye.f_82480_ - 0.05,
                    eye.f_82481_ + dir.f_82481_ * FORWARD_SPAWN
            );
            proj.m_20256_(dir.m_82490_(SPEED));

            float yawDeg = (float) Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90.0F;
            float pitchDeg = (float) (-Math.toDegrees(
                    Math.atan2(dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_))
            ));
            proj.m_146922_(yawDeg);
            proj.m_146926_(pitchDeg);
            proj.f_19859_ = yawDeg;
            proj.f_19860_ = pitchDeg;

            level.m_7967_(proj);

            // A sound plays once per shot at the caster's block position, so a full volley plays
            // it five times.
            level.m_5594_(null, caster.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.85F, 1.2F);
        }

        /**
         * First rotates the horizontal components by yawRad. It then combines the original
         * vertical component with the rotated z component using pitchRad. The caller normalises
         * the result before using it.
         */
        private static Vec3 rotate(Vec3 v, double yawRad, double pitchRad) {
            double cosY = Math.cos(yawRad);
            double sinY = Math.sin(yawRad);
            double x1 = v.f_82479_ * cosY - v.f_82481_ * sinY;
            double z1 = v.f_82479_ * sinY + v.f_82481_ * cosY;

            double cosP = Math.cos(pitchRad);
            double sinP = Math.sin(pitchRad);
            double y2 = v.f_82480_ * cosP - z1 * sinP;
            double z2 = v.f_82480_ * sinP + z1 * cosP;

            return new Vec3(x1, y2, z2);
        }
    }

    /**
     * Channelled beam. executeJutsu pays the start cost and raises the active flag. tickActive
     * then drains chakra, waits through a wind-up, and applies the beam each server tick until
     * MAX_ACTIVE_TICKS or the chakra runs out. stop ends the channel and starts the cooldown.
     */
    public static class FireDragonBulletJutsu extends UnlockableFireJutsu {
        private static final String COOLDOWN_TAG = "FireDragonBulletCooldown";
        private static final int COOLDOWN_TICKS = 70;

        /**
         * Both tags live in the capability variables rather than persistent data, so vars.sync
         * carries them to the client. The client reads the flag in tickActive to start or stop its
         * effect.
         */
        private static final String ACTIVE_TAG = "FireDragonBulletActive";
        private static final String TICKS_TAG = "FireDragonBulletTicks";

        /**
         * The counter runs from 1 upward. Counter values below 18 are wind-up; from 18 to
         * MAX_ACTIVE_TICKS the beam is applied, with activeTick = t − 18.
         */
        private static final int STARTUP_TICKS = 18;
        private static final int MAX_ACTIVE_TICKS = 4000;

        /**
         * The drain is checked whenever the counter, before its increment, is a multiple of 10.
         * The first check happens on the very first server tick of the channel.
         */
        private static final int CHAKRA_DRAIN_INTERVAL = 10;
        private static final int CHAKRA_DRAIN_AMOUNT = 3;

        /**
         * Beam geometry: sample points every STEP blocks from 0 to RANGE, starting FORWARD_START
         * ahead of the eye. Each sample has a hit box HIT_RADIUS to each side horizontally,
         * reaching Y_DOWN below and Y_UP above the sample point.
         */
        private static final double RANGE = 22.0;
        private static final double STEP = 1.0;
        private static final double HIT_RADIUS = 1.65;
        private static final double Y_DOWN = 1.2;
        private static final double Y_UP = 1.8;
        private static final double FORWARD_START = 1.4;

        /**
         * This damage is applied once for every sample box an entity is found in, on every active
         * tick, together with a BURN_SECONDS burn.
         */
        private static final float DPS_PER_TICK = 4.5F;
        private static final int BURN_SECONDS = 4;

        private static final int IGNITE_INTERVAL = 3;
        /**
         * A radius of 0 makes igniteFocused test a single column: two cells, at dy = -1 and dy =
         * 0.
         */
        private static final int IGNITE_RADIUS = 0;

        @Override
        protected int getId() { return 4; }

        @Override
        protected int unlockCost() { return 35; }

        @Override
        public int getCost() { return 30; }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/fire/firejutsu10.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        /**
         * Only starts the channel; all damage comes later from tickActive. The steps are cooldown,
         * unlock, re-entry guard, start cost, then state.
         */
        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (!(caster instanceof Player player)) return;
            if (world.f_46443_) return;

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            if (!checkPlayerUnlockedOrUnlock(player, world, "Fire Dragon Bullet")) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            // A use while the channel is active returns silently without any charge, so the
            // channel cannot be stacked or restarted early.
            Boolean active = (Boolean) vars.getData(ACTIVE_TAG, Boolean.class.getName());
            if (Boolean.TRUE.equals(active)) return;

            // The start cost is getCost() (30). Example: 40 chakra leaves 10, and 29 chakra is
            // refused with nothing changed.
            int chakra = (Integer) vars.getData("Chakra", Integer.class.getName());
            int cost = getCost();
            if (chakra < cost) {
                player.m_5661_(Component.m_237113_("§cNot enough chakra."), true);
                return;
            }
            vars.setData("Chakra", Integer.class.getName(), chakra - cost);

            vars.setData(ACTIVE_TAG, Boolean.class.getName(), true);
            // The counter restarts at 0, so the first tickActive call takes a drain straight away
            // on top of the start cost.
            vars.setData(TICKS_TAG, Integer.class.getName(), 0);
            vars.sync(player);

            player.m_5661_(Component.m_237113_("§6Fire Release: Fire Dragon Bullet!"), true);
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11701_, SoundSource.PLAYERS, 0.55F, 1.15F);
        }

        /**
         * Each server call advances the channel by one tick. On the client it only keeps the
         * effect in step with the synced flag. A full run drains at counter values 0, 10, …, 3990,
         * which is 400 drains of 3, or 1200 chakra after the 30 start cost.
         */
        public static void tickActive(Player player) {
            Level level = player.m_9236_();

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(ACTIVE_TAG, Boolean.class.getName());
            // When inactive, the client removes any leftover beam effect, for example after a sync
            // cleared the flag.
            if (!Boolean.TRUE.equals(active)) {
                if (level.f_46443_) ClientFx.stop(player);
                return;
            }

            // The client changes no state. The counter and flag are owned by the server and reach
            // the client only through vars.sync.
            if (level.f_46443_) {
                ClientFx.ensureRunning(player);
                return;
            }

            // The cast is valid because the client returned above.
            ServerLevel sl = (ServerLevel) level;

            int t = (Integer) vars.getData(TICKS_TAG, Integer.class.getName());

            if (t % CHAKRA_DRAIN_INTERVAL == 0) {
                int chakra = (Integer) vars.getData("Chakra", Integer.class.getName());
                // With fewer than 3 chakra at a drain point the channel ends through stop, which
                // also starts the cooldown. Example: 5 chakra is drained to 2, and the next check
                // 10 ticks later ends the channel.
                if (chakra < CHAKRA_DRAIN_AMOUNT) {
                    stop(player);
                    player.m_5661_(Component.m_237113_("§cFire Dragon Bullet ended (out of chakra)."), true);
                    return;
                }
                vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_DRAIN_AMOUNT);
            }

            // The increment is stored before any early return below, so wind-up ticks are counted
            // too.
            t++;
            vars.setData(TICKS_TAG, Integer.class.getName(), t);

            // Counter values 1 to 17 are wind-up: a sound at 6 and 12, syncs at 5, 10 and 15, and
            // no damage or fire.
            if (t < STARTUP_TICKS) {
                if (t % 6 == 0) {
                    sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.20F, 0.8F);
                }
                if (t % 5 == 0) vars.sync(player);
                return;
            }

            // When t first reaches 18, activeTick is 0.
            applyBeam(sl, player, t - STARTUP_TICKS);

            if (t % 5 == 0) {
                sl.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.35F, 1.0F);
            }

            // Counter and chakra reach the client at most every 5 ticks, so the client can lag the
            // server by up to four ticks of drain.
            if (t % 5 == 0) vars.sync(player);

            // Reaching 4000 ends the channel on the same tick that the beam was last applied.
            if (t >= MAX_ACTIVE_TICKS) {
                stop(player);
            }
        }

        /**
         * Ends the channel. On a player who is already inactive it changes nothing and only clears
         * a client effect, so repeated calls are harmless. Otherwise it clears the flag and
         * counter and syncs them. On the server it then starts the cooldown; on the client it
         * removes the effect.
         */
        public static void stop(Player player) {
            Level level = player.m_9236_();
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(ACTIVE_TAG, Boolean.class.getName());
            if (!Boolean.TRUE.equals(active)) {
                if (level.f_46443_) ClientFx.stop(player);
                return;
            }

            vars.setData(ACTIVE_TAG, Boolean.class.getName(), false);
            vars.setData(TICKS_TAG, Integer.class.getName(), 0);
            vars.sync(player);

            if (!level.f_46443_) {
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            } else {
                ClientFx.stop(player);
            }
        }

        /**
         * Samples d = 0, 1, …, 22 along the normalised look, starting 1.4 blocks ahead of the eye,
         * giving 23 boxes of 3.3 × 3.0 × 3.3. Neighbouring boxes overlap because the step (1) is
         * smaller than the width (3.3), so the same entity can be returned for several samples in
         * one tick.
         */
        private static void applyBeam(ServerLevel level, Player caster, int activeTick) {
            Vec3 look = caster.m_20154_().m_82541_();
            Vec3 start = caster.m_20299_(1.0F).m_82549_(look.m_82490_(FORWARD_START));
            // The game rule value is read once per call and gates all block placement for that
            // tick.
            boolean grief = level.m_46469_().m_46207_(GameRules.f_46132_);

            int sampleIndex = 0;

            for (double d = 0.0; d <= RANGE; d += STEP) {
                Vec3 p = start.m_82549_(look.m_82490_(d));

                AABB box = new AABB(
                        p.f_82479_ - HIT_RADIUS,
                        p.f_82480_ - Y_DOWN,
                        p.f_82481_ - HIT_RADIUS,
                        p.f_82479_ + HIT_RADIUS,
                        p.f_82480_ + Y_UP,
                        p.f_82481_ + HIT_RADIUS
                );

                // The filter requires m_6084_(), excludes the caster and any entity that
                // SquadCombatRules.canDamage rejects, and skips entities for which m_7307_(caster)
                // is true.
                for (LivingEntity e : level.m_6443_(LivingEntity.class, box,
                        t -> t.m_6084_() && t != caster && SquadCombatRules.canDamage(caster, t) && !t.m_7307_(caster))) {

                    e.m_6469_(level.m_269111_().m_269549_(), DPS_PER_TICK);
                    e.m_20254_(BURN_SECONDS);
                }

                // sampleIndex values 0, 3, …, 21 pass the interval check, so at most 8 of the 23
                // samples try to place blocks each tick.
                if (grief && (sampleIndex % IGNITE_INTERVAL == 0)) {
                    BlockPos hitPos = BlockPos.m_274446_(p);
                    igniteFocused(level, caster, hitPos, IGNITE_RADIUS);
                }

                sampleIndex++;
            }
        }

        /**
         * Tests the cells within radius horizontally, at the centre's level and one below. A cell
         * is skipped when its centre lies inside the caster's box grown by 0.35, so no block is
         * placed in the caster's own space. Blocks.f_50083_'s default state is set only where
         * m_46859_ holds and the block below passes m_60804_.
         */
        private static void igniteFocused(ServerLevel level, Player caster, BlockPos center, int radius) {
            AABB noFireZone = caster.m_20191_().m_82400_(0.35);

            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    for (int dy = -1; dy <= 0; dy++) {
                        BlockPos pos = center.m_7918_(dx, dy, dz);
                        Vec3 mid = Vec3.m_82512_(pos);
                        if (noFireZone.m_82390_(mid)) continue;

                        if (level.m_46859_(pos) && level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_())) {
                            level.m_7731_(pos, Blocks.f_50083_.m_49966_(), 3);
                        }
                    }
                }
            }
        }

        /**
         * Client-only helper that keeps at most one effect with this FX_ID on the player while the
         * channel is active. It is called every client tick from tickActive and stop.
         */
        @OnlyIn(Dist.CLIENT)
        private static class ClientFx {
            private static final ResourceLocation FX_ID = new ResourceLocation("photon:katon_karyuudan");

            /**
             * Safe to call every tick: it returns as soon as an effect with FX_ID is already in
             * the player's cache list. It also returns when FXHelper has no effect registered
             * under that id.
             */
            static void ensureRunning(Player p) {
                List<EntityEffect> list = EntityEffect.CACHE.get(p);
                if (list != null) {
                    for (EntityEffect eff : list) {
                        ResourceLocation loc = (eff.fx != null) ? ((ResourceLocation) eff.fx.getFxLocation()) : null;
                        if (FX_ID.equals(loc)) return;
                    }
                }

                FX fx = FXHelper.getFX(FX_ID);
                if (fx == null) return;

                EntityEffect eff = new EntityEffect(fx, p.m_9236_(), p, EntityEffect.AutoRotate.LOOK);
                // The effect is anchored to the player, turns with the player's look, and sits 1.5
                // above the player.
                eff.setOffset(0.0, 1.5, 0.0);
                eff.start();
            }

            /**
             * Removes only effects whose location equals this FX_ID, so the other techniques'
             * effects on the same player are left alone.
             */
            static void stop(Player p) {
                List<EntityEffect> list = EntityEffect.CACHE.get(p);
                if (list == null || list.isEmpty()) return;

                Iterator<EntityEffect> it = list.iterator();
                while (it.hasNext()) {
                    EntityEffect eff = it.next();
                    ResourceLocation loc = (eff.fx != null) ? ((ResourceLocation) eff.fx.getFxLocation()) : null;
                    if (!FX_ID.equals(loc)) continue;

                    // The effect's runtime is held in the private field runtime of FXEffect. Its
                    // destroy(true) is invoked through reflection and the field is then cleared.
                    // If any of that throws, setForcedDeath(true) is tried instead, and errors
                    // from that attempt are swallowed too.
                    try {
                        Field runtimeField = FXEffect.class.getDeclaredField("runtime");
                        runtimeField.setAccessible(true);

                        Object runtime = runtimeField.get(eff);
                        if (runtime != null) {
                            Method destroy = runtime.getClass().getMethod("destroy", boolean.class);
                            destroy.invoke(runtime, true);
                        }

                        runtimeField.set(eff, null);
                    } catch (Throwable ignored) {
                        // Reflection failed; fall back to forcing the effect to die
                        try {
                            eff.setForcedDeath(true);
                        } catch (Throwable ignoredToo) {
                        }
                    }

                    // The effect leaves the cache list whether or not the teardown succeeded. The
                    // iterator's remove is used so the loop can continue over the same list.
                    it.remove();
                }

                // The player's entry is dropped once its list is empty, so the cache does not keep
                // empty lists per player.
                if (list.isEmpty()) {
                    EntityEffect.CACHE.remove(p);
                }
            }
        }
    }

    /**
     * Single projectile fired through EntityUtils.shootProjectile, for players and mobs alike,
     * with an 80-tick cooldown.
     */
    public static class GreatFireBallJutsu extends UnlockableFireJutsu {
        private static final String COOLDOWN_TAG = "GreatFireBallCooldown";
        private static final int COOLDOWN_TICKS = 80;

        @Override
        protected int getId() { return 2; }

        @Override
        public int getCost() { return 10; }

        @Override
        protected int unlockCost() { return 20; }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_) return; // client does nothing
            if (world instanceof ServerLevel serverLevel) {
                CompoundTag data = entity.getPersistentData();
                int currentCd = data.m_128451_(COOLDOWN_TAG);
                if (currentCd > 0) {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                    }
                    return;
                }

                if (entity instanceof Player player) {
                    if (!checkPlayerUnlockedOrUnlock(player, world, "Great Fire Ball")) return;
                    player.m_5661_(Component.m_237113_("Fire Style: Great Fireball Jutsu"), true);
                }

                // A fresh GreatFireBall of the registered type is created for each use, with the
                // caster passed in. EntityUtils.shootProjectile then launches it.
                EntityUtils.shootProjectile(entity, new GreatFireBall(ModEntities.GREAT_FIRE_BALL.get(), world, entity));

                data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
                if (entity instanceof ServerPlayer serverPlayer) {
                    NinshuOrigins.PACKET_HANDLER.send(
                            PacketDistributor.PLAYER.with(() -> serverPlayer),
                            new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
                }
            }
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        /**
         * The file name is appended to whatever base path the parent returns.
         */
        @Override
        public String getJutsuIconLocation() {
            return super.getJutsuIconLocation() + "nature/fire/firejutsu2.png";
        }
    }

    /**
     * Scatters a random number of DemonLantern entities around the caster. They are aimed at the
     * crosshair target for a player, or at the NinjaEntity's m_5448_() target for a mob, and spawn
     * without a target when none is found.
     */
    public static class DemonLanternJutsu extends UnlockableFireJutsu {
        private static final String COOLDOWN_TAG = "DemonLanternCooldown";
        private static final int COOLDOWN_TICKS = 100;

        /**
         * Same crosshair pick as DragonFlameJutsu's copy, here called with a range of 20.
         */
        private static Entity getEntityPlayerIsLookingAt(Player player, double range) {
            Vec3 eyePos = player.m_146892_();
            Vec3 lookVec = player.m_20154_();
            Vec3 endVec = eyePos.m_82549_(lookVec.m_82490_(range));
            BlockHitResult blockRayTraceResult = player.m_9236_().m_45547_(
                    new ClipContext(eyePos, endVec, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
            double blockDist = blockRayTraceResult.m_82450_().m_82554_(eyePos);
            Entity closest = null;
            double closestDist = blockDist;

            for (Entity e : player.m_9236_().m_45933_(
                    player, player.m_20191_().m_82369_(lookVec.m_82490_(range)).m_82400_(1.0))) {
                if (e instanceof LivingEntity && e != player && ((LivingEntity) e).m_6087_()) {
                    Optional<Vec3> intersect = ((LivingEntity) e).m_20191_().m_82400_(0.3).m_82371_(eyePos, endVec);
                    if (intersect.isPresent()) {
                        double d = intersect.get().m_82554_(eyePos);
                        if (d < closestDist) {
                            closestDist = d;
                            closest = e;
                        }
                    }
                }
            }
            return closest;
        }

        private static void spawnDemonLanterns(ServerLevel world, Player player, double x, double y, double z) {
            // The count is 5 plus m_188503_(8); a draw of 3 gives 8 lanterns.
            int count = 5 + world.f_46441_.m_188503_(8);
            Entity raw = getEntityPlayerIsLookingAt(player, 20.0);
            LivingEntity livingEntity = raw instanceof LivingEntity ? (LivingEntity) raw : null;

            for (int i = 0; i < count; i++) {
                // Horizontal offsets are (r − 0.5) · 5; a draw of 0.9 gives +2.0. Each lantern
                // sits 1.5 above the supplied y.
                double dx = (world.f_46441_.m_188500_() - 0.5) * 5.0;
                double dz = (world.f_46441_.m_188500_() - 0.5) * 5.0;
                DemonLantern lantern = new DemonLantern(ModEntities.DEMON_LANTERN.get(), world);
                // m_5602_ receives the casting player on every lantern, whether or not a target
                // was found.
                lantern.m_5602_(player);
                // Attack mode is switched on only together with a target. Without a target the
                // lanterns are spawned without either setting.
                if (livingEntity != null) {
                    lantern.setTarget(livingEntity);
                    lantern.setAttackMode(true);
                }
                lantern.m_6034_(x + dx, y + 1.5, z + dz);
                world.m_7967_(lantern);
            }
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/fire/firejutsu4.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        protected int getId() { return 5; }

        @Override
        protected int unlockCost() { return 30; }

        @Override
        public int getCost() { return 20; }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (world.f_46443_) return;
            if (world instanceof ServerLevel serverLevel) {
                CompoundTag data = entity.getPersistentData();
                int currentCd = data.m_128451_(COOLDOWN_TAG);
                if (currentCd > 0) {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                    }
                    return;
                }
                if (entity instanceof Player player) {
                    if (!checkPlayerUnlockedOrUnlock(player, world, "Demon Lantern")) return;
                    spawnDemonLanterns(serverLevel, player, player.m_20185_(), player.m_20186_(), player.m_20189_());
                    player.m_5661_(Component.m_237113_("§fFire Release: Demon Lanterns Jutsu!"), true);
                } else {
                    // Mob branch that mirrors spawnDemonLanterns. It uses the entity's own
                    // coordinates and its NinjaEntity target; for other mob types the target stays
                    // null.
                    int count = 5 + serverLevel.f_46441_.m_188503_(8);
                    LivingEntity target = null;
                    if (entity instanceof NinjaEntity) {
                        target = ((NinjaEntity) entity).m_5448_();
                    }
                    double x = entity.m_20185_(), y = entity.m_20186_(), z = entity.m_20189_();
                    for (int i = 0; i < count; i++) {
                        double dx = (serverLevel.f_46441_.m_188500_() - 0.5) * 5.0;
                        double dz = (serverLevel.f_46441_.m_188500_() - 0.5) * 5.0;
                        DemonLantern lantern = new DemonLantern(ModEntities.DEMON_LANTERN.get(), serverLevel);
                        lantern.m_5602_(entity);
                        if (target != null) {
                            lantern.setTarget(target);
                            lantern.setAttackMode(true);
                        }
                        lantern.m_6034_(x + dx, y + 1.5, z + dz);
                        serverLevel.m_7967_(lantern);
                    }
                }
                // The cooldown is written for players and mobs, but only on paths that actually
                // spawned lanterns.
                data.m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
                if (entity instanceof ServerPlayer serverPlayer) {
                    NinshuOrigins.PACKET_HANDLER.send(
                            PacketDistributor.PLAYER.with(() -> serverPlayer),
                            new SCJutsuSyncPacket(COOLDOWN_TAG, COOLDOWN_TICKS));
                }
            }
        }
    }

    /**
     * One technique with three firing modes that share a single cooldown tag, so firing any mode
     * blocks all three until the tag runs out.
     */
    public static class FlameBulletJutsu extends UnlockableFireJutsu {
        private static final String COOLDOWN_TAG = "FlameBulletCD";

        /**
         * CD_SINGLE is used for plain shots and for every non-player caster, CD_BURST for the
         * three-shot burst, and CD_STREAM for the seven-shot stream.
         */
        private static final int CD_SINGLE = 18;
        private static final int CD_BURST  = 30;
        private static final int CD_STREAM = 50;

        @Override protected int getId() { return 6; }
        @Override protected int unlockCost() { return 12; }
        @Override public int getCost() { return 6; }

        @Override
        public String getJutsuIconLocation() {
            return super.getJutsuIconLocation() + "nature/fire/firejutsu6.png";
        }

        @Override
        public boolean onCooldown(LivingEntity e, Level w) {
            return e.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        /**
         * Client-only one-shot cast effect, started and never tracked or stopped by this class.
         */
        @OnlyIn(net.minecraftforge.api.distmarker.Dist.CLIENT)
        private static class ClientFx {
            private static final ResourceLocation FX_ID = new ResourceLocation("photon:katon_endan_cast");

            /**
             * Plays nothing when the effect id is not registered. Otherwise it attaches the effect
             * 1.5 above the player and turns it with the look.
             */
            static void play(Player p) {
                FX fx = FXHelper.getFX(FX_ID);
                if (fx == null) return;

                EntityEffect eff = new EntityEffect(fx, p.m_9236_(), p, EntityEffect.AutoRotate.LOOK);
                eff.setOffset(0.0, 1.5, 0.0);
                eff.start();
            }
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level level, float strength) {
            // On the client a player's call only plays the cast effect and returns before any
            // check. The effect therefore shows even when the server then refuses because of
            // cooldown or a locked technique.
            if (caster instanceof Player clientPlayer && level.f_46443_) {
                ClientFx.play(clientPlayer);
                return;
            }

            // Non-player callers on the client also return here, without any effect.
            if (level.f_46443_) return;
            if (!(level instanceof ServerLevel sl)) return;

            CompoundTag data = caster.getPersistentData();
            int currentCd = data.m_128451_(COOLDOWN_TAG);
            if (currentCd > 0) {
                if (caster instanceof Player p) {
                    p.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                }
                return;
            }

            if (caster instanceof Player player) {
                if (!checkPlayerUnlockedOrUnlock(player, level, "Flame Bullet")) return;

                // When player.m_6047_() is true the burst is chosen before strength is examined,
                // so it takes priority over the stream.
                if (player.m_6047_()) {
                    fireBurst(sl, player);
                    setCd(caster, CD_BURST);
                    player.m_5661_(Component.m_237113_("§6Fire Release: Flame Bullet (Burst)"), true);
                    return;
                }

                // strength of 0.66 or more selects the stream, and anything lower the single shot.
                // Example: 0.7 fires a stream with a 50-tick cooldown; 0.5 fires one bullet with
                // an 18-tick cooldown.
                if (strength >= 0.66f) {
                    fireStream(sl, player);
                    setCd(caster, CD_STREAM);
                    player.m_5661_(Component.m_237113_("§6Fire Release: Flame Bullet (Stream)"), true);
                    return;
                }

                fireSingle(sl, caster, 1.0f);
                setCd(caster, CD_SINGLE);
                player.m_5661_(Component.m_237113_("§6Fire Release: Flame Bullet"), true);
                return;
            }

            // Non-player casters skip unlocking and mode selection and always fire a single
            // full-strength shot.
            fireSingle(sl, caster, 1.0f);
            setCd(caster, CD_SINGLE);
        }

        /**
         * Damage, burn and speed scale with oilScale. At 1.0: speed 3.2, damage 6.0, burn 4 +
         * round(2.0) = 6. At 0.65 (stream shots): speed 3.06, damage 5.3, burn 4 + round(1.3) = 5.
         */
        private void fireSingle(ServerLevel sl, LivingEntity caster, float oilScale) {
            Vec3 eye = caster.m_20299_(1.0f);
            Vec3 dir = caster.m_20154_().m_82541_();
            double speed = 2.8D + 0.4D * oilScale;

            float dmg = 4.0f + 2.0f * oilScale;
            int burn = 4 + Math.round(2.0f * oilScale);

            FlameBullet fb = new FlameBullet(sl, caster).withDamage(dmg, burn);
            // The bullet spawns 0.40 ahead horizontally and 0.05 below the eye. Its rotation is
            // derived from the direction with the same atan2 formulas the other projectiles use.
            fb.m_6034_(eye.f_82479_ + dir.f_82479_ * 0.40, eye.f_82480_ - 0.05, eye.f_82481_ + dir.f_82481_ * 0.40);
            fb.m_20256_(dir.m_82490_(speed));

            float yaw = (float)Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90.0f;
            float pitch = (float)(-Math.toDegrees(Math.atan2(dir.f_82480_, Math.sqrt(dir.f_82479_*dir.f_82479_ + dir.f_82481_*dir.f_82481_))));
            fb.m_146922_(yaw);
            fb.m_146926_(pitch);
            fb.f_19859_ = yaw;
            fb.f_19860_ = pitch;

            sl.m_7967_(fb);
            sl.m_5594_(null, caster.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.9F, 1.2F);
        }

        /**
         * Three bullets queued at delays 0, 4 and 8 ticks, each with fixed damage 3.2, burn 4 and
         * speed 3.0. Aim and position are read when each task runs, and a task returns when
         * caster.m_6084_() is false.
         */
        private void fireBurst(ServerLevel sl, LivingEntity caster) {
            for (int i = 0; i < 3; i++) {
                final int delay = i * 4;
                NinshuOrigins.queueServerWork(delay, () -> {
                    if (!caster.m_6084_()) return;

                    Vec3 base = caster.m_20154_().m_82541_();
                    // Yaw jitter is (r − 0.5) · 8 degrees; a draw of 0.25 gives −2 degrees. Only
                    // the horizontal components are rotated; the vertical component is kept, and
                    // the result is then normalised.
                    double yawRad = Math.toRadians((sl.f_46441_.m_188500_() - 0.5D) * 8.0D);
                    double cos = Math.cos(yawRad), sin = Math.sin(yawRad);
                    Vec3 dir = new Vec3(base.f_82479_ * cos - base.f_82481_ * sin, base.f_82480_, base.f_82479_ * sin + base.f_82481_ * cos).m_82541_();

                    Vec3 eye = caster.m_20299_(1.0f);
                    FlameBullet fb = new FlameBullet(sl, caster).withDamage(3.2f, 4);
                    fb.m_6034_(eye.f_82479_ + dir.f_82479_ * 0.45, eye.f_82480_ - 0.05, eye.f_82481_ + dir.f_82481_ * 0.45);
                    fb.m_20256_(dir.m_82490_(3.0D));
                    sl.m_7967_(fb);
                });
            }
        }

        /**
         * Delays 0, 2, …, 12 queue seven fireSingle calls at oilScale 0.65. Each one plays its own
         * sound and reads the caster's current aim.
         */
        private void fireStream(ServerLevel sl, LivingEntity caster) {
            for (int t = 0; t < 14; t += 2) {
                final int delay = t;
                NinshuOrigins.queueServerWork(delay, () -> {
                    if (!caster.m_6084_()) return;
                    fireSingle(sl, caster, 0.65f);
                });
            }
        }

        /**
         * Same write-then-sync as setCooldownAndSync, but it accepts any LivingEntity, so mob
         * casters get the tag without a packet.
         */
        private void setCd(LivingEntity entity, int ticks) {
            entity.getPersistentData().m_128405_(COOLDOWN_TAG, ticks);
            if (entity instanceof ServerPlayer sp) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> sp),
                        new SCJutsuSyncPacket(COOLDOWN_TAG, ticks)
                );
            }
        }
    }

    /**
     * Two-stage summon. The first use pays 60 chakra and spawns a DragonFlameBulletEntity held in
     * place, and its UUID is recorded in the player's persistent data. The next use launches it
     * along the current look and starts the cooldown. Using it while player.m_6047_() is true
     * cancels the held dragon instead.
     */
    public static class FireDragonFlameBulletJutsu extends UnlockableFireJutsu {
        private static final String COOLDOWN_TAG = "FireDragonFlameBulletCooldown";
        private static final int COOLDOWN_TICKS = 90;

        /**
         * The two tags record which dragon belongs to the player. getSummonedDragon needs both of
         * them and clears both when the entity cannot be found.
         */
        private static final String SUMMONED_UUID_TAG = "FireDragonFlameBulletUUID";
        private static final String SUMMONED_FLAG_TAG = "FireDragonFlameBulletSummoned";

        @Override
        protected int getId() { return 7; }

        @Override
        protected int unlockCost() { return 70; }

        @Override
        public int getCost() { return 0; }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/fire/firejutsu5.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (!(caster instanceof Player player)) return;
            if (world.f_46443_) return;
            if (!(world instanceof ServerLevel serverLevel)) return;

            // The unlock check comes before the cancel branch, so the cancel path is only
            // reachable once the technique is unlocked.
            if (!checkPlayerUnlockedOrUnlock(player, world, "Fire Dragon Flame Bullet")) return;

            DragonFlameBulletEntity existing = getSummonedDragon(serverLevel, player);

            boolean crouching = player.m_6047_();
            // Cancelling removes a live held dragon through m_146870_ and clears the tags. It
            // neither refunds the 60 chakra nor sets a cooldown.
            if (crouching) {
                if (existing != null && existing.m_6084_()) {
                    existing.m_146870_();
                }
                clearSummonedDragon(player);
                player.m_5661_(Component.m_237113_("§cFire Dragon Flame Bullet cancelled."), true);
                return;
            }

            // The cooldown is checked only on the summon path. A held dragon can still be launched
            // no matter what the cooldown tag holds.
            if (existing == null) {
                if (onCooldown(player, world)) {
                    player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                    return;
                }

                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                int chakra = (Integer) vars.getData("Chakra", Integer.class.getName());
                // This fixed price is read here rather than from getCost. Example: 75 chakra
                // leaves 15, and 59 is refused before anything spawns.
                int cost = 60;
                if (chakra < cost) {
                    player.m_5661_(Component.m_237113_("§cNot enough chakra."), true);
                    return;
                }
                // Chakra is deducted and synced before the spawn attempt. If m_7967_ returns
                // false, the original balance is written back and synced again.
                vars.setData("Chakra", Integer.class.getName(), chakra - cost);
                vars.sync(player);

                DragonFlameBulletEntity dragon = new DragonFlameBulletEntity(ModEntities.FLAME_DRAGON.get(), serverLevel, player);
                // The dragon stays held until launchNow. The direction stored here is replaced by
                // the player's look at launch time.
                dragon.setHeldUntilCommand(true);
                dragon.setLaunchDirection(player.m_20154_().m_82541_());

                boolean added = serverLevel.m_7967_(dragon);
                if (!added) {
                    vars.setData("Chakra", Integer.class.getName(), chakra);
                    vars.sync(player);
                    player.m_5661_(Component.m_237113_("§cFailed to summon Fire Dragon Flame Bullet."), true);
                    return;
                }

                // The UUID is recorded only after the dragon was added, so a failed spawn leaves
                // no tags behind.
                markSummonedDragon(player, dragon);
                player.m_5661_(Component.m_237113_("§6Fire Release: Fire Dragon Flame Bullet!"), true);
                serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11701_, SoundSource.PLAYERS, 0.8F, 0.95F);
                return;
            }

            // A dragon that fails m_6084_() or is already launched only clears the tags, with no
            // launch and no cooldown; the next use then summons a new one.
            if (!existing.m_6084_() || existing.isLaunched()) {
                clearSummonedDragon(player);
                return;
            }

            // The launch direction is the normalised look at the moment of this second use. The
            // cooldown starts only here, after the dragon has left.
            existing.setLaunchDirection(player.m_20154_().m_82541_());
            existing.launchNow();

            clearSummonedDragon(player);
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);

            player.m_5661_(Component.m_237113_("§6Fire Dragon Flame Bullet: Launch!"), true);
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 0.9F);
        }

        private static void markSummonedDragon(Player player, DragonFlameBulletEntity dragon) {
            CompoundTag tag = player.getPersistentData();
            tag.m_128379_(SUMMONED_FLAG_TAG, true);
            tag.m_128362_(SUMMONED_UUID_TAG, dragon.m_20148_());
        }

        private static void clearSummonedDragon(Player player) {
            CompoundTag tag = player.getPersistentData();
            tag.m_128473_(SUMMONED_FLAG_TAG);
            tag.m_128473_(SUMMONED_UUID_TAG);
        }

        /**
         * Returns the held dragon only when both tags exist and the UUID resolves through m_8791_
         * to a DragonFlameBulletEntity passing m_6084_(). In every other resolved case the tags
         * are cleared, so a dragon that was removed or unloaded does not block a new summon.
         */
        private static DragonFlameBulletEntity getSummonedDragon(ServerLevel level, Player player) {
            CompoundTag tag = player.getPersistentData();
            if (!tag.m_128471_(SUMMONED_FLAG_TAG)) return null;
            if (!tag.m_128403_(SUMMONED_UUID_TAG)) return null;

            UUID id = tag.m_128342_(SUMMONED_UUID_TAG);

            Entity e = level.m_8791_(id);
            if (e instanceof DragonFlameBulletEntity dragon && dragon.m_6084_()) {
                return dragon;
            }

            clearSummonedDragon(player);
            return null;
        }
    }

    /**
     * Delayed projectile. The cooldown starts at cast, a cast effect is sent to nearby clients,
     * and after CAST_TICKS_TOTAL ticks a projectile from the registered type is fired along the
     * player's look.
     */
    public static class IntelligentHardWorkJutsu extends UnlockableFireJutsu {
        private static final String COOLDOWN_TAG = "IntelligentHardWorkCooldown";
        private static final int COOLDOWN_TICKS = 120;

        private static final int CAST_TICKS_TOTAL = 20;

        private static final double FORWARD_SPAWN = 0.65;
        private static final double PROJECTILE_SPEED = 3.2;

        private static final ResourceLocation CAST_FX_ID = new ResourceLocation("photon:katon_zukokku_cast");

        @Override protected int getId() { return 8; }
        @Override protected int unlockCost() { return 60; }
        @Override public int getCost() { return 70; }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/fire/firejutsu7.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (!(caster instanceof Player player)) return;
            // Client calls stop here, so the cooldown, the packet and the queued work exist only
            // on the server.
            if (!(world instanceof ServerLevel)) return;

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            if (!checkPlayerUnlockedOrUnlock(player, world, "Intelligent Hard Work")) return;

            // The cooldown is written before the delay, so it holds even when the queued shot is
            // later skipped.
            setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);

            player.m_5661_(Component.m_237113_("§6Fire Release: Intelligent Hard Work!"), true);

            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11701_, SoundSource.PLAYERS, 0.55F, 1.25F);

            spawnCastFX(player);

            // The task reads the player's level when it runs, so a player who changed level during
            // the 20 ticks fires in the new one. Nothing fires when player.m_6084_() is false at
            // that point.
            NinshuOrigins.queueServerWork(CAST_TICKS_TOTAL, () -> {
                if (!player.m_6084_()) return;
                Level currentLevel = player.m_9236_();
                if (!(currentLevel instanceof ServerLevel currentSL)) return;
                spawnProjectile(currentSL, player);
            });
        }

        /**
         * The effect position is 0.70 ahead along the look horizontally, at m_20186_() plus 0.65
         * of m_20206_(). TRACKING_ENTITY_AND_SELF sends the packet to every client tracking the
         * player and to the player.
         */
        private static void spawnCastFX(Player player) {
            if (player.m_9236_().f_46443_) return;

            Vec3 look = player.m_20154_().m_82541_();
            Vec3 fxPos = new Vec3(
                    player.m_20185_() + look.f_82479_ * 0.70,
                    player.m_20186_() + player.m_20206_() * 0.65,
                    player.m_20189_() + look.f_82481_ * 0.70
            );

            SCPacketSpawnFX pkt = new SCPacketSpawnFX(CAST_FX_ID, fxPos, player.m_20148_());
            NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), pkt);
        }

        private static void spawnProjectile(ServerLevel level, Player player) {
            Vec3 eye = player.m_20299_(1.0f);
            Vec3 dir = player.m_20154_().m_82541_();

            // The entity is built from the registered type. If the type returns null, nothing
            // spawns and no sound plays.
            Entity proj = ModEntities.INTELLIGENT_HARDWORK_PROJECTILE.get().m_20615_(level);
            if (proj == null) return;

            // m_5602_(player) is called only when the created entity is a Projectile.
            if (proj instanceof Projectile projectile) {
                projectile.m_5602_(player);
            }

            proj.m_6034_(
                    eye.f_82479_ + dir.f_82479_ * FORWARD_SPAWN,
                    eye.f_82480_ - 0.05,
                    eye.f_82481_ + dir.f_82481_ * FORWARD_SPAWN
            );

            proj.m_20256_(dir.m_82490_(PROJECTILE_SPEED));

            float yawDeg = (float) Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90.0F;
            float pitchDeg = (float)(-Math.toDegrees(Math.atan2(dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_))));

            proj.m_146922_(yawDeg);
            proj.m_146926_(pitchDeg);
            proj.f_19859_ = yawDeg;
            proj.f_19860_ = pitchDeg;

            level.m_7967_(proj);

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.9F, 1.1F);
        }
    }

    /**
     * Channelled cone that grows over its first 40 active ticks. It damages, sets burning, pushes
     * and lowers a per-entity value by 6 at points along a swirling path ahead of the player,
     * placing blocks when the game rule allows.
     */
    public static class BlastWaveWildDanceJutsu extends UnlockableFireJutsu {
        private static final String COOLDOWN_TAG = "BlastWaveWildDanceCooldown";
        private static final int COOLDOWN_TICKS = 100;

        private static final String BW_ACTIVE = "BlastWaveWildDanceActive";
        private static final String BW_TICKS  = "BlastWaveWildDanceTicks";

        /**
         * A full run is 8 wind-up counter values followed by active ticks 0 to 192. It drains at
         * counter values 0, 10, …, 190, which is 20 drains of 3, or 60 chakra after the 35 start
         * cost.
         */
        private static final int STARTUP_TICKS = 8;
        private static final int MAX_ACTIVE_TICKS = 200;

        private static final int CHAKRA_DRAIN_INTERVAL = 10;
        private static final int CHAKRA_DRAIN_AMOUNT = 3;

        private static final double FORWARD_START = 1.15;
        private static final double STEP = 0.75;

        @Override protected int getId() { return 9; }
        @Override protected int unlockCost() { return 90; }
        @Override public int getCost() { return 35; }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/fire/firejutsu8.png");
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (!(caster instanceof Player player)) return;
            if (world.f_46443_) return;

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            if (!checkPlayerUnlockedOrUnlock(player, world, "Blast Wave Wild Dance")) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(BW_ACTIVE, Boolean.class.getName());
            // A use while the channel is active returns silently without charge.
            if (Boolean.TRUE.equals(active)) return;

            int chakra = (Integer) vars.getData("Chakra", Integer.class.getName());
            int cost = getCost();
            if (chakra < cost) {
                player.m_5661_(Component.m_237113_("§cNot enough chakra."), true);
                return;
            }
            vars.setData("Chakra", Integer.class.getName(), chakra - cost);

            vars.setData(BW_ACTIVE, Boolean.class.getName(), true);
            vars.setData(BW_TICKS, Integer.class.getName(), 0);
            vars.sync(player);

            player.m_5661_(Component.m_237113_("§6Fire Release: Blast Wave Wild Dance!"), true);
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11701_, SoundSource.PLAYERS, 0.65F, 0.95F);
        }

        /**
         * Same structure as the beam's tickActive: drain before the increment, store the counter,
         * wind-up, effect, periodic sync, stop at MAX_ACTIVE_TICKS. Only the timings, sounds and
         * the effect applied differ.
         */
        public static void tickActive(Player player) {
            Level level = player.m_9236_();

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(BW_ACTIVE, Boolean.class.getName());
            if (!Boolean.TRUE.equals(active)) {
                if (level.f_46443_) ClientFx.stop(player);
                return;
            }

            if (level.f_46443_) {
                ClientFx.ensureRunning(player);
                return;
            }

            int t = (Integer) vars.getData(BW_TICKS, Integer.class.getName());

            // A balance below 3 at a drain point ends the channel through stop, which also starts
            // the cooldown.
            if (t % CHAKRA_DRAIN_INTERVAL == 0) {
                int chakra = (Integer) vars.getData("Chakra", Integer.class.getName());
                if (chakra < CHAKRA_DRAIN_AMOUNT) {
                    stop(player);
                    player.m_5661_(Component.m_237113_("§cBlast Wave Wild Dance ended (out of chakra)."), true);
                    return;
                }
                vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_DRAIN_AMOUNT);
            }

            t++;
            vars.setData(BW_TICKS, Integer.class.getName(), t);

            // Counter values 1 to 7 are wind-up: one sound at 4 and one sync at 5, with no damage.
            if (t < STARTUP_TICKS) {
                if (t % 4 == 0) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.20F, 0.80F);
                }
                if (t % 5 == 0) vars.sync(player);
                return;
            }

            // activeTick is 0 when the counter reaches 8 and 192 on the last call before stop.
            applyBlastWaveWildDance((ServerLevel) level, player, t - STARTUP_TICKS);

            if (t % 6 == 0) {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 0.45F, 0.95F);
            }

            if (t % 5 == 0) vars.sync(player);

            if (t >= MAX_ACTIVE_TICKS) {
                stop(player);
            }
        }

        public static void stop(Player player) {
            Level level = player.m_9236_();
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(BW_ACTIVE, Boolean.class.getName());
            if (!Boolean.TRUE.equals(active)) {
                if (level.f_46443_) ClientFx.stop(player);
                return;
            }

            vars.setData(BW_ACTIVE, Boolean.class.getName(), false);
            vars.setData(BW_TICKS, Integer.class.getName(), 0);
            vars.sync(player);

            if (!level.f_46443_) {
                setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            } else {
                ClientFx.stop(player);
            }
        }

        /**
         * All size values ramp with progress. Example at activeTick 20: progress 0.5, range 3.5 +
         * 9.25 = 12.75, endRadius 0.85 + 1.2 = 2.05, damage 4.5, fireSeconds 3 + floor(2) = 5.
         */
        private static void applyBlastWaveWildDance(ServerLevel level, Player caster, int activeTick) {
            Vec3 look = caster.m_20154_();
            // A near-zero look vector would make normalising undefined, so that tick is skipped
            // entirely.
            if (look.m_82556_() < 1.0E-6) return;
            look = look.m_82541_();

            // The cone origin is 1.15 ahead of the eye and 0.12 lower.
            Vec3 start = caster.m_20299_(1.0F)
                    .m_82549_(look.m_82490_(FORWARD_START))
                    .m_82520_(0.0, -0.12, 0.0);

            // Progress reaches 1.0 at activeTick 40 and stays there, so from then on the cone
            // keeps its full size.
            double progress = Math.min(activeTick / 40.0, 1.0);

            double range = 3.50 + (18.50 * progress);
            double endRadius = 0.85 + (2.40 * progress);

            float damage = (float) (2.5 + (4.0 * progress));

            int fireSeconds = 3 + (int) Math.floor(4.0 * progress);

            boolean grief = level.m_46469_().m_46207_(GameRules.f_46132_);

            // right is look × (0, 1, 0). Looking straight up or down makes that product zero, so a
            // fixed (1, 0, 0) is used instead. up = right × look completes a basis across the look
            // direction for the swirl.
            Vec3 right = look.m_82537_(new Vec3(0, 1, 0));
            if (right.m_82556_() < 1.0E-6) right = new Vec3(1, 0, 0);
            right = right.m_82541_();
            Vec3 up = right.m_82537_(look).m_82541_();

            // Sample count is range / STEP, truncated, with a minimum of 12. At progress 0, range
            // 3.5 gives 4, so 12 is used. At full range, 22 / 0.75 = 29.3 gives 29, which means 30
            // sample points including both ends.
            int samples = Math.max(12, (int) (range / STEP));
            for (int i = 0; i <= samples; i++) {
                double frac = (double) i / (double) samples;
                double dist = frac * range;

                Vec3 center = start.m_82549_(look.m_82490_(dist));

                // The radius grows linearly from 0.55 at the origin to endRadius at the far end.
                // Example with endRadius 2.05 at frac 0.5: 0.55 + 1.5 · 0.5 = 1.3.
                double radiusHere = 0.55 + (endRadius - 0.55) * frac;

                // The angle advances 0.8 radians per active tick and 12 radians over the length of
                // the cone, so the offset spirals along the cone and turns over time. The offset
                // radius is 0.24 of the local radius.
                double angle = (activeTick * 0.80) + (frac * 12.0);

                Vec3 swirlOffset = right.m_82490_(Math.cos(angle) * radiusHere * 0.24)
                        .m_82549_(up.m_82490_(Math.sin(angle) * radiusHere * 0.24));

                Vec3 samplePos = center.m_82549_(swirlOffset);

                damageAtPoint(level, caster, samplePos, radiusHere, damage, fireSeconds);

                // Blocks are placed only from activeTick 4 on, and only at even-numbered samples.
                if (grief && activeTick >= 4 && (i % 2 == 0)) {
                    igniteNearPoint(level, caster, samplePos, radiusHere);
                }
            }
        }

        /**
         * The box query is only a coarse filter. A target is kept only when its bounding-box
         * centre lies within radius of the point, compared as squared distances. Example with
         * radius 2: a centre at (1.5, 1.5, 1.5) from the point is inside the box but 6.75 > 4, so
         * it is skipped.
         */
        private static void damageAtPoint(ServerLevel level, Player caster, Vec3 center, double radius, float damage, int fireSeconds) {
            AABB box = new AABB(
                    center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                    center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius
            );

            // Same target filter as the beam: m_6084_(), not the caster, allowed by
            // SquadCombatRules, and m_7307_(caster) false.
            List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, e ->
                    e.m_6084_()
                            && e != caster
                            && SquadCombatRules.canDamage(caster, e)
                            && !e.m_7307_(caster)
            );

            for (LivingEntity target : targets) {
                Vec3 targetCenter = target.m_20191_().m_82399_();

                if (targetCenter.m_82557_(center) > radius * radius) continue;

                target.m_6469_(level.m_269111_().m_269549_(), damage);
                target.m_20254_(fireSeconds);

                // The value read by m_20146_() drops by 6 on every hit, floored at 0 before it is
                // written back through m_20301_.
                target.m_20301_(Math.max(0, target.m_20146_() - 6));

                // The push points away from the sample point. When the target stands exactly on
                // it, the caster's look is used instead, so normalising never sees a zero vector.
                Vec3 push = target.m_20182_().m_82546_(center);
                if (push.m_82556_() < 1.0E-6) push = caster.m_20154_();
                push = push.m_82541_();

                Vec3 look = caster.m_20154_().m_82541_();
                // Horizontal push is 0.10 along that direction plus 0.14 along the caster's look,
                // with 0.025 vertical. f_19864_ is set to true after each push.
                target.m_5997_((push.f_82479_ * 0.10) + (look.f_82479_ * 0.14), 0.025, (push.f_82481_ * 0.10) + (look.f_82481_ * 0.14));
                target.f_19864_ = true;
            }
        }

        /**
         * r = floor(0.65 · radius); radius 2.05 gives 1, so a 3 × 3 area at two floor levels is
         * tested, and radius below about 1.54 gives a single column. Candidate blocks go one above
         * each floor cell, outside the caster's box grown by 0.45.
         */
        private static void igniteNearPoint(ServerLevel level, Player caster, Vec3 center, double radius) {
            int r = Math.max(0, (int) Math.floor(radius * 0.65));
            BlockPos base = BlockPos.m_274446_(center);

            AABB noFireZone = caster.m_20191_().m_82400_(0.45);

            for (int x = -r; x <= r; x++) {
                for (int y = -1; y <= 0; y++) {
                    for (int z = -r; z <= r; z++) {
                        BlockPos floorPos = base.m_7918_(x, y, z);
                        BlockPos firePos = floorPos.m_7494_();

                        Vec3 mid = Vec3.m_82512_(firePos);
                        if (noFireZone.m_82390_(mid)) continue;

                        if (level.m_46859_(firePos) && level.m_8055_(floorPos).m_60804_(level, floorPos)) {
                            // The draw is tested only after the position passes the placement
                            // checks. A draw above 0.35 skips the cell, so roughly 35 percent of
                            // eligible cells get Blocks.f_50083_.
                            if (level.f_46441_.m_188501_() > 0.35f) continue;
                            level.m_7731_(firePos, Blocks.f_50083_.m_49966_(), 3);
                        }
                    }
                }
            }
        }

        /**
         * Same effect tracking as the beam's ClientFx, with its own FX id and with the effect
         * offset by −2.0 on the first axis as well as 1.5 up.
         */
        @OnlyIn(Dist.CLIENT)
        private static class ClientFx {
            private static final ResourceLocation FX_ID = new ResourceLocation("photon:katon_bakufu_ranbu");

            static void ensureRunning(Player p) {
                List<EntityEffect> list = EntityEffect.CACHE.get(p);
                if (list != null) {
                    for (EntityEffect eff : list) {
                        ResourceLocation loc = (eff.fx != null) ? ((ResourceLocation) eff.fx.getFxLocation()) : null;
                        if (FX_ID.equals(loc)) return;
                    }
                }

                FX fx = FXHelper.getFX(FX_ID);
                if (fx == null) return;

                EntityEffect eff = new EntityEffect(fx, p.m_9236_(), p, EntityEffect.AutoRotate.LOOK);
                eff.setOffset(-2.0, 1.5, 0.0);
                eff.start();
            }

            static void stop(Player p) {
                List<EntityEffect> list = EntityEffect.CACHE.get(p);
                if (list == null || list.isEmpty()) return;

                Iterator<EntityEffect> it = list.iterator();
                while (it.hasNext()) {
                    EntityEffect eff = it.next();
                    ResourceLocation loc = (eff.fx != null) ? ((ResourceLocation) eff.fx.getFxLocation()) : null;
                    if (!FX_ID.equals(loc)) continue;

                    try {
                        Field runtimeField = FXEffect.class.getDeclaredField("runtime");
                        runtimeField.setAccessible(true);

                        Object runtime = runtimeField.get(eff);
                        if (runtime != null) {
                            Method destroy = runtime.getClass().getMethod("destroy", boolean.class);
                            destroy.invoke(runtime, true);
                        }

                        runtimeField.set(eff, null);
                    } catch (Throwable ignored) {
                        // Reflection failed; fall back to forcing the effect to die
                        try {
                            eff.setForcedDeath(true);
                        } catch (Throwable ignoredToo) {
                        }
                    }

                    it.remove();
                }

                if (list.isEmpty()) {
                    EntityEffect.CACHE.remove(p);
                }
            }
        }
    }

    /**
     * Long-wind-up channelled beam. After 50 wind-up counter values it applies large overlapping
     * damage boxes until counter 120. It drains 20 chakra every 10 counter values and places
     * blocks sparingly on a fixed schedule.
     */
    public static class GreatAnnihilationJutsu extends UnlockableFireJutsu {

        private static final String COOLDOWN_TAG = "GreatAnnihilationCooldown";
        private static final int COOLDOWN_TICKS = 80;

        /**
         * Active ticks are 0 to 70. A full run drains at counter values 0, 10, …, 110, which is 12
         * drains of 20, or 240 chakra on top of the 50 start cost.
         */
        private static final int STARTUP_TICKS = 50;
        private static final int MAX_ACTIVE_TICKS = 120;

        private static final String GA_ACTIVE = "GreatAnnihilationActive";
        private static final String GA_TICKS  = "GreatAnnihilationTicks";

        /**
         * Samples run d = 0, 1.35, … while d stays at most 26, about 20 of them. Each box is 9.5
         * wide and 5 tall (2 below, 3 above the sample), so neighbouring boxes overlap heavily.
         */
        private static final double RANGE      = 26.0;
        private static final double STEP       = 1.35;
        private static final double RADIUS     = 4.75;
        private static final double Y_DOWN     = 2.00;
        private static final double Y_UP       = 3.00;
        private static final double FORWARD_START = 2.25;

        private static final int    CHAKRA_DRAIN_INTERVAL = 10;
        private static final int    CHAKRA_DRAIN_AMOUNT   = 20;

        private static final float  DPS_PER_TICK    = 4.0F;
        private static final int    BURN_SECONDS    = 8;

        /**
         * Blocks are attempted only on active ticks that are multiples of 12 (0, 12, …, 60), only
         * at every 4th segment, each with a 0.28 chance. MAX_FIRE_PLACED_PER_TICK caps the
         * successful placements within one tick.
         */
        private static final int FIRE_PLACE_INTERVAL   = 12;
        private static final int FIRE_SEGMENT_SKIP     = 4;
        private static final int MAX_FIRE_PLACED_PER_TICK = 6;

        private static final double FIRE_CHANCE = 0.28;
        private static final int FIRE_RADIUS = 1;

        @Override public int getCost() { return 50; }
        @Override protected int getId() { return 10; }
        @Override protected int unlockCost() { return 100; }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/nature/fire/firejutsu9.png");
        }

        @Override
        public boolean onCooldown(LivingEntity e, Level w) {
            return e.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (!(caster instanceof Player player)) return;
            if (world.f_46443_) return;

            if (onCooldown(player, world)) {
                player.m_5661_(Component.m_237113_("§cJutsu is on cooldown."), true);
                return;
            }

            if (!checkPlayerUnlockedOrUnlock(player, world, "Great Annihilation")) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(GA_ACTIVE, Boolean.class.getName());
            // A use while the channel is active returns silently without charge.
            if (Boolean.TRUE.equals(active)) return;

            int chakra = (Integer) vars.getData("Chakra", Integer.class.getName());
            int cost = getCost();

            if (chakra < cost) {
                player.m_5661_(Component.m_237113_("§cNot enough chakra."), true);
                return;
            }

            vars.setData("Chakra", Integer.class.getName(), chakra - cost);

            vars.setData(GA_ACTIVE, Boolean.class.getName(), true);
            vars.setData(GA_TICKS, Integer.class.getName(), 0);
            vars.sync(player);

            player.m_5661_(Component.m_237113_("§6Fire Release: Great Annihilation!"), true);
        }

        public static void tickActive(Player player) {
            Level level = player.m_9236_();

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(GA_ACTIVE, Boolean.class.getName());
            if (!Boolean.TRUE.equals(active)) {
                if (level.f_46443_) ClientFx.stop(player);
                return;
            }

            if (level.f_46443_) {
                ClientFx.ensureRunning(player);
                return;
            }

            int t = (Integer) vars.getData(GA_TICKS, Integer.class.getName());

            // A balance below 20 at a drain point ends the channel through stop. Example: 35
            // chakra is drained to 15, and the next check ends the channel.
            if (t % CHAKRA_DRAIN_INTERVAL == 0) {
                int chakra = (Integer) vars.getData("Chakra", Integer.class.getName());
                if (chakra < CHAKRA_DRAIN_AMOUNT) {
                    stop(player);
                    player.m_5661_(Component.m_237113_("§cGreat Annihilation ended (out of chakra)."), true);
                    return;
                }
                vars.setData("Chakra", Integer.class.getName(), chakra - CHAKRA_DRAIN_AMOUNT);
            }

            t++;
            vars.setData(GA_TICKS, Integer.class.getName(), t);

            // Counter values 1 to 49 are wind-up, with sounds at 10, 20, 30 and 40 and syncs every
            // 5.
            if (t < STARTUP_TICKS) {
                if (t % 10 == 0) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.25F, 0.75F);
                }
                if (t % 5 == 0) vars.sync(player);
                return;
            }

            applyAnnihilation((ServerLevel) level, player, t - STARTUP_TICKS);

            if (t % 10 == 0) {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.45F, 0.95F);
            }
            if (t % 5 == 0) vars.sync(player);

            // At counter 120 the last beam has already been applied this tick, and then stop runs.
            if (t >= MAX_ACTIVE_TICKS) stop(player);
        }

        public static void stop(Player player) {
            Level level = player.m_9236_();
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            Boolean active = (Boolean) vars.getData(GA_ACTIVE, Boolean.class.getName());
            if (!Boolean.TRUE.equals(active)) {
                if (level.f_46443_) ClientFx.stop(player);
                return;
            }

            vars.setData(GA_ACTIVE, Boolean.class.getName(), false);
            vars.setData(GA_TICKS, Integer.class.getName(), 0);
            vars.sync(player);

            if (!level.f_46443_) setCooldownAndSync(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            else ClientFx.stop(player);
        }

        /**
         * For each sample, every matching entity in the box takes DPS_PER_TICK and may be set
         * burning. Block placement follows when the game rule, tick schedule, segment, cap, chance
         * and distance checks all pass.
         */
        private static void applyAnnihilation(ServerLevel level, Player caster, int tick) {
            Vec3 look = caster.m_20154_().m_82541_();
            Vec3 start = caster.m_20299_(1.0f).m_82549_(look.m_82490_(FORWARD_START));

            boolean grief = level.m_46469_().m_46207_(GameRules.f_46132_);

            // When m_146909_() is 60 or more, the 4-block distance guard on placement is lifted,
            // so sample points close to the caster may still place blocks.
            boolean lookingDownAtFeet = (caster.m_146909_() >= 60.0f);
            final double SAFE_IGNITE_DIST = 4.0;
            Vec3 casterPos = caster.m_20182_();

            int firePlacedThisTick = 0;
            int segmentIndex = 0;

            for (double d = 0.0; d <= RANGE; d += STEP) {
                Vec3 p = start.m_82549_(look.m_82490_(d));

                AABB box = new AABB(
                        p.f_82479_ - RADIUS,
                        p.f_82480_ - Y_DOWN,
                        p.f_82481_ - RADIUS,
                        p.f_82479_ + RADIUS,
                        p.f_82480_ + Y_UP,
                        p.f_82481_ + RADIUS
                );

                for (LivingEntity e : level.m_6443_(
                        LivingEntity.class,
                        box,
                        t -> t.m_6084_() && t != caster && SquadCombatRules.canDamage(caster, t) && !t.m_7307_(caster))
                ) {
                    e.m_6469_(level.m_269111_().m_269549_(), DPS_PER_TICK);
                    // The burn is applied only while m_20094_() is below 160, so repeated hits do
                    // not keep resetting it above that.
                    if (e.m_20094_() < 160) {
                        e.m_20254_(BURN_SECONDS);
                    }
                }

                if (grief && (tick % FIRE_PLACE_INTERVAL == 0)) {
                    boolean allowedSegment = (segmentIndex % FIRE_SEGMENT_SKIP == 0);
                    boolean underLimit = (firePlacedThisTick < MAX_FIRE_PLACED_PER_TICK);
                    boolean chancePassed = (level.f_46441_.m_188500_() < FIRE_CHANCE);

                    if (allowedSegment && underLimit && chancePassed) {
                        // The distance is measured from the sample point to the caster's
                        // m_20182_() position. Example: sample 0 starts 2.25 ahead of the eye and
                        // is usually within 4 blocks, so it places nothing unless the guard is
                        // lifted.
                        double distToCaster = p.m_82554_(casterPos);
                        if (lookingDownAtFeet || distToCaster > SAFE_IGNITE_DIST) {
                            if (igniteAround(level, caster, BlockPos.m_274446_(p), FIRE_RADIUS)) {
                                firePlacedThisTick++;
                            }
                        }
                    }
                }

                segmentIndex++;
            }
        }

        /**
         * Up to 6 random tries inside a cube of ±r horizontally and −1 to +1 vertically around the
         * centre; with r = 1 that is 27 cells. It returns true at the first placement and false
         * when all tries fail, and only true counts toward the per-tick cap.
         */
        private static boolean igniteAround(ServerLevel level, Player caster, BlockPos center, int r) {
            AABB noFireZone = caster.m_20191_().m_82400_(0.60);

            for (int attempts = 0; attempts < 6; attempts++) {
                // m_188503_(r · 2 + 1) − r maps a draw onto −r..r; with r = 1 a draw of 0 gives −1
                // and a draw of 2 gives +1.
                int dx = level.f_46441_.m_188503_(r * 2 + 1) - r;
                int dy = level.f_46441_.m_188503_(3) - 1;
                int dz = level.f_46441_.m_188503_(r * 2 + 1) - r;

                BlockPos pos = center.m_7918_(dx, dy, dz);

                Vec3 mid = Vec3.m_82512_(pos);
                // Cells whose centre is inside the caster's box grown by 0.60 are skipped, and a
                // skipped cell uses up one of the 6 tries.
                if (noFireZone.m_82390_(mid)) continue;

                if (!level.m_46859_(pos)) continue;

                BlockPos below = pos.m_7495_();
                if (!level.m_8055_(below).m_60804_(level, below)) continue;

                level.m_7731_(pos, Blocks.f_50083_.m_49966_(), 3);
                return true;
            }

            return false;
        }

        /**
         * Same effect tracking as the other channels' ClientFx, with its own FX id and no offset,
         * so the effect sits at the player's anchor point.
         */
        @OnlyIn(Dist.CLIENT)
        private static class ClientFx {
            private static final ResourceLocation FX_ID = new ResourceLocation("photon:katon_goka_mekkyaku_cast");

            static void ensureRunning(Player p) {
                List<EntityEffect> list = EntityEffect.CACHE.get(p);
                if (list != null) {
                    for (EntityEffect eff : list) {
                        ResourceLocation loc = (eff.fx != null) ? ((ResourceLocation) eff.fx.getFxLocation()) : null;
                        if (FX_ID.equals(loc)) return;
                    }
                }

                FX fx = FXHelper.getFX(FX_ID);
                if (fx == null) return;

                EntityEffect eff = new EntityEffect(fx, p.m_9236_(), p, EntityEffect.AutoRotate.LOOK);
                eff.start();
            }

            static void stop(Player p) {
                List<EntityEffect> list = EntityEffect.CACHE.get(p);
                if (list == null || list.isEmpty()) return;

                Iterator<EntityEffect> it = list.iterator();
                while (it.hasNext()) {
                    EntityEffect eff = it.next();
                    ResourceLocation loc = (eff.fx != null) ? ((ResourceLocation) eff.fx.getFxLocation()) : null;
                    if (!FX_ID.equals(loc)) continue;

                    try {
                        Field runtimeField = FXEffect.class.getDeclaredField("runtime");
                        runtimeField.setAccessible(true);

                        Object runtime = runtimeField.get(eff);
                        if (runtime != null) {
                            Method destroy = runtime.getClass().getMethod("destroy", boolean.class);
                            destroy.invoke(runtime, true);
                        }

                        runtimeField.set(eff, null);
                    } catch (Throwable ignored) {
                        // Reflection failed; fall back to forcing the effect to die
                        try {
                            eff.setForcedDeath(true);
                        } catch (Throwable ignoredToo) {
                        }
                    }

                    it.remove();
                }

                if (list.isEmpty()) EntityEffect.CACHE.remove(p);
            }
        }
    }
}
