/*
 * Server-side melee combat for swords and tagged weapons. An attack checks the held weapon, the
 * required skill, a game-time cooldown kept in persistent data, and stamina. It then picks the
 * living entity nearest the look segment, deals scaled damage, applies per-type knockback, grants
 * skill XP, swings the arm, sets the cooldown and syncs the capability. The attack type selects
 * cost, reach, damage multiplier, knockback, XP and cooldown through parallel switches. Squad
 * rules are checked while collecting targets and again before dealing damage.
 */
package net.lannedor.ninshuorigins.common.utils;

import java.util.Comparator;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

public final class KenjutsuUtils {

    private KenjutsuUtils() {
    }

    public enum AttackType {
        LIGHT,
        HEAVY,
        CROUCH_LIGHT,
        CROUCH_HEAVY
    }

    /**
     * Items in the ninshuorigins:kenjutsu_weapons tag count as weapons even when they are not
     * swords.
     */
    public static final TagKey<Item> KENJUTSU_WEAPONS = ItemTags.create(new ResourceLocation("ninshuorigins", "kenjutsu_weapons"));

    private static final String COOLDOWN_TAG = "NinshuKenjutsuCooldown";

    public static boolean isKenjutsuWeapon(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // True for swords and for items listed in the kenjutsu weapons tag.
        return stack.m_41720_() instanceof SwordItem || stack.m_204117_(KENJUTSU_WEAPONS);
    }

    /**
     * Starts at 1 and adds the amount of every main-hand attack-damage modifier, never returning
     * less than 1; e.g. a single +5 modifier gives 6.
     */
    public static double getWeaponBaseDamage(ItemStack stack) {
        if (stack.m_41619_()) return 0.0D;

        double damage = 1.0D;
        for (AttributeModifier modifier : stack.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) {
            damage += modifier.m_22218_();
        }
        return Math.max(1.0D, damage);
    }

    /**
     * Required Kenjutsu scales off the weapon's main-hand attack damage modifiers.
     *
     * @return ten Kenjutsu per point of damage above 3, never negative.
     */
    public static int getRequiredKenjutsu(ItemStack stack) {
        // Example: base damage 7.5 gives round(4.5 × 10) = 45; base damage 3 or less gives 0.
        double baseDamage = getWeaponBaseDamage(stack);
        return Math.max(0, (int) Math.round((baseDamage - 3.0D) * 10.0D));
    }

    public static boolean canUseWeapon(ServerPlayer player, ItemStack stack) {
        if (!isKenjutsuWeapon(stack)) return false;
        Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(player);
        int kenjutsu = (Integer) cap.getData("Kenjutsu", Integer.class.getName());
        return kenjutsu >= getRequiredKenjutsu(stack);
    }

    public static void performAttack(ServerPlayer player, AttackType type) {
        // Client-side calls return at once, so every state change below happens on the server.
        if (player == null || player.m_9236_().f_46443_) return;

        ItemStack weapon = player.m_21205_();
        if (!isKenjutsuWeapon(weapon)) return;

        Player_Capability.PlayerVariables cap = CapabilityUtils.getPlayerVariables(player);
        int kenjutsu = (Integer) cap.getData("Kenjutsu", Integer.class.getName());
        int required = getRequiredKenjutsu(weapon);

        if (kenjutsu < required) {
            player.m_5661_(Component.m_237113_("You need " + required + " Kenjutsu to use this weapon."), true);
            return;
        }

        long gameTime = player.m_9236_().m_46467_();
        // A missing cooldown tag reads as 0, so a player's first attack is not blocked.
        long cooldownEnd = player.getPersistentData().m_128454_(COOLDOWN_TAG);
        if (gameTime < cooldownEnd) return;

        int stamina = (Integer) cap.getData("Stamina", Integer.class.getName());
        int staminaCost = getStaminaCost(type);
        if (stamina < staminaCost) {
            player.m_5661_(Component.m_237113_("Not enough stamina."), true);
            return;
        }

        // A miss still sets the cooldown and swings the arm, but it costs no stamina and gives no
        // XP.
        LivingEntity target = findTarget(player, getReach(type));
        if (target == null) {
            setCooldown(player, type);
            player.m_21011_(InteractionHand.MAIN_HAND, true);
            return;
        }

        // A target found but barred by squad rules ends the attack with no cooldown, swing or
        // cost.
        if (!SquadCombatRules.canDamage(player, target)) {
            return;
        }

        // Stamina is deducted only after a valid target exists, and it is clamped at 0.
        cap.setData("Stamina", Integer.class.getName(), Math.max(0, stamina - staminaCost));

        float damage = calculateDamage(player, target, weapon, kenjutsu, type);
        target.m_6469_(player.m_269291_().m_269075_(player), damage);
        // Zeroing invulnerability ticks lets back-to-back hits land without the usual post-hit
        // immunity window.
        target.f_19802_ = 0;

        applyExtraEffects(player, target, type, damage);
        addKenjutsuXp(player, type);

        player.m_21011_(InteractionHand.MAIN_HAND, true);
        setCooldown(player, type);
        // Sync runs last so the client receives the reduced stamina.
        cap.sync(player);
    }

