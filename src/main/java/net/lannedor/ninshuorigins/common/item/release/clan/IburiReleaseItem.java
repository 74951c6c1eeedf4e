/*
 * Bundles four NinshuJutsu implementations into one Release_Base item: an unlock paid from the
 * player's "JP" value, and three smoke techniques that depend on it. The unlock writes a Boolean
 * under IBURI_UNLOCK_KEY into the player's capability variables. Each technique's isUnlocked reads
 * that value back through isIburiUnlocked, so the unlock has to succeed before any technique will
 * fire for a player. Each of the three techniques keeps its own integer cooldown in the entity's
 * persistent data under a distinct tag; the cooldown is written when the technique fires and read
 * by onCooldown. Every executeJutsu here returns at once unless the caster is a Player.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

/**
 * Iburi Clan Release
 *
 * An unlock technique for Iburi clan members plus three smoke techniques:
 * Self-Oxidization, Smoke Fist and Body Oxidization.
 */
public class IburiReleaseItem extends Release_Base {

    /**
     * Hands the base class default item properties, the NINJUTSU category and one new instance of
     * each nested jutsu, listed as unlock, Self-Oxidization, Smoke Fist, Body Oxidization.
     */
    public IburiReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU,
                new IburiReleaseUnlock(),
                new SelfOxidization(),
                new SmokeFist(),
                new BodyOxidization());
    }

    /**
     * Capability key shared by one writer, IburiReleaseUnlock, and three readers, the techniques;
     * values already stored under a different key would not be read if this string changed.
     */
    public static final String IBURI_UNLOCK_KEY = "IburiReleaseUnlocked";

    /**
     * Reads the stored unlock value; the pattern match treats any result that is not a Boolean
     * true, null included, as locked, so a player who never ran the unlock gets false instead of a
     * cast failure.
     */
    private static boolean isIburiUnlocked(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        Object o = vars.getData(IBURI_UNLOCK_KEY, Boolean.class.getName());
        return o instanceof Boolean b && b;
    }

    // ------------------------------------------------------------------
    // Iburi Release Unlock (MP) — Iburi clan: open the clan release tree
    // ------------------------------------------------------------------
    public static class IburiReleaseUnlock extends NinshuJutsu {
        /**
         * Amount subtracted from the "JP" capability value on a successful unlock, and also what
         * getCost reports.
         */
        private static final int MP_COST = 2;

        public IburiReleaseUnlock() { super(); }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins",
                    "textures/release/clan/iburi/iburi_unlock.png");
        }

        /**
         * Always true, so the unlock technique itself is never gated; whether the release is
         * already awakened is checked separately through isIburiUnlocked inside executeJutsu.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) { return true; }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float power) {
            if (!(entity instanceof Player player)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            // Checks run in a fixed order: clan membership, then already unlocked, then balance.
            // Each failure passes a red-coded message to m_5661_ and returns before any data is
            // written, so a rejected attempt never spends points.
            if (!EntityUtils.hasClan(player, Clan.Enum.IBURI)) {
                player.m_5661_(
                        Component.m_237113_("§cOnly members of the Iburi clan can unlock this power."), true);
                return;
            }

            if (isIburiUnlocked(player)) {
                player.m_5661_(
                        Component.m_237113_("§aYour Iburi release is already awakened."), true);
                return;
            }

            // The stored value is cast and unboxed to int. With JP 5 the check below passes and 3
            // is written back; with exactly 2 it still passes and leaves 0, because the test is
            // strictly less than MP_COST.
            int mp = (int) vars.getData("JP", Integer.class.getName());

            if (mp < MP_COST) {
                player.m_5661_(
                        Component.m_237113_("§cNot enough MP. You need 2 MP."), true);
                return;
            }

            // Both the new balance and the unlock value are written before the single sync call,
            // so that call follows both changes.
            vars.setData("JP", Integer.class.getName(), mp - MP_COST);
            vars.setData(IBURI_UNLOCK_KEY, Boolean.class.getName(), true);
            vars.sync(player);

            player.m_5661_(
                    Component.m_237113_("§aIburi Release unlocked! Your body begins to turn to smoke…"), true);
        }

        /**
         * No cooldown; repeat use is stopped instead by the already-awakened check in
         * executeJutsu.
         */
        @Override public boolean onCooldown(LivingEntity entity, Level world) { return false; }
        @Override public int getCost() { return MP_COST; }
        @Override public String getJutsuIconLocation() {
            return super.getJutsuIconLocation() + "/clan/iburi/iburi_unlock.png";
        }
    }

    // ------------------------------------------------------------------
    // Self-Oxidization (CP) — damage nearby enemies at the cost of own health
    // ------------------------------------------------------------------
    public static class SelfOxidization extends NinshuJutsu {
        /**
         * Reported through getCost only; executeJutsu in this class subtracts no chakra itself.
         * The cooldown of 60 ticks is three seconds at the standard 20 ticks per second.
         */
        private static final int CHAKRA_COST    = 15;
        private static final int COOLDOWN_TICKS = 60;
        /**
         * Persistent-data key holding this technique's cooldown count; each technique uses a
         * different tag, so their cooldowns do not affect one another.
         */
        private static final String COOLDOWN_TAG = "Iburi_SelfOxidization_CD";

        public SelfOxidization() { super(); }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins",
                    "textures/release/clan/iburi/iburijutsu1.png");
        }

        /**
         * Non-player entities count as unlocked; players need the value written by
         * IburiReleaseUnlock.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) return IburiReleaseItem.isIburiUnlocked(player);
            return true;
        }

        /**
         * On cooldown while the number stored under the tag is above zero. This class only ever
         * sets it to COOLDOWN_TICKS after a cast and never lowers it.
         */
        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float power) {
            if (!(entity instanceof Player player)) return;
            // The unlock check runs before the cooldown check, so a locked player gets the unlock
            // hint even when a cooldown value is stored.
            if (!isUnlocked(player, world)) {
                player.m_5661_(
                        Component.m_237113_("§cUse Iburi Release Unlock first."), true);
                return;
            }
            if (onCooldown(player, world)) {
                player.m_5661_(
                        Component.m_237113_("§cSelf-Oxidization is on cooldown."), true);
                return;
            }

            player.m_20182_();

            // Close-range burst: harmful to nearby enemies + some self-damage
            AABB area = player.m_20191_().m_82400_(3.5);
            // Candidates exclude the caster, must pass m_6084_, and must be allowed by
            // SquadCombatRules.canDamage for this caster, so squad rules decide which entities
            // around the player are hit.
            List<LivingEntity> targets = world.m_6443_(LivingEntity.class, area,
                    e -> e != player && e.m_6084_()
                            && net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules
                            .canDamage(player, e));

            // One source object, built from the caster, is reused for every target and for the
            // self-damage below.
            net.minecraft.world.damagesource.DamageSource dmgSrc =
                    world.m_269111_().m_269075_(player);
            // Every entity in the list takes 8.0 and a 40-tick (two-second) effect at amplifier 0,
            // the lowest level; the number of entities hit has no cap.
            for (LivingEntity t : targets) {
                t.m_6469_(dmgSrc, 8.0F);
                t.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19610_, 40, 0));
            }

            // Self-damage
            player.m_6469_(dmgSrc, 4.0F);
            // The cooldown is written after the damage, so it starts only when the cast got past
            // both checks. It is set even when no entity was in range.
            player.getPersistentData().m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);

            player.m_5661_(
                    Component.m_237113_("§aIburi Style: Self-Oxidization!"), true);
        }

        @Override public int getCost() { return CHAKRA_COST; }
        @Override public String getJutsuIconLocation() {
            return super.getJutsuIconLocation() + "/clan/iburi/iburijutsu1.png";
        }
    }

    // ------------------------------------------------------------------
    // Smoke Fist (CP) — short-range melee strike with smoke effect
    // ------------------------------------------------------------------
    public static class SmokeFist extends NinshuJutsu {
        /**
         * Reported through getCost only; the 30-tick cooldown is one and a half seconds at 20
         * ticks per second.
         */
        private static final int CHAKRA_COST    = 10;
        private static final int COOLDOWN_TICKS = 30;
        private static final String COOLDOWN_TAG = "Iburi_SmokeFist_CD";

        public SmokeFist() { super(); }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins",
                    "textures/release/clan/iburi/iburijutsu2.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) return IburiReleaseItem.isIburiUnlocked(player);
            return true;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float power) {
            if (!(entity instanceof Player player)) return;
            if (!isUnlocked(player, world)) {
                player.m_5661_(
                        Component.m_237113_("§cUse Iburi Release Unlock first."), true);
                return;
            }
            if (onCooldown(player, world)) {
                player.m_5661_(
                        Component.m_237113_("§cSmoke Fist is on cooldown."), true);
                return;
            }

            // Short-range box melee strike in front of player
            net.minecraft.world.phys.Vec3 look  = player.m_20154_().m_82541_();
            // The box runs from start to a point 3.0 along the normalized look vector, then
            // m_82400_ is applied with 0.8, so the reach is fixed at three units whatever power is
            // passed in.
            net.minecraft.world.phys.Vec3 start = player.m_146892_();
            net.minecraft.world.phys.Vec3 end   = start.m_82549_(look.m_82490_(3.0));

            AABB box = new AABB(start, end).m_82400_(0.8);
            // Uses the same filter as Self-Oxidization: not the caster, passes m_6084_, and
            // allowed by SquadCombatRules.canDamage.
            List<LivingEntity> hits = world.m_6443_(LivingEntity.class, box,
                    e -> e != player && e.m_6084_()
                            && net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules
                            .canDamage(player, e));

            // Only the first entity in the returned list is struck, even when several overlap the
            // box. With no hits the cast still goes on cooldown below.
            if (!hits.isEmpty()) {
                LivingEntity target = hits.get(0);
                net.minecraft.world.damagesource.DamageSource dmgSrc =
                        world.m_269111_().m_269075_(player);
                // Deals 6.0 and applies a 60-tick (three-second) effect at amplifier 0. m_147240_
                // is then called with 0.5 and the negated components of look.
                target.m_6469_(dmgSrc, 6.0F);
                target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19610_, 60, 0));
                target.m_147240_(0.5, -look.f_82479_, -look.f_82481_);
            }

            player.getPersistentData().m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            player.m_5661_(
                    Component.m_237113_("§aIburi Style: Smoke Fist!"), true);
        }

        @Override public int getCost() { return CHAKRA_COST; }
        @Override public String getJutsuIconLocation() {
            return super.getJutsuIconLocation() + "/clan/iburi/iburijutsu2.png";
        }
    }

    // ------------------------------------------------------------------
    // Body Oxidization (CP) — self buffs plus debuffs on nearby entities
    // ------------------------------------------------------------------
    public static class BodyOxidization extends NinshuJutsu {
        /**
         * Reported through getCost only; the cooldown of 80 ticks is four seconds at 20 ticks per
         * second.
         */
        private static final int CHAKRA_COST    = 18;
        private static final int COOLDOWN_TICKS = 80;
        private static final String COOLDOWN_TAG = "Iburi_BodyOxidization_CD";

        public BodyOxidization() { super(); }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins",
                    "textures/release/clan/iburi/iburijutsu3.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            if (entity instanceof Player player) return IburiReleaseItem.isIburiUnlocked(player);
            return true;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return entity.getPersistentData().m_128451_(COOLDOWN_TAG) > 0;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float power) {
            if (!(entity instanceof Player player)) return;
            if (!isUnlocked(player, world)) {
                player.m_5661_(
                        Component.m_237113_("§cUse Iburi Release Unlock first."), true);
                return;
            }
            if (onCooldown(player, world)) {
                player.m_5661_(
                        Component.m_237113_("§cBody Oxidization is on cooldown."), true);
                return;
            }

            // Player buffs
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.f_19606_, 80, 2));
            // Together with the call above, the caster receives three effects, each lasting 80
            // ticks, which equals COOLDOWN_TICKS. The first uses amplifier 2, the third level, and
            // the other two use amplifier 0.
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.f_19607_, 80, 0));
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.f_19596_, 80, 0));

            // Debuffs on all nearby living entities (smoke burst)
            AABB area = player.m_20191_().m_82400_(4.0);
            // Unlike the other two techniques, this filter has no SquadCombatRules check, so every
            // living entity in the area except the caster is debuffed, whatever its squad.
            List<LivingEntity> enemies = world.m_6443_(LivingEntity.class, area,
                    e -> e != player && e.m_6084_());
            // Each entity receives two 80-tick effects, the first at amplifier 1, the second
            // level, and the second at amplifier 0.
            for (LivingEntity t : enemies) {
                t.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19597_, 80, 1));
                t.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19613_, 80, 0));
            }

            // Set after the effects, so only a cast that passed both checks starts the cooldown,
            // whether or not any entity was nearby.
            player.getPersistentData().m_128405_(COOLDOWN_TAG, COOLDOWN_TICKS);
            player.m_5661_(
                    Component.m_237113_("§aIburi Style: Body Oxidization!"), true);
        }

        /**
         * Returns 18, the highest cost of the three techniques; 15 and 10 are the others.
         */
        @Override public int getCost() { return CHAKRA_COST; }
        @Override public String getJutsuIconLocation() {
            return super.getJutsuIconLocation() + "/clan/iburi/iburijutsu3.png";
        }
    }
}
