/*
 * Turns a caller-supplied base movement speed into a player's adjusted speed by reading flags and
 * integers from the player's capability variables. It multiplies a fixed chain of factors for
 * Akimichi forms, curse marks, sage mode, rolling, butterfly, blocking and downed, then clamps the
 * result. When a hand jutsu is held, it also keeps one additive attribute modifier, found by a
 * fixed UUID, that raises the speed attribute above that clamped value. That bonus is never part
 * of the returned number. calculate is the only entry point, and every other method serves it.
 */
package net.lannedor.ninshuorigins.common.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Cursemarks;
import net.lannedor.ninshuorigins.common.item.release.NinjutsuReleaseItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public final class PlayerSpeedCalculator {
    /**
     * Capability keys are plain strings; a key with no Boolean value stored counts as false
     * through getBool.
     */
    private static final String BLOCKING = "isBlocking";
    private static final double BLOCKING_SPEED_MULT = 0.35D;
    private static final double DOWNED_SPEED_MULT = 0.25D;

    private static final String AKIMICHI_PARTIAL_ACTIVE = "AkimichiPartialMultiActive";
    private static final String AKIMICHI_MULTI_ACTIVE = "AkimichiMultiSizeActive";
    private static final String AKIMICHI_SUPER_ACTIVE = "AkimichiSuperMultiSizeActive";
    private static final String AKIMICHI_BUTTERFLY_ACTIVE = "AkimichiButterflyModeActive";
    private static final String AKIMICHI_ROLL_ACTIVE = "AkimichiRollActive";
    /**
     * Applied once when either curse mark or sage mode is boosting, not once per power.
     */
    private static final double ACTIVE_POWER_BASE_KICK = 1.15D;

    private static final double SAGE_MODE_SPEED_MULT = 4.25D;
    private static final double UNMASTERED_SAGE_MODE_SPEED_MULT = 3.20D;

    private static final double HEAVEN_STAGE_1_SPEED_MULT = 2.15D;
    private static final double HEAVEN_STAGE_2_SPEED_MULT = 3.35D;
    private static final double EARTH_STAGE_1_SPEED_MULT = 2.00D;
    private static final double EARTH_STAGE_2_SPEED_MULT = 3.10D;
    private static final double JIROBO_STAGE_1_SPEED_MULT = 1.55D;
    private static final double JIROBO_STAGE_2_SPEED_MULT = 2.20D;
    private static final double KIDOMARU_STAGE_1_SPEED_MULT = 1.85D;
    private static final double KIDOMARU_STAGE_2_SPEED_MULT = 2.70D;
    private static final double TAYUYA_STAGE_1_SPEED_MULT = 1.45D;
    private static final double TAYUYA_STAGE_2_SPEED_MULT = 2.05D;
    private static final double SAKON_UKON_STAGE_1_SPEED_MULT = 1.75D;
    private static final double SAKON_UKON_STAGE_2_SPEED_MULT = 2.50D;
    private static final double DEFAULT_CM_STAGE_1_SPEED_MULT = 1.60D;
    private static final double DEFAULT_CM_STAGE_2_SPEED_MULT = 2.30D;

    private static final double RASENGAN_SPEED_MULT = 1.45D;
    private static final double FLAME_RASENGAN_SPEED_MULT = 1.60D;
    private static final double CHIDORI_SPEED_MULT = 2.60D;

    /**
     * Clamp limits for calculate's result; the cap rises to MAX_STACKED_POWER_SPEED only when
     * curse mark and sage mode boost together. The per-jutsu maxima cap the attribute bonus
     * instead.
     */
    private static final double MIN_SPEED = 0.02D;
    private static final double MAX_SPEED = 0.62D;
    private static final double MAX_STACKED_POWER_SPEED = 0.72D;
    private static final double MAX_RASENGAN_SPEED = 0.72D;
    private static final double MAX_FLAME_RASENGAN_SPEED = 0.80D;
    private static final double MAX_CHIDORI_SPEED = 0.95D;

    private PlayerSpeedCalculator() {
    }
    /**
     * Fixed identity lets every call find, compare and replace the same modifier instead of
     * stacking new ones.
     */
    private static final UUID HAND_JUTSU_SPEED_UUID = UUID.fromString("b1b50a55-13a4-4fd7-8414-26f5fa59ac91");
    private static final String HAND_JUTSU_SPEED_NAME = "Ninshu held hand jutsu speed";

    /**
     * The factor order doesn't change the product, but the clamp comes last. For base 0.1 with a
     * stage-two Sasuke mark: 0.1*1.15*3.35 = 0.385. Adding mastered sage mode gives 1.637, clamped
     * to 0.72. Blocking plus downed gives 0.1*0.35*0.25 = 0.00875, raised to 0.02.
     */
    public static double calculate(Player player, double baseSpeed) {
        if (player == null) {
            return baseSpeed;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // With no variables stored, any hand-jutsu bonus left over from earlier calls is taken off
        // before returning the untouched base.
        if (vars == null) {
            removeHandJutsuSpeedModifier(player);
            return baseSpeed;
        }

        double speed = baseSpeed;

        boolean downed = getBool(vars, "Downed");
        boolean blocking = getBool(vars, BLOCKING);
        boolean akimichiPartial = getBool(vars, AKIMICHI_PARTIAL_ACTIVE);
        boolean akimichiMulti = getBool(vars, AKIMICHI_MULTI_ACTIVE);
        boolean akimichiSuper = getBool(vars, AKIMICHI_SUPER_ACTIVE);
        boolean butterfly = getBool(vars, AKIMICHI_BUTTERFLY_ACTIVE);
        boolean rolling = getBool(vars, AKIMICHI_ROLL_ACTIVE);

        boolean chidoriActive = NinjutsuReleaseItem.ChidoriJutsu.isChidoriActive(player);
        // Chidori takes precedence: rasengan counts only without it, and flame rasengan only as a
        // variant of an active rasengan.
        boolean rasenganActive = !chidoriActive && NinjutsuReleaseItem.RasenganJutsu.isRasenganActive(player);
        boolean flameRasenganActive = rasenganActive && NinjutsuReleaseItem.RasenganJutsu.isFlameRasenganActive(player);

        // The Akimichi forms are independent flags and stack. All three together scale speed by
        // 0.92*0.72*0.58 = 0.384192.
        if (akimichiPartial) {
            speed *= 0.92D;
        }
        if (akimichiMulti) {
            speed *= 0.72D;
        }
        if (akimichiSuper) {
            speed *= 0.58D;
        }

        double curseMarkSpeed = getCurseMarkSpeedMult(vars);
        double sageSpeed = getSageModeSpeedMult(vars);

        boolean hasCurseMarkSpeed = curseMarkSpeed > 1.0D;
        boolean hasSageSpeed = sageSpeed > 1.0D;

        if (hasCurseMarkSpeed || hasSageSpeed) {
            speed *= ACTIVE_POWER_BASE_KICK;
        }

        speed *= curseMarkSpeed;
        speed *= sageSpeed;

        if (rolling) {
            speed *= 1.25D;
        }

        if (butterfly) {
            speed *= 2.75D;
        }

        if (blocking) {
            speed *= BLOCKING_SPEED_MULT;
        }

        if (downed) {
            speed *= DOWNED_SPEED_MULT;
        }


        // The raised cap needs both powers boosting together, measured by multipliers above 1.0,
        // not just their flags.
        boolean doublePowerActive = hasCurseMarkSpeed && hasSageSpeed;
        double maxAllowedBaseSpeed = doublePowerActive ? MAX_STACKED_POWER_SPEED : MAX_SPEED;
        double calculatedBaseSpeed = clamp(speed, MIN_SPEED, maxAllowedBaseSpeed);

        // The clamped value is both returned and used as the starting point for the hand-jutsu
        // bonus.
        applyHandJutsuSpeedModifier(player, calculatedBaseSpeed, rasenganActive, flameRasenganActive, chidoriActive);

        return calculatedBaseSpeed;
    }

    /**
     * Sets the bonus to the gap between the capped jutsu speed and calculatedBaseSpeed. Chidori at
     * 0.4 targets min(1.04, 0.95), a bonus of 0.55; rasengan at 0.3 targets 0.435, a bonus of
     * 0.135.
     */
    private static void applyHandJutsuSpeedModifier(Player player, double calculatedBaseSpeed, boolean rasenganActive, boolean flameRasenganActive, boolean chidoriActive) {
        // The attribute is only touched when f_46443_ is false; the same guard appears in the
        // Player overload of removeHandJutsuSpeedModifier.
        if (player.m_9236_().f_46443_) {
            return;
        }

        AttributeInstance speedAttribute = player.m_21051_(Attributes.f_22279_);
        if (speedAttribute == null) {
            return;
        }

        double multiplier;
        double maximumSpeed;

        if (chidoriActive) {
            multiplier = CHIDORI_SPEED_MULT;
            maximumSpeed = MAX_CHIDORI_SPEED;
        } else if (flameRasenganActive) {
            multiplier = FLAME_RASENGAN_SPEED_MULT;
            maximumSpeed = MAX_FLAME_RASENGAN_SPEED;
        } else if (rasenganActive) {
            multiplier = RASENGAN_SPEED_MULT;
            maximumSpeed = MAX_RASENGAN_SPEED;
        } else {
            removeHandJutsuSpeedModifier(speedAttribute);
            return;
        }

        double targetSpeed = Math.min(calculatedBaseSpeed * multiplier, maximumSpeed);
        double bonusAmount = Math.max(0.0D, targetSpeed - calculatedBaseSpeed);

        AttributeModifier currentModifier = speedAttribute.m_22111_(HAND_JUTSU_SPEED_UUID);
        // Leaves a modifier within 1.0E-6 of the wanted amount in place, so a steady state doesn't
        // remove and re-add it on every call.
        if (currentModifier != null && Math.abs(currentModifier.m_22218_() - bonusAmount) <= 1.0E-6D) {
            return;
        }

        if (currentModifier != null) {
            speedAttribute.m_22120_(HAND_JUTSU_SPEED_UUID);
        }

        // After a stale modifier is removed, a zero bonus adds nothing back. This happens when
        // calculatedBaseSpeed already sits at or above the jutsu cap.
        if (bonusAmount <= 0.0D) {
            return;
        }

        // An ADDITION modifier, so the bonus adds a flat amount to the attribute on top of
        // calculatedBaseSpeed.
        speedAttribute.m_22118_(new AttributeModifier(
                HAND_JUTSU_SPEED_UUID,
                HAND_JUTSU_SPEED_NAME,
                bonusAmount,
                AttributeModifier.Operation.ADDITION
        ));
    }

    /**
     * Also tolerates a null player, and it skips the same f_46443_ case as
     * applyHandJutsuSpeedModifier.
     */
    private static void removeHandJutsuSpeedModifier(Player player) {
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }

        AttributeInstance speedAttribute = player.m_21051_(Attributes.f_22279_);
        removeHandJutsuSpeedModifier(speedAttribute);
    }

    /**
     * Removes only when the modifier is present, so calling it with no jutsu active does nothing.
     */
    private static void removeHandJutsuSpeedModifier(AttributeInstance speedAttribute) {
        if (speedAttribute == null) {
            return;
        }

        if (speedAttribute.m_22111_(HAND_JUTSU_SPEED_UUID) != null) {
            speedAttribute.m_22120_(HAND_JUTSU_SPEED_UUID);
        }
    }

    /**
     * Yields 1.0 unless the mark is active with both stage and unlocked above zero. Any mark type
     * that matches none of the six IDs falls through to the default multipliers.
     */
    private static double getCurseMarkSpeedMult(Player_Capability.PlayerVariables vars) {
        boolean active = getBool(vars, "Cursemark_Active");
        if (!active) {
            return 1.0D;
        }

        int stage = getInt(vars, "Cursemark_Stage", 0);
        int unlocked = getInt(vars, "Cursemark_Unlocked", 0);
        int type = getInt(vars, "Cursemark_Type", 0);

        if (stage <= 0 || unlocked <= 0) {
            return 1.0D;
        }

        // Stage two needs both values at 2 or more; for example, stage 2 with unlocked 1 still
        // gets the stage-one multiplier.
        boolean stageTwo = stage >= 2 && unlocked >= 2;

        if (type == Cursemarks.Enum.SASUKE.getID()) {
            return stageTwo ? HEAVEN_STAGE_2_SPEED_MULT : HEAVEN_STAGE_1_SPEED_MULT;
        }
        if (type == Cursemarks.Enum.KIMIMARO.getID()) {
            return stageTwo ? EARTH_STAGE_2_SPEED_MULT : EARTH_STAGE_1_SPEED_MULT;
        }
        if (type == Cursemarks.Enum.JIROBU.getID()) {
            return stageTwo ? JIROBO_STAGE_2_SPEED_MULT : JIROBO_STAGE_1_SPEED_MULT;
        }
        if (type == Cursemarks.Enum.KIDO.getID()) {
            return stageTwo ? KIDOMARU_STAGE_2_SPEED_MULT : KIDOMARU_STAGE_1_SPEED_MULT;
        }
        if (type == Cursemarks.Enum.TAYUYA.getID()) {
            return stageTwo ? TAYUYA_STAGE_2_SPEED_MULT : TAYUYA_STAGE_1_SPEED_MULT;
        }
        if (type == Cursemarks.Enum.SAKUKO.getID()) {
            return stageTwo ? SAKON_UKON_STAGE_2_SPEED_MULT : SAKON_UKON_STAGE_1_SPEED_MULT;
        }

        return stageTwo ? DEFAULT_CM_STAGE_2_SPEED_MULT : DEFAULT_CM_STAGE_1_SPEED_MULT;
    }

    private static double getSageModeSpeedMult(Player_Capability.PlayerVariables vars) {
        boolean active = getBool(vars, "Sage_Mode");
        if (!active) {
            return 1.0D;
        }

        // A missing type reads as 0, which gets the mastered multiplier.
        int type = getInt(vars, "Sage_Mode_Type", 0);

        // Type 420 gets the lower, unmastered multiplier.
        if (type == 420) {
            return UNMASTERED_SAGE_MODE_SPEED_MULT;
        }

        return SAGE_MODE_SPEED_MULT;
    }

    /**
     * Anything that isn't a Boolean, null included, reads as false.
     */
    private static boolean getBool(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Boolean.class.getName());
        return value instanceof Boolean && (Boolean) value;
    }

    /**
     * Anything that isn't an Integer, null included, returns the fallback.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key, int fallback) {
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Integer ? (Integer) value : fallback;
    }

    /**
     * Caps at max first, then raises to min, so min wins if the bounds ever cross.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