    public static float calculateDamage(ServerPlayer player, LivingEntity target, ItemStack weapon, int kenjutsu, AttackType type) {
        double weaponDamage = getWeaponBaseDamage(weapon);
        // Skill counts up to 300 for this bonus; e.g. 150 gives 1 + 0.6 = 1.6.
        double kenjutsuBonus = 1.0D + Math.min(kenjutsu, 300) * 0.004D; // max +120%

        double typeMultiplier = switch (type) {
            case LIGHT -> 1.15D;
            case HEAVY -> 1.50D;
            case CROUCH_LIGHT -> 1.15D;
            case CROUCH_HEAVY -> 1.50D;
        };

        // Attack strength runs from 0 to 1 with the charge, so cooldownBonus runs from 0.2 to 1.0;
        // e.g. strength 0.5 gives 0.2 + 0.2 = 0.4.
        float attackStrength = player.m_36403_(0.5F);
        double cooldownBonus = 0.20D + (attackStrength * attackStrength * 0.80D);

        // Worked example: weapon 7, skill 150 (1.6), HEAVY (1.5) and full charge (1.0) give 16.8,
        // and a crit raises that to 25.2.
        double damage = weaponDamage * kenjutsuBonus * typeMultiplier * cooldownBonus;

        // A crit needs the player to be falling and airborne, and not climbing, in water, blinded,
        // riding or sprinting.
        boolean crit = player.f_19789_ > 0.0F
                && !player.m_20096_()
                && !player.m_6147_()
                && !player.m_20069_()
                && !player.m_21023_(MobEffects.f_19610_)
                && !player.m_20159_()
                && !player.m_20142_();
        if (crit) damage *= 1.5D;

        return Math.max(1.0F, (float) damage);
    }

    private static void applyExtraEffects(ServerPlayer player, LivingEntity target, AttackType type, float damage) {
        // Knockback is given the negated look, so the target is pushed along the player's
        // horizontal facing.
        Vec3 look = player.m_20154_().m_82541_();

        switch (type) {
            case LIGHT -> {
                target.m_147240_(0.15D, -look.f_82479_, -look.f_82481_);
            }
            case HEAVY -> {
                target.m_147240_(0.45D, -look.f_82479_, -look.f_82481_);
            }
            case CROUCH_LIGHT -> {
                // CROUCH_LIGHT also lunges the player forward by a quarter of the look vector,
                // with a 0.05 lift.
                player.m_20256_(player.m_20184_().m_82520_(look.f_82479_ * 0.25D, 0.05D, look.f_82481_ * 0.25D));
                target.m_147240_(0.25D, -look.f_82479_, -look.f_82481_);
            }
            case CROUCH_HEAVY -> {
                target.m_147240_(0.75D, -look.f_82479_, -look.f_82481_);
                // Stores a game-time deadline 40 ticks ahead in the target's persistent data;
                // nothing in this class reads it.
                target.getPersistentData().m_128356_("NinshuKenjutsuGuardBreakUntil", target.m_9236_().m_46467_() + 40L);
            }
        }
    }

    private static void addKenjutsuXp(ServerPlayer player, AttackType type) {
        int gain = switch (type) {
            case LIGHT -> 1;
            case HEAVY -> 2;
            case CROUCH_LIGHT -> 2;
            case CROUCH_HEAVY -> 3;
        };
        CapabilityUtils.handleKenjutsuXpGain(player, gain);
    }

    private static LivingEntity findTarget(ServerPlayer player, double reach) {
        Level level = player.m_9236_();
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(reach));
        // The player's box is stretched along the look by the reach and inflated by 1, so targets
        // slightly off the ray are still collected.
        AABB searchBox = player.m_20191_().m_82369_(look.m_82490_(reach)).m_82400_(1.0D);

        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, searchBox, entity ->
                entity != player
                        && entity.m_6084_()
                        && !entity.m_5833_()
                        && SquadCombatRules.canDamage(player, entity)
                        && player.m_142582_(entity)
        );

        // Picks the entity whose box center is closest to the eye-to-reach segment, then rejects
        // it if that squared distance exceeds 1.75, about 1.32 blocks.
        return entities.stream()
                .min(Comparator.comparingDouble(entity -> distanceToLineSqr(entity, eye, end)))
                .filter(entity -> distanceToLineSqr(entity, eye, end) <= 1.75D)
                .orElse(null);
    }

    private static double distanceToLineSqr(LivingEntity entity, Vec3 start, Vec3 end) {
        Vec3 center = entity.m_20191_().m_82399_();
        Vec3 line = end.m_82546_(start);
        Vec3 point = center.m_82546_(start);
        double lineLengthSqr = line.m_82556_();
        // A near-zero-length segment falls back to the plain distance from the start point.
        if (lineLengthSqr <= 0.0001D) {
            return center.m_82557_(start);
        }

        // Clamping the projection to 0..1 measures points behind the eye or past the reach to the
        // segment ends; e.g. a center 2 blocks behind the eye measures to the eye itself.
        double t = point.m_82526_(line) / lineLengthSqr;
        t = Math.max(0.0D, Math.min(1.0D, t));
        Vec3 closest = start.m_82549_(line.m_82490_(t));
        return center.m_82557_(closest);
    }

    private static void setCooldown(ServerPlayer player, AttackType type) {
        // Cooldown lengths are game ticks, added to the current game time to form the stored
        // deadline.
        long cooldown = switch (type) {
            case LIGHT -> 7L;
            case HEAVY -> 16L;
            case CROUCH_LIGHT -> 12L;
            case CROUCH_HEAVY -> 24L;
        };
        player.getPersistentData().m_128356_(COOLDOWN_TAG, player.m_9236_().m_46467_() + cooldown);
    }

    private static int getStaminaCost(AttackType type) {
        return switch (type) {
            case LIGHT -> 4;
            case HEAVY -> 9;
            case CROUCH_LIGHT -> 7;
            case CROUCH_HEAVY -> 14;
        };
    }

    private static double getReach(AttackType type) {
        return switch (type) {
            case LIGHT -> 3.2D;
            case HEAVY -> 3.4D;
            case CROUCH_LIGHT -> 3.6D;
            case CROUCH_HEAVY -> 3.5D;
        };
    }
}
