/*
 * Defines the genjutsu release item and its three techniques: one that clears genjutsu from a
 * looked-at entity or from the caster, and two area techniques that put genjutsu markers and
 * effects on nearby targets. The two area techniques follow the same path. canStartGenjutsu checks
 * unlock, cooldown and smoke, then spends chakra. A box search collects nearby living entities,
 * and each one is filtered by isValidGenjutsuTarget plus a facing test. Every accepted target is
 * marked through setGenjutsu and given effects. If nobody was hit the chakra is refunded;
 * otherwise the cooldown is stored and sent to the client. Genjutsu state lives in capability
 * variables for players and in persistent NBT for other entities, and Release.hasGenjutsu and
 * releaseGenjutsu read and clear both stores.
 */
package net.lannedor.ninshuorigins.common.item.release;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCJutsuSyncPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.GenjutsuVisibilityUtil;

public class GenjutsuReleaseItem extends Release_Base {
    /**
     * Persistent-data keys that Temple of Nirvana writes and Release.releaseGenjutsu removes; they
     * are public, so code outside this class can reach the same keys.
     */
    public static final String NIRVANA_EXPOSURE_TAG = "TempleNirvanaExposure";
    public static final String NIRVANA_SLEEP_TAG = "TempleNirvanaSleep";

    /**
     * Hands Release_Base the GENJUTSU type and three fresh technique instances, in the order
     * Release, Bringer of Darkness, Temple of Nirvana.
     */
    public GenjutsuReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.GENJUTSU,
                new Release(),
                new BringerOfDarknessTechnique(),
                new TempleOfNirvanaTechnique()
        );
    }

    /**
     * Returns 0 for non-players, for players without capability variables, and for a value that is
     * missing or not an Integer. As a result mobs never reach any unlock level and never add
     * focus.
     */
    private static int getGenjutsuLevel(LivingEntity entity) {
        if (!(entity instanceof Player player)) return 0;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return 0;

        Object raw = vars.getData("Genjutsu", Integer.class.getName());
        return raw instanceof Integer integer ? integer : 0;
    }

    /**
     * Uses the same fallbacks as getGenjutsuLevel for any integer stat key; the resist roll uses
     * it for Intelligence and Wit.
     */
    private static int getIntStat(LivingEntity entity, String key) {
        if (!(entity instanceof Player player)) return 0;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return 0;

        Object raw = vars.getData(key, Integer.class.getName());
        return raw instanceof Integer integer ? integer : 0;
    }

    private static boolean hasGenjutsuLevel(LivingEntity entity, int requiredLevel) {
        return getGenjutsuLevel(entity) >= requiredLevel;
    }

    /**
     * Missing variables also read as 0 here, but tryUseChakra checks for them first, so a missing
     * store counts as a failure rather than as zero chakra.
     */
    private static int getChakra(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return 0;

        Object raw = vars.getData("Chakra", Integer.class.getName());
        return raw instanceof Integer integer ? integer : 0;
    }

    /**
     * Spends chakra only when the whole cost is available. For example, 40 chakra against a cost
     * of 39 leaves 1, while a cost of 41 warns the player and changes nothing. With no capability
     * variables it fails without a message. The value is synced only after the write.
     */
    private static boolean tryUseChakra(Player player, int cost) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return false;

        int chakra = getChakra(player);
        if (chakra < cost) {
            player.m_5661_(Component.m_237113_("§cNot enough chakra. Need " + cost + " chakra."), true);
            return false;
        }

        vars.setData("Chakra", Integer.class.getName(), chakra - cost);
        vars.sync(player);
        return true;
    }

    /**
     * Adds the amount back with no upper bound; the area techniques call it when a cast spent
     * chakra but affected nobody.
     */
    private static void refundChakra(Player player, int amount) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        int chakra = getChakra(player);
        vars.setData("Chakra", Integer.class.getName(), chakra + amount);
        vars.sync(player);
    }

    /**
     * Stores the ticks in the caster's persistent data under the same key the matching onCooldown
     * reads, and sends them to a ServerPlayer's client. Nothing in this class lowers the stored
     * value afterwards.
     */
    private static void syncCooldown(Player player, String cooldownTag, int cooldownTicks) {
        player.getPersistentData().m_128405_(cooldownTag, cooldownTicks);

        if (player instanceof ServerPlayer serverPlayer) {
            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new SCJutsuSyncPacket(cooldownTag, cooldownTicks)
            );
        }
    }

    /**
     * Checks run before chakra is spent, so a locked cast, a cast on cooldown or a cast blocked by
     * smoke costs nothing. Non-players are refused without any message.
     */
    private static boolean canStartGenjutsu(NinshuJutsu jutsu, LivingEntity entity, Level level, int chakraCost) {
        if (!(entity instanceof Player player)) return false;

        if (!jutsu.isUnlocked(entity, level)) {
            player.m_5661_(Component.m_237113_("§cYou have not unlocked this genjutsu yet."), true);
            return false;
        }
        if (jutsu.onCooldown(entity, level)) {
            player.m_5661_(Component.m_237113_("§cThis genjutsu is on cooldown."), true);
            return false;
        }
        if (GenjutsuVisibilityUtil.isInSmoke(player)) {
            player.m_5661_(Component.m_237113_("§7The smoke blocks your genjutsu focus."), true);
            return false;
        }

        return tryUseChakra(player, chakraCost);
    }

    /**
     * Changes only Mob instances: several tracked targets are set to null, a flag is cleared and
     * navigation is stopped, and NeutralMob instances get two further resets. Players pass through
     * unchanged.
     */
    private static void clearMobAggro(LivingEntity entity) {
        if (entity instanceof Mob mob) {
            mob.m_6710_(null);
            mob.m_21561_(false);
            mob.m_21573_().m_26573_();
            mob.m_6703_(null);
            mob.m_6598_(null);
            if (mob instanceof NeutralMob neutralMob) {
                neutralMob.m_21662_();
                neutralMob.m_6925_(null);
            }
        }
    }

    /**
     * Rejects null targets, the caster, entities in the wrong state, anyone SquadCombatRules
     * forbids damaging, and smoke on either side or between the two. The final test is a sight
     * check made from the target towards the caster.
     */
    private static boolean isValidGenjutsuTarget(Player caster, LivingEntity target) {
        if (target == null || target == caster) return false;
        if (!target.m_6084_()) return false;
        if (target.m_5833_()) return false;
        if (!SquadCombatRules.canDamage(caster, target)) return false;
        if (GenjutsuVisibilityUtil.isInSmoke(caster)) return false;
        if (GenjutsuVisibilityUtil.isInSmoke(target)) return false;
        if (GenjutsuVisibilityUtil.smokeBlocksGenjutsu(caster, target)) return false;
        return target.m_142582_(caster);
    }

    /**
     * Records the caster's ID string, the type name and the duration. Players store these in
     * capability variables, followed by a sync; other entities store them in persistent NBT. A
     * player without variables stays unmarked even though callers still apply effects afterwards.
     */
    private static void setGenjutsu(LivingEntity target, Player caster, String type, int time) {
        if (target instanceof Player targetPlayer) {
            Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);
            if (targetVars != null) {
                targetVars.setData("GenjutsuAttacker", String.class.getName(), caster.m_20148_().toString());
                targetVars.setData("GenjutsuType", String.class.getName(), type);
                targetVars.setData("GenjutsuTime", Integer.class.getName(), time);
                targetVars.sync(targetPlayer);
            }
        } else {
            target.getPersistentData().m_128359_("GenjutsuAttacker", caster.m_20148_().toString());
            target.getPersistentData().m_128359_("GenjutsuType", type);
            target.getPersistentData().m_128405_("GenjutsuTime", time);
        }
    }

    // Only players can resist; their focus is rolled against the caster's genjutsu power.
    private static boolean canResistNirvana(Player caster, LivingEntity target) {
        // Non-players always return false, so every mob that passes canAffect is affected.
        if (!(target instanceof Player)) return false;

        int casterGenjutsu = getGenjutsuLevel(caster);
        int targetGenjutsu = getGenjutsuLevel(target);
        int targetIntelligence = getIntStat(target, "Intelligence");
        int targetWit = getIntStat(target, "Wit");
        int targetFocus = targetGenjutsu + targetIntelligence + targetWit;

        // Example: caster genjutsu 40 gives a power of 120, and a target with genjutsu 10,
        // intelligence 20 and wit 10 has a focus of 40. rollMax is max(60, 160) = 160, so the
        // target resists on a roll below 20, one chance in eight. A focus of 0 or 1 halves to 0
        // and can never resist.
        int casterPower = Math.max(1, casterGenjutsu * 3);
        int rollMax = Math.max(60, casterPower + targetFocus);
        return target.m_217043_().m_188503_(rollMax) < (targetFocus / 2);
    }

    /**
     * Two purely visual particle bursts centred on the target and raised above it: a wide spread
     * of 18 particles and a tighter one of 3.
     */
    private static void spawnNirvanaFeathers(ServerLevel level, LivingEntity target) {
        level.m_8767_(
                ParticleTypes.f_123790_,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() + 2.2D,
                target.m_20189_(),
                18,
                1.6D,
                1.2D,
                1.6D,
                0.015D
        );
        level.m_8767_(
                ParticleTypes.f_123810_,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() + 1.8D,
                target.m_20189_(),
                3,
                1.1D,
                0.8D,
                1.1D,
                0.01D
        );
    }

    /**
     * Costs no chakra and is always unlocked; its own cooldown is the only gate.
     */
    public static class Release extends NinshuJutsu {
        /**
         * Must stay equal to the literal that onCooldown reads below.
         */
        private static final String COOLDOWN_TAG = "GenjutsuReleaseCooldown";
        private static final int COOLDOWN_TICKS = 100;
        private static final double RELEASE_RANGE = 12.0D;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation(
                    "ninshuorigins",
                    "textures/release/genjutsu/genjutsu2.png"
            );
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level level, float strength) {
            if (level.m_5776_()) return;

            // For a player, a looked-at entity under genjutsu takes priority over the player's own
            // genjutsu. The cooldown starts only when something was actually released, so a cast
            // that finds nothing is free.
            if (entity instanceof Player player) {
                if (onCooldown(player, level)) {
                    player.m_5661_(Component.m_237113_("§cGenjutsu Release is on cooldown."), true);
                    return;
                }

                LivingEntity lookedAt = findLookedAtLiving(player, RELEASE_RANGE);
                if (lookedAt != null &&
                        lookedAt != player &&
                        hasGenjutsu(lookedAt)) {
                    releaseGenjutsu(lookedAt);
                    syncCooldown(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                    player.m_5661_(
                            Component.m_237113_("§aReleased " + lookedAt.m_7755_().getString() + " from genjutsu."),
                            true
                    );
                    if (lookedAt instanceof Player targetPlayer) {
                        targetPlayer.m_5661_(Component.m_237113_("§aYou were released from genjutsu."), true);
                    }
                    return;
                }

                if (hasGenjutsu(player)) {
                    releaseGenjutsu(player);
                    syncCooldown(player, COOLDOWN_TAG, COOLDOWN_TICKS);
                    player.m_5661_(Component.m_237113_("§aReleased yourself from genjutsu."), true);
                    return;
                }

                player.m_5661_(Component.m_237113_("§7No genjutsu target in sight."), true);
                return;
            }

            // Non-player callers skip the cooldown and targeting and always clear their own state.
            releaseGenjutsu(entity);
        }

        /**
         * Casts a ray of length range from the eyes along the look direction. ProjectileUtil
         * returns the nearest matching entity inside the box the whole ray sweeps, grown by 1,
         * with range*range as the squared distance limit. A hit the player cannot see is dropped,
         * which returns null.
         */
        private static LivingEntity findLookedAtLiving(Player player, double range) {
            Vec3 eye = player.m_20299_(1.0F);
            Vec3 look = player.m_20154_().m_82541_();
            Vec3 end = eye.m_82549_(look.m_82490_(range));

            AABB searchBox = player.m_20191_()
                    .m_82369_(look.m_82490_(range))
                    .m_82400_(1.0D);

            EntityHitResult result = ProjectileUtil.m_37287_(
                    player,
                    eye,
                    end,
                    searchBox,
                    target ->
                            target instanceof LivingEntity living &&
                                    living.m_6084_() &&
                                    target != player &&
                                    !target.m_5833_(),
                    range * range
            );

            if (result != null && result.m_82443_() instanceof LivingEntity living) {
                if (!player.m_142582_(living)) return null;
                return living;
            }

            return null;
        }

        /**
         * Any single marker counts: a positive time, a non-blank type or a non-blank attacker. So
         * a partly cleared state still reads as under genjutsu. A player without capability
         * variables counts as clear.
         */
        private static boolean hasGenjutsu(LivingEntity entity) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                if (vars == null) return false;

                Object timeObj = vars.getData("GenjutsuTime", Integer.class.getName());
                Object typeObj = vars.getData("GenjutsuType", String.class.getName());
                Object attackerObj = vars.getData("GenjutsuAttacker", String.class.getName());

                int time = timeObj instanceof Integer integer ? integer : 0;
                String type = typeObj instanceof String string ? string : "";
                String attacker = attackerObj instanceof String string ? string : "";

                return time > 0 || !type.isBlank() || !attacker.isBlank();
            } else {
                int time = entity.getPersistentData().m_128451_("GenjutsuTime");
                String type = entity.getPersistentData().m_128461_("GenjutsuType");
                String attacker = entity.getPersistentData().m_128461_("GenjutsuAttacker");

                return time > 0 || !type.isBlank() || !attacker.isBlank();
            }
        }

        /**
         * Resets all three markers in the same store that setGenjutsu used, then removes both
         * Temple of Nirvana tags and six effects and clears mob aggro. Removing effects the entity
         * does not have changes nothing, so calling it on an entity without genjutsu only rewrites
         * empty markers.
         */
        public static void releaseGenjutsu(LivingEntity entity) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                if (vars != null) {
                    vars.setData("GenjutsuTime", Integer.class.getName(), 0);
                    vars.setData("GenjutsuType", String.class.getName(), "");
                    vars.setData("GenjutsuAttacker", String.class.getName(), "");
                    vars.sync(player);
                }
            } else {
                entity.getPersistentData().m_128405_("GenjutsuTime", 0);
                entity.getPersistentData().m_128359_("GenjutsuType", "");
                entity.getPersistentData().m_128359_("GenjutsuAttacker", "");
            }

            CompoundTag data = entity.getPersistentData();
            data.m_128473_(NIRVANA_EXPOSURE_TAG);
            data.m_128473_(NIRVANA_SLEEP_TAG);

            entity.m_21195_(MobEffects.f_19604_);
            entity.m_21195_(MobEffects.f_19610_);
            entity.m_21195_(MobEffects.f_19597_);
            entity.m_21195_(MobEffects.f_19613_);
            entity.m_21195_(MobEffects.f_216964_);
            entity.m_21195_(MobEffects.f_19599_);

            clearMobAggro(entity);
        }

        /**
         * Reads the literal key that matches COOLDOWN_TAG; any positive value blocks the cast.
         */
        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity instanceof Player player &&
                    player.getPersistentData().m_128451_("GenjutsuReleaseCooldown") > 0;
        }
    }

    /**
     * Needs genjutsu 25 and affects everyone in range who is facing the caster.
     */
    public static class BringerOfDarknessTechnique extends NinshuJutsu {
        private static final String COOLDOWN_TAG = "BringerOfDarknessCooldown";
        private static final int REQUIRED_GENJUTSU = 25;
        private static final int COOLDOWN_TICKS = 160;
        private static final int BASE_DURATION = 160;
        private static final int BASE_CHAKRA_COST = 35;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation(
                    "ninshuorigins",
                    "textures/release/genjutsu/genjutsu1.png"
            );
        }

        @Override
        public String getJutsuIconLocation() {
            return "textures/release/genjutsu/bringer_of_darkness.png";
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return hasGenjutsuLevel(entity, REQUIRED_GENJUTSU);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            // Only players can cast this; the next check stops the method on the client-side
            // level.
            if (!(entity instanceof Player player)) return;
            if (world.m_5776_()) return;

            int genjutsu = getGenjutsuLevel(player);
            // Cost, range and duration scale with genjutsu. At 48 the cost is 35 + 4 = 39, the
            // range is 12 + 4.0 = 16 blocks and the duration is 160 + 96 = 256 ticks. Range stops
            // growing at 30 from genjutsu 216, and duration stops at 360 from genjutsu 100.
            int chakraCost = BASE_CHAKRA_COST + Math.max(0, genjutsu / 12);
            if (!canStartGenjutsu(this, entity, world, chakraCost)) return;

            double range = 12.0D + Math.min(18.0D, genjutsu / 12.0D);
            int duration = BASE_DURATION + Math.min(200, genjutsu * 2);

            // The box is the caster's bounding box grown by range on every axis, so its corners
            // reach beyond range; canAffect does the real filtering.
            List<LivingEntity> targets = world.m_6443_(
                    LivingEntity.class,
                    player.m_20191_().m_82400_(range),
                    target -> target != player && target.m_6084_()
            );

            int affected = 0;
            for (LivingEntity target : targets) {
                if (!canAffect(player, target)) continue;
                applyDarknessGenjutsu(player, target, duration);
                affected++;
            }

            // When nobody qualified, the chakra canStartGenjutsu already spent is returned and no
            // cooldown is set.
            if (affected <= 0) {
                refundChakra(player, chakraCost);
                player.m_5661_(Component.m_237113_("§cNo valid targets for Bringer-of-Darkness Technique."), true);
                return;
            }

            syncCooldown(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            player.m_5661_(Component.m_237113_("§5Bringer-of-Darkness Technique activated! §7Affected " + affected + " target(s)."), true);
        }

        // The target must be looking roughly towards the caster.
        private static boolean canAffect(Player caster, LivingEntity target) {
            // The dot product of two unit vectors above 0.55 means the target's gaze is within
            // about 57 degrees of the line to the caster's eyes.
            if (!isValidGenjutsuTarget(caster, target)) return false;
            Vec3 targetLook = target.m_20154_().m_82541_();
            Vec3 toCaster = caster.m_146892_().m_82546_(target.m_146892_()).m_82541_();
            return targetLook.m_82526_(toCaster) > 0.55D;
        }

        /**
         * Marks the target with type darkness, then adds four hidden effects that last just as
         * long, one of them at amplifier 1. Mob aggro is cleared last.
         */
        private static void applyDarknessGenjutsu(Player caster, LivingEntity target, int duration) {
            setGenjutsu(target, caster, "darkness", duration);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, duration, 0, false, false));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, duration, 0, false, false));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, 1, false, false));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, 0, false, false));
            clearMobAggro(target);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            // Reads the literal matching COOLDOWN_TAG; any positive value blocks the cast.
            return entity instanceof Player player &&
                    player.getPersistentData().m_128451_("BringerOfDarknessCooldown") > 0;
        }
    }

    /**
     * Needs genjutsu 35, reaches further than Bringer of Darkness, and lets players resist.
     */
    public static class TempleOfNirvanaTechnique extends NinshuJutsu {
        private static final String COOLDOWN_TAG = "TempleOfNirvanaCooldown";
        private static final int REQUIRED_GENJUTSU = 35;
        private static final int COOLDOWN_TICKS = 360;
        private static final int BASE_CHAKRA_COST = 45;
        private static final double BASE_RADIUS = 13.0D;
        private static final int FEATHER_EXPOSURE_TIME = 100;
        private static final int SLEEP_DURATION = 360;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation(
                    "ninshuorigins",
                    "textures/release/genjutsu/genjutsu3.png"
            );
        }

        @Override
        public String getJutsuIconLocation() {
            return "textures/release/genjutsu/temple_of_nirvana.png";
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return hasGenjutsuLevel(entity, REQUIRED_GENJUTSU);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (world.m_5776_()) return;

            int genjutsu = getGenjutsuLevel(player);
            // At genjutsu 60 the cost is 45 + 6 = 51, the radius is 13 + 4.0 = 17, exposure is 100
            // + 20 = 120 ticks and sleep is 360 + 120 = 480 ticks. Radius and exposure stop
            // growing at genjutsu 180, and sleep stops at 120.
            int chakraCost = BASE_CHAKRA_COST + Math.max(0, genjutsu / 10);
            if (!canStartGenjutsu(this, entity, world, chakraCost)) return;

            double radius = BASE_RADIUS + Math.min(12.0D, genjutsu / 15.0D);
            int exposureTime = FEATHER_EXPOSURE_TIME + Math.min(60, genjutsu / 3);
            int sleepTime = SLEEP_DURATION + Math.min(240, genjutsu * 2);

            List<LivingEntity> targets = world.m_6443_(
                    LivingEntity.class,
                    player.m_20191_().m_82400_(radius),
                    target -> target != player && target.m_6084_()
            );

            int affected = 0;
            for (LivingEntity target : targets) {
                if (!canAffect(player, target)) continue;
                // Resisting targets are skipped silently and do not count as affected, so if
                // everyone resists the chakra is refunded.
                if (canResistNirvana(player, target)) continue;

                applyNirvanaFeathers(player, target, exposureTime, sleepTime);
                affected++;

                // Particles are sent only through a ServerLevel.
                if (world instanceof ServerLevel serverLevel) {
                    spawnNirvanaFeathers(serverLevel, target);
                }
            }

            if (affected <= 0) {
                refundChakra(player, chakraCost);
                player.m_5661_(Component.m_237113_("§cNo valid targets for Temple of Nirvana Technique."), true);
                return;
            }

            syncCooldown(player, COOLDOWN_TAG, COOLDOWN_TICKS);
            player.m_5661_(Component.m_237113_("§fTemple of Nirvana Technique activated! §7Affected " + affected + " target(s)."), true);
        }

        // Targets facing the caster loosely, or standing close, are affected.
        private static boolean canAffect(Player caster, LivingEntity target) {
            // A threshold of 0.25 allows about 75 degrees off the line to the caster, and anyone
            // within 5 blocks is accepted whatever their facing.
            if (!isValidGenjutsuTarget(caster, target)) return false;
            Vec3 targetLook = target.m_20154_().m_82541_();
            Vec3 toCaster = caster.m_146892_().m_82546_(target.m_146892_()).m_82541_();
            return targetLook.m_82526_(toCaster) > 0.25D || target.m_20270_(caster) <= 5.0F;
        }

        /**
         * Starts the exposure counter at 0 and stores the sleep length in NBT for every entity
         * type, players included; this is why releaseGenjutsu removes these tags separately. The
         * genjutsu marker itself lasts only the exposure time.
         */
        private static void applyNirvanaFeathers(Player caster, LivingEntity target, int exposureTime, int sleepTime) {
            CompoundTag data = target.getPersistentData();
            data.m_128405_(NIRVANA_EXPOSURE_TAG, 0);
            data.m_128405_(NIRVANA_SLEEP_TAG, sleepTime);

            setGenjutsu(target, caster, "nirvana_feathers", exposureTime);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, exposureTime, 0, false, false));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, exposureTime, 0, false, false));
            clearMobAggro(target);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            // Reads the literal matching COOLDOWN_TAG; any positive value blocks the cast.
            return entity instanceof Player player &&
                    player.getPersistentData().m_128451_("TempleOfNirvanaCooldown") > 0;
        }
    }
}
