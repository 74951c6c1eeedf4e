/*
 * Implements the Boil release item, which carries SteamDash, EruptingStrongFoot and ChakraMode in
 * that order. ChakraMode flips a Boolean stored in the player's capability variables under
 * KEY_BOIL_CLOAK_ACTIVE, and both attacks read that flag through isBoilCloakActive to raise their
 * damage. Both attacks also scale speed, damage and knockback by getJinStageMultiplier, which maps
 * the integer JinRageStage variable to a factor from 1.0 to 2.0. Their base damage comes from the
 * Taijutsu variable, and they only pick targets other than the caster that
 * SquadCombatRules.canDamage allows.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class BoilReleaseItem extends Release_Base {

    public BoilReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new SteamDash(),
                new EruptingStrongFoot(),
                new ChakraMode()

        );
    }

    /**
     * Capability key telling whether Chakra Mode is active for a player.
     */
    public static final String KEY_BOIL_CLOAK_ACTIVE = "Boil_ChakraMode_Active";

    /**
     * A null or non-Boolean stored value counts as inactive, so a player with no saved flag starts
     * with the cloak off.
     */
    public static boolean isBoilCloakActive(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        Object o = vars.getData(KEY_BOIL_CLOAK_ACTIVE, Boolean.class.getName());
        return (o instanceof Boolean b) && b;
    }

    /**
     * Returns a multiplier based on Jin rage stage (0..4).
     * Stage 0 => 1.0x
     * Stage 4 => 2.0x
     */
    public static float getJinStageMultiplier(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        Object o = vars.getData("JinRageStage", Integer.class.getName());

        // Example: a stored 3 gives 1.0 + 0.25*3 = 1.75. A stored 7 clamps to 4 and gives 2.0, and
        // -2 clamps to 0 and gives 1.0.
        int stage = 0;
        // Any Number is accepted and truncated by intValue; a missing or non-numeric value leaves
        // the stage at 0.
        if (o instanceof Number n) {
            stage = n.intValue();
        }

        // Clamp to 0..4 in case it gets out of range
        stage = Math.max(0, Math.min(4, stage));

        // 0..4 => 1.0 .. 2.0
        return 1.0f + 0.25f * stage;
    }

    /* ===================================================== */
    /*  Chakra Mode  (Toggle: on / off)                       */
    /* ===================================================== */

    public static class ChakraMode extends NinshuJutsu {

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/hozuki/hatakejutsu1.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            // Each cast inverts the stored flag, so two casts in a row restore the original state;
            // non-players were already turned away because only players carry these variables.
            boolean active = isBoilCloakActive(player);
            if (!active) {
                // Turn ON
                vars.setData(KEY_BOIL_CLOAK_ACTIVE, Boolean.class.getName(), true);

                player.m_5661_(
                        Component.m_237113_("§eBoil Release: Chakra Cloak activated!"),
                        true

                );
            } else {
                // Turn OFF
                vars.setData(KEY_BOIL_CLOAK_ACTIVE, Boolean.class.getName(), false);

                player.m_5661_(
                        Component.m_237113_("§eBoil Release: Chakra Cloak faded."),
                        true

                );
            }

            // Sync is called once after whichever branch ran, so both the on and the off state are
            // propagated the same way.
            vars.sync(player);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return false;
        }
    }

    /* ===================================================== */
    /*  Steam Dash – forward dash with a small ram hit        */
    /* ===================================================== */

    public static class SteamDash extends NinshuJutsu {

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/hozuki/hatakejutsu1.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            // Server-side only
            if (!(entity instanceof Player player)) return;
            // Both guards must pass before any movement or hit is computed, so the dash only runs
            // for a player on the server.
            if (!(world instanceof ServerLevel serverLevel)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            Vec3 look = player.m_20154_();
            // Dropping the vertical component keeps the dash horizontal whatever the pitch. A
            // near-vertical look leaves almost nothing, and the threshold check below stops the
            // cast before that vector is rescaled.
            look = new Vec3(look.f_82479_, 0, look.f_82481_);
            if (look.m_82556_() < 1.0E-4) return;
            look = look.m_82541_();

            // Jin Rage stage multiplier (0..4 -> 1..2)
            float jinMult = getJinStageMultiplier(player);

            // Base dash speed, scaled slightly by Jin
            double baseDash = 0.7 + 0.3 * strength;
            // Example: strength 1 at Jin stage 0 gives baseDash 1.0 and dashSpeed 1.0 * (0.8 +
            // 0.1) = 0.9. At stage 4 the factor is 0.8 + 0.2 = 1.0, so Jin adds about 11% speed.
            double dashSpeed = baseDash * (0.8 + 0.1 * jinMult);

            Vec3 cur = player.m_20184_();
            // When the player.m_20096_() check holds, the vertical velocity becomes 0; otherwise
            // the current vertical component is kept.
            double targetY = player.m_20096_() ? 0.0 : cur.f_82480_;
            player.m_20334_(look.f_82479_ * dashSpeed, targetY, look.f_82481_ * dashSpeed);
            player.f_19864_ = true;

            // Small AoE around dash path
            Vec3 center = player.m_20182_().m_82549_(look.m_82490_(1.2));

            // The box spans 1.8 on both horizontal axes and runs from 0.5 below to 1.5 above the
            // center, 2 tall.
            AABB box = new AABB(
                    center.f_82479_ - 0.9, center.f_82480_ - 0.5, center.f_82481_ - 0.9,
                    center.f_82479_ + 0.9, center.f_82480_ + 1.5, center.f_82481_ + 0.9
            );

            List<LivingEntity> targets = world.m_6443_(
                    LivingEntity.class,
                    box,
                    e -> e != player && e.m_6084_() && SquadCombatRules.canDamage(player, e)

            );

            // With no target in range, the Taijutsu value is never read and no damage is computed.
            if (targets.isEmpty()) return;

            // ----- Taijutsu-based damage -----
            Object taiObj = vars.getData("Taijutsu", Integer.class.getName());
            // Precondition: the Taijutsu variable must hold an Integer for this unboxing cast.
            int taiStat = (int) taiObj;

            float baseDamage = 3f + 0.02f * taiStat;

            boolean cloak = isBoilCloakActive(player);
            float jutsuMult = cloak ? 1.3f : 1.0f;
            float jinDamageMult = jinMult;

            // Example: Taijutsu 100, cloak on, stage 2 gives base 3 + 2 = 5, times 1.3 = 6.5,
            // times 1.5 = 9.75 for each target.
            float finalDamage = baseDamage * jutsuMult * jinDamageMult;

            for (LivingEntity target : targets) {
                target.m_6469_(player.m_269291_().m_269075_(player), finalDamage);

                // Knockback, slightly scaled by Jin
                double kb = 0.35 + 0.05 * jinMult;
                // kb runs from 0.40 at stage 0 to 0.45 at stage 4, with a fixed 0.2 upward
                // component along the flattened look direction.
                target.m_5997_(look.f_82479_ * kb, 0.2, look.f_82481_ * kb);
            }
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return false;
        }
    }

    /* ===================================================== */
    /*  Erupting Strong Foot – One jutsu damaging kick (No fire)  */
    /* ===================================================== */

    public static class EruptingStrongFoot extends NinshuJutsu {

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/hozuki/hatakejutsu1.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float strength) {
            if (!(entity instanceof Player player)) return;
            if (!(world instanceof ServerLevel serverLevel)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            // Here the look vector keeps its pitch. Only its horizontal parts feed the lunge, so
            // aiming steeply up or down shortens the horizontal lunge.
            Vec3 look = player.m_20154_().m_82541_();

            // Jin Rage stage multiplier (0..4 -> 1..2)
            float jinMult = getJinStageMultiplier(player);

            // Lunge forward with a slight lift
            double dashBase = 1.0 + 0.25 * strength;
            // Example: strength 1 at stage 0 gives dashBase 1.25 and dashSpeed 1.25 * 0.95 =
            // 1.1875; at stage 4 it is 1.25 * 1.1 = 1.375.
            double dashSpeed = dashBase * (0.8 + 0.15 * jinMult);
            player.m_20334_(look.f_82479_ * dashSpeed, 0.3, look.f_82481_ * dashSpeed);
            player.f_19864_ = true;

            // Damage box in front
            Vec3 center = player.m_20182_().m_82549_(look.m_82490_(1.5));

            // The center follows the full look vector, vertical part included, so aiming up or
            // down shifts this 2.4 by 2.4 by 2 box with it.
            AABB box = new AABB(
                    center.f_82479_ - 1.2, center.f_82480_ - 0.5, center.f_82481_ - 1.2,
                    center.f_82479_ + 1.2, center.f_82480_ + 1.5, center.f_82481_ + 1.2
            );

            List<LivingEntity> targets = world.m_6443_(
                    LivingEntity.class,
                    box,
                    e -> e != player && e.m_6084_() && SquadCombatRules.canDamage(player, e)

            );

            // ----- Taijutsu-based damage -----
            Object taiObj = vars.getData("Taijutsu", Integer.class.getName());
            // This read happens even when no target was found, so every cast needs the Taijutsu
            // variable to hold an Integer.
            int taiStat = (int) taiObj;

            float baseDamage = 6.0f + 0.025f * taiStat;

            boolean cloak = isBoilCloakActive(player);
            float jutsuMult = cloak ? 1.4f : 1.0f;

            // Eruption multiplier (no fire damage)
            float eruptionMult = 1.35f;

            // Example: Taijutsu 100, cloak on, stage 4 gives base 6 + 2.5 = 8.5, times 1.4 = 11.9,
            // times 1.35 = 16.065, times 2.0 = 32.13.
            float finalDamage = baseDamage * jutsuMult * eruptionMult * jinMult;

            for (LivingEntity target : targets) {
                target.m_6469_(player.m_269291_().m_269075_(player), finalDamage);

                // Noticeable knockback, slightly scaled by Jin
                double kb = 0.6 + 0.15 * jinMult;
                // kb goes from 0.75 at stage 0 to 0.9 at stage 4, with a fixed 0.35 upward push.
                target.m_5997_(look.f_82479_ * kb, 0.35, look.f_82481_ * kb);
            }

            // The status text is sent only when at least one target was inside the box.
            if (!targets.isEmpty()) {
                player.m_5661_(
                        Component.m_237113_("§eBoil Release: Erupting Strong Foot!"),
                        true

                );
            }
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return false;
        }
    }
}
