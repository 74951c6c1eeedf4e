/*
 * Turns the data for a player's left and right eyes into attribute modifiers, status effects and
 * f_35936_ changes, and gives each eye type a chakra cost. apply is the entry point. It clears
 * everything through removeAll, adds an attack modifier for each Sharingan eye, then runs one buff
 * helper for each distinct eye type. Every modifier has a fixed UUID from the constants, and
 * addModifier skips a UUID that is already present. So removeAll must strip every UUID the helpers
 * add before they run again, or the old modifier stays and blocks the new one.
 */
package net.lannedor.ninshuorigins.common.data.dojutsu;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class DojutsuBuffs {

    // --- UUIDs ---
    public static final UUID MANGEKYO_ATTACK_UUID = UUID.fromString("00000000-0000-0004-0000-000000000004");
    public static final UUID MANGEKYO_SPEED_UUID = UUID.fromString("00000000-0000-0004-0000-000000000005");
    public static final UUID MANGEKYO_ATTACK_SPEED_UUID = UUID.fromString("00000000-0000-0004-0000-000000000006");
    public static final UUID EMS_ATTACK_UUID = UUID.fromString("00000000-0000-0009-0000-000000000001");
    public static final UUID EMS_SPEED_UUID = UUID.fromString("00000000-0000-0009-0000-000000000002");
    public static final UUID EMS_ATTACK_SPEED_UUID = UUID.fromString("00000000-0000-0009-0000-000000000003");
    public static final UUID EMS_KNOCKBACK_UUID = UUID.fromString("00000000-0000-0009-0000-000000000004");
    public static final UUID RINNEGAN_ARMOR_UUID = UUID.fromString("00000000-0000-0006-0000-000000000001");
    public static final UUID RINNEGAN_TOUGHNESS_UUID = UUID.fromString("00000000-0000-0006-0000-000000000002");
    public static final UUID RINNEGAN_SPEED_UUID = UUID.fromString("00000000-0000-0006-0000-000000000003");
    public static final UUID RINNEGAN_ATTACK_UUID = UUID.fromString("00000000-0000-0006-0000-000000000004");
    public static final UUID RINNEGAN_KNOCKBACK_UUID = UUID.fromString("00000000-0000-0006-0000-000000000005");
    public static final UUID BYAKUGAN_SPEED_UUID = UUID.fromString("00000000-0000-0005-0000-000000000001");
    public static final UUID YOME_SPEED_UUID = UUID.fromString("00000000-0000-0007-0000-000000000001");
    /**
     * Left and right Sharingan stages use separate UUIDs, so two eyes at the same stage add two
     * modifiers instead of addModifier skipping the second.
     */
    public static final UUID LEFT_SHARINGAN1_ATTACK_UUID = UUID.fromString("00000000-0000-0004-0000-000000000001");
    public static final UUID LEFT_SHARINGAN2_ATTACK_UUID = UUID.fromString("00000000-0000-0004-0000-000000000002");
    public static final UUID LEFT_SHARINGAN3_ATTACK_UUID = UUID.fromString("00000000-0000-0004-0000-000000000003");
    public static final UUID RIGHT_SHARINGAN1_ATTACK_UUID = UUID.fromString("00000000-0000-0004-0000-000000000011");
    public static final UUID RIGHT_SHARINGAN2_ATTACK_UUID = UUID.fromString("00000000-0000-0004-0000-000000000012");
    public static final UUID RIGHT_SHARINGAN3_ATTACK_UUID = UUID.fromString("00000000-0000-0004-0000-000000000013");

    public static final UUID TENSEIGAN_ATTACK_UUID = UUID.fromString("00000000-0000-0008-0000-000000000001");
    public static final UUID TENSEIGAN_SPEED_UUID = UUID.fromString("00000000-0000-0008-0000-000000000002");

    /**
     * Chakra cost of one eye, chosen by type and, for SHARINGAN only, by subtype: TOMOE_1 costs 6
     * but TOMOE_3 costs 2. A subtype that getEnum does not resolve, a Sharingan stage beyond the
     * three tomoe, and any type without a case all cost 0.
     */
    public static int getChakraCost(Dojutsu.Enum dojutsu, int subtypeId) {

        switch (dojutsu) {
            case SHARINGAN -> {
                Sharingan.Enum eye = Sharingan.getEnum(subtypeId);
                if (eye == null) return 0;
                return switch (eye) {
                    case TOMOE_1 -> 6;
                    case TOMOE_2 -> 4;
                    case TOMOE_3 -> 2;
                    default -> 0;
                };
            }
            case MANGEKYO -> { return 20; }
            case ETERNAL_MANGEKYO -> { return 8; }
            case RINNEGAN -> { return 10; }
            case BYAKUGAN -> { return 5; }
            case TENSEIGAN -> { return 12; }
            case SHION -> { return 3; }
            case YOME -> { return 3; }
            case KETSURYUGAN -> { return 5; }
            default -> { return 0; }
        }
    }

    /**
     * Rebuilds all eye buffs from the two eye tags. Each call starts from removeAll, so repeated
     * calls with the same tags end with the same modifiers, while the status effects are added
     * again with fresh durations.
     */
    public static void apply(Player player, CompoundTag leftEye, CompoundTag rightEye) {
        if (player == null) return;

        // Missing tags become empty ones, so the reads below need no null checks.
        if (leftEye == null) leftEye = new CompoundTag();
        if (rightEye == null) rightEye = new CompoundTag();

        // Read before removeAll, because removeAll clears f_35935_ together with f_35936_. Without
        // this snapshot, a player whose f_35936_ the Tenseigan buff grants again would lose
        // f_35935_ on every rebuild.
        boolean wasFlying = player.m_150110_().f_35935_;
        removeAll(player);

        // 1. APPLY SHARINGAN FIRST (Individual Attacks)
        boolean leftIsSharingan = leftEye.m_128451_("TYPE") == Dojutsu.Enum.SHARINGAN.getID();
        boolean rightIsSharingan = rightEye.m_128451_("TYPE") == Dojutsu.Enum.SHARINGAN.getID();

        if (leftIsSharingan) {
            applySharinganBuff(player, leftEye.m_128451_("TYPE_ID"), true);
        }
        if (rightIsSharingan) {
            applySharinganBuff(player, rightEye.m_128451_("TYPE_ID"), false);
        }

        // 2. APPLY GENERAL BUFFS
        // We use a Set to store unique dojutsu types.
        // If both eyes are MS, only one set of buffs is applied.

        Dojutsu.Enum left = Dojutsu.get(leftEye.m_128451_("TYPE"));
        Dojutsu.Enum right = Dojutsu.get(rightEye.m_128451_("TYPE"));

        // Use HashSet to prevent duplicate buff checks
        Set<Dojutsu.Enum> eyes = new HashSet<>();
        // A null from Dojutsu.get and BASE are skipped. Types with no case below, such as
        // SHARINGAN or KETSURYUGAN, enter the set but add nothing.
        if (left != null && left != Dojutsu.Enum.BASE) eyes.add(left);
        if (right != null && right != Dojutsu.Enum.BASE) eyes.add(right);

        // Apply once for every UNIQUE type found
        for (Dojutsu.Enum dojutsu : eyes) {
            switch (dojutsu) {
                case MANGEKYO -> applyMangekyoBuff(player);
                case ETERNAL_MANGEKYO -> applyEternalMangekyoBuff(player);
                case RINNEGAN -> applyRinneganBuff(player);
                case BYAKUGAN -> applyByakuganBuff(player);
                case TENSEIGAN -> applyTenseiganBuff(player);
                case SHION -> applyShionBuff(player);
                case YOME -> applyYomeBuff(player);
            }
        }

        // Keep a player who was flying in the air if flight is still allowed after the rebuild.
        if (wasFlying && player.m_150110_().f_35936_ && !player.m_150110_().f_35935_) {
            player.m_150110_().f_35935_ = true;
            player.m_6885_();
        }
    }

    /**
     * Strips every modifier UUID the apply helpers can add, grouped by the attribute each one is
     * added to. A new buff UUID must be listed here too, or it survives a rebuild. Unless m_7500_
     * or m_5833_ is true, it also clears f_35936_ and f_35935_, which is what takes away the
     * Tenseigan grant once that eye is gone.
     */
    public static void removeAll(Player p) {
        if (p == null) return;

        // Remove Individual Sharingan Attacks
        remove(p, Attributes.f_22281_,
                LEFT_SHARINGAN1_ATTACK_UUID, LEFT_SHARINGAN2_ATTACK_UUID, LEFT_SHARINGAN3_ATTACK_UUID,
                RIGHT_SHARINGAN1_ATTACK_UUID, RIGHT_SHARINGAN2_ATTACK_UUID, RIGHT_SHARINGAN3_ATTACK_UUID,
                MANGEKYO_ATTACK_UUID, EMS_ATTACK_UUID, RINNEGAN_ATTACK_UUID, TENSEIGAN_ATTACK_UUID
        );

        remove(p, Attributes.f_22283_, MANGEKYO_ATTACK_SPEED_UUID, EMS_ATTACK_SPEED_UUID);
        remove(p, Attributes.f_22279_,
                MANGEKYO_SPEED_UUID, EMS_SPEED_UUID, RINNEGAN_SPEED_UUID,
                BYAKUGAN_SPEED_UUID, YOME_SPEED_UUID, TENSEIGAN_SPEED_UUID
        );
        remove(p, Attributes.f_22284_, RINNEGAN_ARMOR_UUID);
        remove(p, Attributes.f_22285_, RINNEGAN_TOUGHNESS_UUID);
        remove(p, Attributes.f_22278_, EMS_KNOCKBACK_UUID, RINNEGAN_KNOCKBACK_UUID);

        if (!p.m_7500_() && !p.m_5833_()) {
            if (p.m_150110_().f_35936_) {
                p.m_150110_().f_35936_ = false;
                p.m_150110_().f_35935_ = false;
                p.m_6885_();
            }
        }
    }

    /**
     * Removes each listed UUID from one attribute instance, and does nothing when the player has
     * no instance for that attribute.
     */
    private static void remove(Player p, Attribute attribute, UUID... uuids) {
        AttributeInstance instance = p.m_21051_(attribute);
        if (instance == null) return;
        for (UUID uuid : uuids) {
            instance.m_22120_(uuid);
        }
    }

    // --- HELPER: APPLY INDIVIDUAL SHARINGAN BUFFS ---
    public static void applySharinganBuff(Player p, int sharinganID, boolean isLeft) {
        AttributeInstance atk = p.m_21051_(Attributes.f_22281_);
        if (atk == null) return;

        Sharingan.Enum stage = Sharingan.getEnum(sharinganID);
        if (stage == null) return;

        // Apply separate modifier for the left and right eye
        if (stage == Sharingan.Enum.TOMOE_1) {
            UUID uuid = isLeft ? LEFT_SHARINGAN1_ATTACK_UUID : RIGHT_SHARINGAN1_ATTACK_UUID;
            addModifier(atk, uuid, "Sharingan1Attack", 0.15, AttributeModifier.Operation.MULTIPLY_BASE);
        }
        else if (stage == Sharingan.Enum.TOMOE_2) {
            UUID uuid = isLeft ? LEFT_SHARINGAN2_ATTACK_UUID : RIGHT_SHARINGAN2_ATTACK_UUID;
            addModifier(atk, uuid, "Sharingan2Attack", 0.25, AttributeModifier.Operation.MULTIPLY_BASE);
        }
        else if (stage == Sharingan.Enum.TOMOE_3) {
            UUID uuid = isLeft ? LEFT_SHARINGAN3_ATTACK_UUID : RIGHT_SHARINGAN3_ATTACK_UUID;
            addModifier(atk, uuid, "Sharingan3Attack", 0.35, AttributeModifier.Operation.MULTIPLY_BASE);
        }
    }

    // --- DOJUTSU BUFFS ---

    public static void applyMangekyoBuff(Player p) {
        addModifier(p.m_21051_(Attributes.f_22281_), MANGEKYO_ATTACK_UUID, "MangekyoAttack", 0.35, AttributeModifier.Operation.MULTIPLY_BASE);
        addModifier(p.m_21051_(Attributes.f_22279_), MANGEKYO_SPEED_UUID, "MangekyoSpeed", 0.12, AttributeModifier.Operation.MULTIPLY_BASE);
        addModifier(p.m_21051_(Attributes.f_22283_), MANGEKYO_ATTACK_SPEED_UUID, "MangekyoAttackSpeed", 0.15, AttributeModifier.Operation.MULTIPLY_BASE);

        // 200 ticks, which is ten seconds at 20 ticks per second, against 40 ticks for the other
        // types. The effect lasts longer only if apply runs again and adds it anew.
        int dur = 200;
        // The three false flags make the effect not ambient, with no particles and no icon.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, false));
    }

    /**
     * Stronger than Mangekyo on each attribute they share (attack 0.50 against 0.35, speed 0.22
     * against 0.12), and adds 0.20 flat to f_22278_. If both types are present, both sets apply.
     */
    public static void applyEternalMangekyoBuff(Player p) {
        addModifier(p.m_21051_(Attributes.f_22281_), EMS_ATTACK_UUID, "EternalMangekyoAttack", 0.50, AttributeModifier.Operation.MULTIPLY_BASE);
        addModifier(p.m_21051_(Attributes.f_22279_), EMS_SPEED_UUID, "EternalMangekyoSpeed", 0.22, AttributeModifier.Operation.MULTIPLY_BASE);
        addModifier(p.m_21051_(Attributes.f_22283_), EMS_ATTACK_SPEED_UUID, "EternalMangekyoAttackSpeed", 0.25, AttributeModifier.Operation.MULTIPLY_BASE);
        addModifier(p.m_21051_(Attributes.f_22278_), EMS_KNOCKBACK_UUID, "EternalMangekyoKnockbackResistance", 0.20, AttributeModifier.Operation.ADDITION);

        int dur = 40;
        p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, false));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, dur, 0, false, false, false));
    }

    /**
     * Adds a flat 6.0 to f_22284_ and 3.0 to f_22285_ with ADDITION, so these do not scale with
     * base. It also adds base-scaled speed and attack and 0.30 flat to f_22278_. With EMS also
     * active, that attribute gets 0.20 + 0.30 = 0.50 added.
     */
    private static void applyRinneganBuff(Player p) {
        addModifier(p.m_21051_(Attributes.f_22284_), RINNEGAN_ARMOR_UUID, "RinneganArmor", 6.0, AttributeModifier.Operation.ADDITION);
        addModifier(p.m_21051_(Attributes.f_22285_), RINNEGAN_TOUGHNESS_UUID, "RinneganArmorToughness", 3.0, AttributeModifier.Operation.ADDITION);
        addModifier(p.m_21051_(Attributes.f_22279_), RINNEGAN_SPEED_UUID, "RinneganSpeed", 0.18, AttributeModifier.Operation.MULTIPLY_BASE);
        addModifier(p.m_21051_(Attributes.f_22281_), RINNEGAN_ATTACK_UUID, "RinneganAttack", 0.25, AttributeModifier.Operation.MULTIPLY_BASE);
        addModifier(p.m_21051_(Attributes.f_22278_), RINNEGAN_KNOCKBACK_UUID, "RinneganKnockbackResistance", 0.30, AttributeModifier.Operation.ADDITION);

        int dur = 40;
        p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, false));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, dur, 0, false, false, false));
    }

    /**
     * Speed only, at 0.25 of base: a base of 0.1 rises to 0.125.
     */
    private static void applyByakuganBuff(Player p) {
        addModifier(p.m_21051_(Attributes.f_22279_), BYAKUGAN_SPEED_UUID, "ByakuganSpeed", 0.25, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    private static void applyYomeBuff(Player p) {
        addModifier(p.m_21051_(Attributes.f_22279_), YOME_SPEED_UUID, "YomeSpeed", 0.30, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    /**
     * Adds no modifiers, only two hidden 40-tick effects, so removeAll has nothing of Shion's to
     * strip and the effects run out on their own.
     */
    private static void applyShionBuff(Player p) {
        int dur = 40;
        p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0, false, false, false));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19621_, dur, 0, false, false, false));
    }

    /**
     * Grants f_35936_ when it is not already set, and calls m_6885_ only on that change. removeAll
     * clears it at the start of each apply, so the grant is made again on every rebuild while a
     * Tenseigan eye remains.
     */
    private static void applyTenseiganBuff(Player p) {
        addModifier(p.m_21051_(Attributes.f_22281_), TENSEIGAN_ATTACK_UUID, "TenseiganAttack", 0.30, AttributeModifier.Operation.MULTIPLY_BASE);
        addModifier(p.m_21051_(Attributes.f_22279_), TENSEIGAN_SPEED_UUID, "TenseiganSpeed", 0.30, AttributeModifier.Operation.MULTIPLY_BASE);

        if (!p.m_150110_().f_35936_) {
            p.m_150110_().f_35936_ = true;
            p.m_6885_();
        }
    }

    // --- HELPER ---
    private static void addModifier(AttributeInstance instance, UUID uuid, String name, double amount, AttributeModifier.Operation operation) {
        // Adds nothing when the attribute is missing or a modifier with this UUID already exists.
        // An existing modifier therefore keeps its old amount even if the amount here changes, and
        // only removeAll before re-adding refreshes it.
        if (instance == null) return;
        if (instance.m_22111_(uuid) == null) {
            instance.m_22118_(new AttributeModifier(uuid, name, amount, operation));
        }
    }
}
