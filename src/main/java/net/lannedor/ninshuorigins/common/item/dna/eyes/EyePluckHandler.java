/*
 * Runs the server-side eye plucking flow for a player attacker. A call to tryStartPluckLiving
 * raycasts from the attacker's view. Looking into empty air leads to a self eye rip. A living
 * target must have its head hit by the ray and must pass a medical-stat clash before the grapple
 * starts in EyeGrappleSystem. pluckResolved and pluckResolvedNpc do the actual removal: they read
 * and finalize the victim's eye tag, clear the eye from the victim, update its visual state, apply
 * effects and store the eye as an item. The class holds no mutable state; eye data lives in player
 * capability variables and in NinjaEntity synched data.
 */
package net.lannedor.ninshuorigins.common.item.dna.eyes;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.entity.npc.danzo.DanzoEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;
import net.lannedor.ninshuorigins.common.utils.EyeParticleEffects;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public final class EyePluckHandler {
    /**
     * One reach is shared by the entity search, the head ray and the air check, so a target found
     * at 4.5 blocks can also be head-checked at that distance.
     */
    private static final double REACH = 4.5;
    /**
     * Both the player and the NPC path store the finalized eye tag on the item stack under this
     * key.
     */
    private static final String EYE_ITEM_NBT_KEY = "EyeTag";

    private static final String SELF_EYE_RIP_ANIMATION = "eyerip";


    /**
     * Ninja persistent-data keys, read in this priority order by getNinjaPluckResistance: explicit
     * medical value, then pluck rank, then general rank.
     */
    private static final String NINJA_PLUCK_RANK_TAG = "EyePluckRank";
    private static final String NINJA_PLUCK_MEDICAL_TAG = "EyePluckMedical";
    private static final String NINJA_RANK_TAG = "Rank";

    private EyePluckHandler() {}

    /**
     * Returns true to allow the grapple. Targets that are neither a ServerPlayer nor a NinjaEntity
     * pass with no roll. Players and ninjas roll the attacker's medical stat against the victim's
     * resistance, and a failed roll also sends a message, applies a 40-tick effect to the attacker
     * and plays a sound at the victim.
     */
    private static boolean canStartMedicalPluckClash(ServerPlayer attacker, LivingEntity victim) {
        if (attacker == null || victim == null) {
            return false;
        }

        // Animals/mobs skip the clash and grapple instantly.
        if (!(victim instanceof ServerPlayer) && !(victim instanceof NinjaEntity)) {
            return true;
        }

        int attackerMedical = getMedicalStat(attacker);
        int victimResistance = getVictimPluckResistance(victim);

        double chance = calculateMedicalClashChance(attackerMedical, victimResistance);
        // The attempt succeeds when the value drawn from the attacker's random source is at most
        // chance. A chance of 0.2 therefore succeeds on roughly one draw in five.
        boolean success = attacker.m_217043_().m_188500_() <= chance;

        if (!success) {
            attacker.m_213846_(Component.m_237113_("Their medical resistance overpowered your attempt.")
                    .m_130940_(ChatFormatting.RED));

            // Small feedback so failed attempts feel less silent.
            attacker.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 0));
            victim.m_9236_().m_5594_(null, victim.m_20183_(), SoundEvents.f_12318_,
                    victim instanceof NinjaEntity ? SoundSource.HOSTILE : SoundSource.PLAYERS, 0.85F, 0.75F);
        }

        return success;
    }

    /**
     * Both inputs are raised to at least 1 so the ratio never divides by zero. With attacker 100
     * and victim 250 (rank E): ratio 100/462.5 ≈ 0.216, bonus log10(110)*0.03 ≈ 0.061, pressure
     * log10(260)*0.03 ≈ 0.072, giving chance ≈ 0.205. With attacker 1000 and rank S 7500 the
     * result is ≈ 0.058.
     */
    private static double calculateMedicalClashChance(int attackerMedical, int victimResistance) {
        double atk = Math.max(1.0, attackerMedical);
        double def = Math.max(1.0, victimResistance);

        // Core counter curve: attacker success grows with attacker medical,
        // but is heavily suppressed by high victim resistance.
        double ratio = atk / (atk + (def * 1.45));

        // Gentle attacker-side scaling so medical investment is still rewarded.
        double attackerScaleBonus = Math.log10(atk + 10.0) * 0.03;

        // Extra pressure when facing very resilient targets.
        double defensePressure = Math.log10(def + 10.0) * 0.03;

        // The clamp keeps every attempt between a 2% and a 94% chance, however lopsided the stats
        // are.
        double chance = ratio + attackerScaleBonus - defensePressure;
        return clamp(chance, 0.02, 0.94);
    }

    /**
     * Players resist with their own medical stat and ninjas with their stored or rank-based value.
     * Both are floored at 1, and any other entity gets 1.
     */
    private static int getVictimPluckResistance(LivingEntity victim) {
        if (victim instanceof ServerPlayer spVictim) {
            return Math.max(1, getMedicalStat(spVictim));
        }

        if (victim instanceof NinjaEntity ninja) {
            return Math.max(1, getNinjaPluckResistance(ninja));
        }

        return 1;
    }

    /**
     * Tries the capability keys "Medical", "Medical_Stat" and "MedicalSkill" in that order. The
     * first one holding an Integer wins, with negatives raised to 0. If there are no variables or
     * no matching key, the result is 0.
     */
    private static int getMedicalStat(ServerPlayer player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return 0;

        Object medical = vars.getData("Medical", Integer.class.getName());
        if (medical instanceof Integer medicalValue) {
            return Math.max(0, medicalValue);
        }

        // Fallback keys for the medical stat.
        Object medicalStat = vars.getData("Medical_Stat", Integer.class.getName());
        if (medicalStat instanceof Integer medicalStatValue) {
            return Math.max(0, medicalStatValue);
        }

        Object medicalSkill = vars.getData("MedicalSkill", Integer.class.getName());
        if (medicalSkill instanceof Integer medicalSkillValue) {
            return Math.max(0, medicalSkillValue);
        }

        return 0;
    }

    /**
     * A null ninja or one with none of the three tags gets rank E resistance (250). An explicit
     * medical value is floored at 1.
     */
    private static int getNinjaPluckResistance(NinjaEntity ninja) {
        if (ninja == null) {
            return getRankMedicalResistance("E");
        }

        CompoundTag data = ninja.getPersistentData();

        if (data.m_128441_(NINJA_PLUCK_MEDICAL_TAG)) {
            return Math.max(1, data.m_128451_(NINJA_PLUCK_MEDICAL_TAG));
        }

        if (data.m_128441_(NINJA_PLUCK_RANK_TAG)) {
            return getRankMedicalResistance(data.m_128461_(NINJA_PLUCK_RANK_TAG));
        }

        if (data.m_128441_(NINJA_RANK_TAG)) {
            return getRankMedicalResistance(data.m_128461_(NINJA_RANK_TAG));
        }

        return getRankMedicalResistance("E");
    }

    /**
     * Rank matching is trimmed and case-insensitive, so " s " reads as S and gives 7500. A null or
     * blank rank gives 250, the same as E. An unrecognised rank gives 500, the same as D.
     */
    private static int getRankMedicalResistance(String rankRaw) {
        if (rankRaw == null || rankRaw.isBlank()) {
            return 250;
        }

        String rank = rankRaw.trim().toUpperCase();

        return switch (rank) {
            case "Z" -> 10000;
            case "S" -> 7500;
            case "A" -> 5000;
            case "B" -> 2500;
            case "C" -> 1000;
            case "D" -> 500;
            case "E" -> 250;
            default -> 500;
        };
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    // =============== Internals ===============

    private static void updateVictimEyeVisualState(LivingEntity victim, boolean pullRightEye) {
        if (victim == null) return;

        // The ninja value behaves like a two-bit mask: 1 marks the left eye gone, 2 the right, 3
        // both. Plucking the right eye from 1 gives 3, and plucking the left from 2 also gives 3.
        // An unexpected value resets to the single-eye state of the side being plucked.
        if (victim instanceof NinjaEntity ninja) {
            int current = ninja.m_20088_().m_135370_(NinjaEntity.EYEPLUCKED);
            int updated;

            if (pullRightEye) {
                updated = switch (current) {
                    case 0, 2 -> 2;
                    case 1, 3 -> 3;
                    default -> 2;
                };
            } else {
                updated = switch (current) {
                    case 0, 1 -> 1;
                    case 2 -> 3;
                    case 3 -> 3;
                    default -> 1;
                };
            }

            ninja.m_20088_().m_135381_(NinjaEntity.EYEPLUCKED, updated);
            return;
        }

        // Players only have the matching Has_Right_Eye or Has_Left_Eye flag set to false, then
        // their variables are synced to that player.
        if (victim instanceof ServerPlayer spVictim) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(spVictim);
            if (vars == null) return;

            vars.setData(pullRightEye ? "Has_Right_Eye" : "Has_Left_Eye", Boolean.class.getName(), false);
            vars.sync(spVictim);
        }
    }

    /**
     * Returns the tag to store on the eye item. A null victim or eye, or a tag whose TYPE is
     * missing, 0 or BASE, is replaced by DojutsuUtils.getBaseEyeTag(). Otherwise the tag is
     * stamped with OWNER from the victim, with any Mangekyo subtype, and with IMPLANTED.
     */
    private static CompoundTag finalizePluckedEyeTag(LivingEntity victim, CompoundTag eye, Entity wearerOrHolder) {
        if (victim == null || eye == null) {
            return DojutsuUtils.getBaseEyeTag();
        }

        CompoundTag fixed = eye.m_6426_();

        // Missing/invalid eye data falls back to the base eye tag.
        if (!fixed.m_128441_("TYPE") || fixed.m_128451_("TYPE") == 0 || fixed.m_128451_("TYPE") == Dojutsu.Enum.BASE.getID()) {
            return DojutsuUtils.getBaseEyeTag();
        }

        // Stamp ownership and exact subtype.
        fixed.m_128362_("OWNER", victim.m_20148_());
        stampExactEyeSubtype(victim, fixed);

        if (wearerOrHolder != null) {
            // IMPLANTED is false only when the holder and the victim give the same m_20148_ value,
            // as in a self rip. An NPC or another player taking the eye yields true, and so does a
            // null holder.
            fixed.m_128379_("IMPLANTED", !victim.m_20148_().equals(wearerOrHolder.m_20148_()));
        } else {
            fixed.m_128379_("IMPLANTED", true);
        }

        return fixed;
    }

    /**
     * Entry point for a player pluck attempt. It returns when attacker.m_9236_().f_46443_ is set.
     * pullLeftEye is inverted because every later step takes a right-eye flag.
     */
    public static void tryStartPluckLiving(ServerPlayer attacker, boolean pullLeftEye) {
        if (attacker == null || attacker.m_9236_().f_46443_) return;

        LivingEntity victim = findLookedAtLiving(attacker, REACH);

        boolean pullRightEye = !pullLeftEye;

        // A miss on entities, or hitting only the attacker, counts as a self rip only when the
        // block raycast also misses. Looking at a wall does nothing.
        if (victim == null || victim == attacker) {
            // Only a look into the air triggers the self eye rip.
            if (!isLookingAtAir(attacker, REACH)) {
                return;
            }

            trySelfEyeRip(attacker, pullRightEye);
            return;
        }

        // STRICT: start only if the ray hits the victim HEAD (no fallback).
        Vec3 hit = rayToHeadHitLiving(attacker, victim, REACH);
        if (hit == null) return;

        // Medical-based pluck check (player attacker vs player/ninja victim).
        // If it fails, block the pluck entirely.
        if (!canStartMedicalPluckClash(attacker, victim)) {
            return;
        }

        // The eye is not removed here. Removal is left to the grapple system, which receives the
        // chosen side.
        EyeGrappleSystem.startGrapple(attacker, victim, pullRightEye);
    }

    /**
     * Overload without the eye parameter.
     * Defaults to the right eye.
     */
    public static void tryStartPluckLiving(ServerPlayer attacker) {
        tryStartPluckLiving(attacker, false);
    }

    /**
     * Checks that the chosen eye is a real dojutsu before anything happens. The animation packet
     * then goes to the player and to everyone tracking them, and the pluck resolves at once with
     * the player as both attacker and victim.
     */
    private static void trySelfEyeRip(ServerPlayer player, boolean pullRightEye) {
        if (!hasPluckablePlayerEye(player, pullRightEye)) {
            player.m_213846_(Component.m_237113_(
                    pullRightEye
                            ? "You do not have a right dojutsu eye to remove."
                            : "You do not have a left dojutsu eye to remove."
            ).m_130940_(ChatFormatting.RED));
            return;
        }

        // Sync the animation to the player and everyone tracking them.
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new SCAnimationPacket(SELF_EYE_RIP_ANIMATION, player.m_19879_())
        );


        pluckResolved(player, player, pullRightEye);
    }

    /**
     * An explicit false Has_*_Eye flag blocks the rip, but a missing flag does not. The stored
     * Right_Eye or Left_Eye tag must exist and carry a TYPE other than 0 or BASE.
     */
    private static boolean hasPluckablePlayerEye(ServerPlayer player, boolean rightEye) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return false;

        Object hasEye = vars.getData(rightEye ? "Has_Right_Eye" : "Has_Left_Eye", Boolean.class.getName());
        if (hasEye instanceof Boolean present && !present) {
            return false;
        }

        Object storedEye = vars.getData(rightEye ? "Right_Eye" : "Left_Eye", CompoundTag.class.getName());
        if (!(storedEye instanceof CompoundTag eye)) {
            return false;
        }

        if (!eye.m_128441_("TYPE")) {
            return false;
        }

        int type = eye.m_128451_("TYPE");
        return type != 0 && type != Dojutsu.Enum.BASE.getID();
    }



    /**
     * Only MANGEKYO and ETERNAL_MANGEKYO tags are changed. The subtype is taken from the first
     * positive source among the tag's TYPE_ID, the tag's Mangekyo_Type and a player victim's
     * capability Mangekyo_Type; if none is positive it falls back to 1.
     */
    private static void stampExactEyeSubtype(LivingEntity victim, CompoundTag eye) {
        if (victim == null || eye == null) return;

        int type = eye.m_128451_("TYPE");
        if (type != Dojutsu.Enum.MANGEKYO.getID() && type != Dojutsu.Enum.ETERNAL_MANGEKYO.getID()) {
            return;
        }

        int mangekyoType = 0;
        if (eye.m_128441_("TYPE_ID") && eye.m_128451_("TYPE_ID") > 0) {
            mangekyoType = eye.m_128451_("TYPE_ID");
        } else if (eye.m_128441_("Mangekyo_Type") && eye.m_128451_("Mangekyo_Type") > 0) {
            mangekyoType = eye.m_128451_("Mangekyo_Type");
        }

        if (mangekyoType <= 0 && victim instanceof ServerPlayer spVictim) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(spVictim);
            if (vars != null) {
                Object storedMangekyo = vars.getData("Mangekyo_Type", Integer.class.getName());
                if (storedMangekyo instanceof Integer mangekyo && mangekyo > 0) {
                    mangekyoType = mangekyo;
                }
            }
        }

        if (mangekyoType <= 0) {
            // Fallback to the first subtype.
            mangekyoType = 1;
        }

        // Writing both keys keeps them equal, so readers of either key, such as resolveItemForEye
        // reading TYPE_ID, see the same subtype.
        eye.m_128405_("TYPE_ID", mangekyoType);
        eye.m_128405_("Mangekyo_Type", mangekyoType);
    }


    /**
     * Completes a pluck by a player, either on another entity or on themselves through
     * trySelfEyeRip. On a clone ninja, the clone is removed through m_6074_ and no eye is taken.
     */
    public static void pluckResolved(ServerPlayer attacker, LivingEntity victim, boolean pullRightEye) {
        if (attacker == null || victim == null) return;
        if (attacker.m_9236_().f_46443_) return;

        if (victim instanceof NinjaEntity ninjaVictim && Boolean.TRUE.equals(ninjaVictim.m_20088_().m_135370_(NinjaEntity.IS_CLONE))) {
            victim.m_6074_();
            attacker.m_213846_(Component.m_237113_("You have been tricked it was only a clone."));
            return;
        }

        // 1) Pull eye data from the victim and stamp owner/IMPLANTED fields
        CompoundTag plucked = DojutsuUtils.pluckEyeFromVictim(victim, pullRightEye, attacker);
        plucked = finalizePluckedEyeTag(victim, plucked, attacker);
        // When finalize returned the base tag, this check stops the pluck before the victim's eye
        // is removed or its visual state changed.
        if (!plucked.m_128441_("TYPE") || plucked.m_128451_("TYPE") == 0 || plucked.m_128451_("TYPE") == Dojutsu.Enum.BASE.getID()) {
            attacker.m_213846_(Component.m_237113_("They have no dojutsu to pluck."));
            return;
        }

        // 2) Mark eye as removed/plucked state.
        DojutsuUtils.removeEyeFromVictim(victim, pullRightEye);
        // Runs after DojutsuUtils.removeEyeFromVictim, so a ninja's mask and a player's Has_*_Eye
        // flag change only when a real eye was taken.
        updateVictimEyeVisualState(victim, pullRightEye);

        EyeParticleEffects.eyeRipped(victim, pullRightEye);

        // 3) Give attacker an eye item
        giveEyeItemToAttacker(attacker, plucked);

        // 4) Apply a few debuffs + FX
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 20 * 20, 0));
        // Durations are in ticks: 20*20 = 400 and 20*4 = 80, which is 20 and 4 seconds at 20 ticks
        // per second.
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20 * 4, 0));

        BlockPos bp = victim.m_20183_();
        victim.m_9236_().m_5594_(null, bp, SoundEvents.f_12323_,
                (victim instanceof NinjaEntity) ? SoundSource.HOSTILE : SoundSource.PLAYERS, 0.9f, 0.9f);

        // A self rip is detected by identity, since trySelfEyeRip passes the same player as both
        // arguments. The victim message is therefore skipped for self rips.
        boolean selfRip = (victim == attacker);
        attacker.m_213846_(Component.m_237113_(
                selfRip
                        ? ("You ripped out your " + (pullRightEye ? "right" : "left") + " eye.")
                        : "You seized their eye."
        ).m_130940_(ChatFormatting.DARK_RED));
        if (!selfRip && victim instanceof ServerPlayer spVictim) {
            spVictim.m_213846_(Component.m_237113_("Your eye was taken!").m_130940_(ChatFormatting.RED));
        }
    }


    // NPC.related

    public static void pluckResolvedNpc(PathfinderMob attackerNpc, LivingEntity victim, boolean pullRightEye) {
        // NPC version of pluckResolved. It reads the eye straight from the ninja's synched
        // RIGHT_EYE or LEFT_EYE value or from the player's capability tag, rather than calling
        // DojutsuUtils.pluckEyeFromVictim. Clones and other entity types return silently, with
        // nothing removed.
        if (attackerNpc == null || victim == null) return;
        if (attackerNpc.m_9236_().f_46443_) return;

        // Pull prepared eye data from victim.
        CompoundTag plucked;
        if (victim instanceof NinjaEntity ninja) {
            if (Boolean.TRUE.equals(ninja.m_20088_().m_135370_(NinjaEntity.IS_CLONE))) return;
            plucked = ninja.m_20088_().m_135370_(pullRightEye ? NinjaEntity.RIGHT_EYE : NinjaEntity.LEFT_EYE).m_6426_();
        } else if (victim instanceof ServerPlayer spVictim) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(spVictim);
            if (vars == null) return;
            Object storedEyeObj = vars.getData(pullRightEye ? "Right_Eye" : "Left_Eye", CompoundTag.class.getName());
            if (!(storedEyeObj instanceof CompoundTag storedEye)) return;
            plucked = storedEye.m_6426_();
        } else {
            return;
        }

        // The NPC is passed as holder, so IMPLANTED ends up true unless the NPC is the victim
        // itself.
        plucked = finalizePluckedEyeTag(victim, plucked, attackerNpc);
        if (!plucked.m_128441_("TYPE") || plucked.m_128451_("TYPE") == 0 || plucked.m_128451_("TYPE") == Dojutsu.Enum.BASE.getID()) {
            return;
        }

        // Remove eye from victim (same state model used by players).
        DojutsuUtils.removeEyeFromVictim(victim, pullRightEye);
        updateVictimEyeVisualState(victim, pullRightEye);

        EyeParticleEffects.eyeRipped(victim, pullRightEye);

        Item item = resolveItemForEye(plucked);
        if (item == null) item = ModItems.EYE_GENERIC.get();

        ItemStack stack = new ItemStack(item);
        stack.m_41784_().m_128365_(EYE_ITEM_NBT_KEY, plucked.m_6426_());

        // A DanzoEntity gets the first chance to keep the eye through addStolenEye. If that
        // returns false, or the attacker is any other NPC, the stack goes to attackerNpc.m_5552_.
        boolean storedInSpecialEyeContainer = false;

        // Danzo-specific storage path.
        if (attackerNpc instanceof DanzoEntity danzo) {
            storedInSpecialEyeContainer = danzo.addStolenEye(stack);
        }

        if (!storedInSpecialEyeContainer) {
            attackerNpc.m_5552_(stack, 0.0F);
        }

        victim.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 20 * 20, 0));
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20 * 4, 0));

        BlockPos bp = victim.m_20183_();
        victim.m_9236_().m_5594_(null, bp, SoundEvents.f_12323_,
                (victim instanceof NinjaEntity) ? SoundSource.HOSTILE : SoundSource.PLAYERS, 0.9f, 0.9f);

        if (victim instanceof ServerPlayer spVictim) {
            spVictim.m_213846_(Component.m_237113_("Danzo took your eye!").m_130940_(ChatFormatting.RED));
        }
    }

    /**
     * If the attacker's inventory add returns false, the stack goes to attacker.m_36176_ so the
     * eye is not lost. The call on f_36095_ follows in either case.
     */
    private static void giveEyeItemToAttacker(ServerPlayer attacker, CompoundTag eye) {
        if (attacker == null || eye == null) return;

        Item item = resolveItemForEye(eye);
        if (item == null) item = ModItems.EYE_GENERIC.get();

        ItemStack stack = new ItemStack(item);
        stack.m_41784_().m_128365_(EYE_ITEM_NBT_KEY, eye.m_6426_()); // keep raw tag for item usage

        if (!attacker.m_150109_().m_36054_(stack)) {
            attacker.m_36176_(stack, false);
        }
        attacker.f_36095_.m_38946_();
    }

    /**
     * Only TYPE picks the item; only Sharingan also looks at TYPE_ID. A Sharingan with TYPE_ID 5,
     * or with no TYPE_ID, gives EYE_ONETOME. Unknown types, and a missing tag or TYPE, give
     * EYE_GENERIC.
     */
    private static Item resolveItemForEye(CompoundTag eye) {
        if (eye == null || !eye.m_128441_("TYPE")) return ModItems.EYE_GENERIC.get();

        int type = eye.m_128451_("TYPE");
        int tid = eye.m_128451_("TYPE_ID");

        if (type == Dojutsu.Enum.SHARINGAN.getID()) {
            if (tid == 1) return ModItems.EYE_ONETOME.get();
            if (tid == 2) return ModItems.EYE_TWOTOME.get();
            if (tid == 3) return ModItems.EYE_THREETOME.get();
            return ModItems.EYE_ONETOME.get();
        }
        if (type == Dojutsu.Enum.MANGEKYO.getID()) return ModItems.EYE_MANGEKYO.get();
        if (type == Dojutsu.Enum.ETERNAL_MANGEKYO.getID()) return ModItems.EYE_ETERNAL.get();
        if (type == Dojutsu.Enum.BYAKUGAN.getID()) return ModItems.EYE_BYAKUGAN.get();
        if (type == Dojutsu.Enum.SENRIGAN.getID()) return ModItems.EYE_SENRIGAN.get();
        if (type == Dojutsu.Enum.KETSURYUGAN.getID()) return ModItems.EYE_KETSURYUGAN.get();
        if (type == Dojutsu.Enum.RINNEGAN.getID()) return ModItems.EYE_RINNEGAN.get();

        return ModItems.EYE_GENERIC.get();
    }

    // =============== Raycasts / helpers ===============

    /** Find any living entity under crosshair within reach (excluding the attacker). */
    private static LivingEntity findLookedAtLiving(ServerPlayer attacker, double reach) {
        Vec3 eye = attacker.m_20299_(1.0F);
        Vec3 look = attacker.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(reach));

        // The search box is the attacker's box stretched along the look vector by the reach and
        // grown by 1.0 on every side. Only living entities that pass m_6084_ and are not the
        // attacker are considered.
        AABB box = attacker.m_20191_()
                .m_82369_(look.m_82490_(reach))
                .m_82400_(1.0D);

        EntityHitResult ehr = ProjectileUtil.m_37304_(
                attacker.m_9236_(),
                attacker,
                eye,
                end,
                box,
                e -> e instanceof LivingEntity le && le.m_6084_() && e != attacker
        );

        if (ehr != null && ehr.m_6662_() == HitResult.Type.ENTITY) {
            return (LivingEntity) ehr.m_82443_();
        }
        return null;
    }

    /** STRICT: return hit point only if ray intersects victim HEAD AABB. */
    private static Vec3 rayToHeadHitLiving(ServerPlayer attacker, LivingEntity victim, double reach) {
        Vec3 eye = attacker.m_20299_(1.0F);
        Vec3 look = attacker.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(reach));

        // A cube with 0.20 half-size centred on the victim's head height. If m_20186_ gives 64 and
        // m_20192_ gives 1.62, the box spans Y 65.42 to 65.82, and the ray from the attacker's eye
        // must pass through it within the reach.
        double headY = victim.m_20186_() + victim.m_20192_();
        double r = 0.20D;
        AABB head = new AABB(
                victim.m_20185_() - r, headY - r, victim.m_20189_() - r,
                victim.m_20185_() + r, headY + r, victim.m_20189_() + r
        );

        return head.m_82371_(eye, end).orElse(null);
    }

    private static boolean isLookingAtAir(ServerPlayer player, double reach) {
        // Only a block raycast result of MISS counts as air. Entities are not considered here,
        // since findLookedAtLiving has already ruled them out.
        HitResult blockHit = player.m_19907_(reach, 1.0F, false);
        return blockHit.m_6662_() == HitResult.Type.MISS;
    }
}
