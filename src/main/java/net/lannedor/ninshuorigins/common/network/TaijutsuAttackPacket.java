/*
 * Resolves a client's melee request on the server into hits, weapon guards, air clashes, finishers
 * or block punches, and keeps the timed effects those leave behind. The packet carries only kick
 * and uppercut flags and an animation name. handle() re-derives the real move from the sender's
 * variables, sizes a hit box in front of the eyes, gates the strike on per-button cooldowns, then
 * runs each target through a fixed chain of outcomes. Timed state is split between capability keys
 * such as StunnedUntil and isBlocking and persistent-data tags on entities, which the tick
 * subscribers at the end read every tick.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.client.network.SCLockCombatCameraPacket;
import net.lannedor.ninshuorigins.common.block.taijutsuspeedtraining.TaijutsuSpeedTrainingHandler;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Cursemarks;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ShukakuEntity;
import net.lannedor.ninshuorigins.common.entity.geo.misc.TaisaTransformation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SummonableEntity;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.release.NinjutsuReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.AkadoReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.clan.uchiha.MangekyoReleaseItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.GentleFistChakraPointHandler;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TaijutsuAttackPacket {

    /**
     * Raw request flag. handle() forces both flags to false while Rasengan or Chidori is active,
     * so the combat code works on local copies, not on these fields.
     */
    private final boolean isKick;
    private final boolean isUppercut;
    /**
     * Only a starting point: handle() can replace it with an Inuzuka slash, a Gentle Fist move or
     * punch_right1, and that replacement drives reach, cooldown, damage and knockback.
     */
    private final String animation;

    // Akimichi
    private static final String AKIMICHI_PARTIAL_ACTIVE = "AkimichiPartialMultiActive";
    /**
     * Used only when isAkimichiRightArmHit holds. The damage factor multiplies uppercut and
     * light-punch damage. The knockback and lift are added as a separate push after the move's own
     * knockback, so the two pushes stack.
     */
    private static final float AKIMICHI_RIGHT_ARM_DAMAGE_MULT = 2.25f;
    private static final double AKIMICHI_RIGHT_ARM_EXTRA_KNOCKBACK = 1.65D;
    private static final double AKIMICHI_RIGHT_ARM_EXTRA_UP = 0.35D;

    /**
     * Butterfly mode adds a flat push after each kick, uppercut and light hit: 1.45 along the
     * horizontal line from attacker to target and 0.18 upward, on top of the move's own knockback.
     */
    private static final String AKIMICHI_BUTTERFLY_ACTIVE = "AkimichiButterflyModeActive";
    private static final float AKIMICHI_BUTTERFLY_TAIJUTSU_MULT = 3.25f;
    private static final double AKIMICHI_BUTTERFLY_KNOCKBACK_MULT = 1.45D;
    private static final double AKIMICHI_BUTTERFLY_UP_BONUS = 0.18D; // minimal lift, not flying

    // Gentle Fist

    public static final String GENTLE_FIST_IDLE_ANIMATION = "gentlefist_idle";

    /**
     * Names that resolveGentleFistAttackAnimation substitutes for the client's choice. The kick
     * counts as the heavy move. punch2 is also listed in isRightArmAttackAnimation, so it gets the
     * right-arm bonus when partial Akimichi is active.
     */
    public static final String GENTLE_FIST_KICK_ANIMATION = "gentlefist_kick1";
    public static final String GENTLE_FIST_PUNCH_1_ANIMATION = "gentlefist_punch1";
    public static final String GENTLE_FIST_PUNCH_2_ANIMATION = "gentlefist_punch2";
    public static final String GENTLE_FIST_UPPERCUT_ANIMATION = "gentlefist_uppercut";

    /**
     * Persistent-data int on the attacker holding the parity of the next light punch: 0 selects
     * punch1 and 1 selects punch2. A missing tag reads as 0.
     */
    private static final String GENTLE_FIST_LIGHT_COMBO_TAG = "NinshuGentleFistLightCombo";

    /**
     * Body point a Gentle Fist hit strikes. It maps one-to-one onto
     * GentleFistChakraPointHandler.Point and, together with the heavy flag, fixes the chakra
     * drain.
     */
    private enum GentlePoint {
        ARM,
        CHEST,
        LEG
    }

    // Common: taijutsu clashes

    private static final String TAI_CLASH_ANIM = "TaijutsuClashAnim";
    /**
     * Persistent-data keys for the air clash. They hold the last punch or kick's animation, type
     * name and tick, the tick a clash was last processed, and the end tick and coordinates of the
     * hold that onPlayerTick enforces.
     */
    private static final String TAI_CLASH_TYPE = "TaijutsuClashType";
    private static final String TAI_CLASH_TICK = "TaijutsuClashTick";
    private static final String TAI_CLASH_USED_TICK = "TaijutsuClashUsedTick";
    private static final String TAI_CLASH_HOLD_UNTIL = "TaijutsuClashHoldUntil";
    private static final String TAI_CLASH_HOLD_X = "TaijutsuClashHoldX";
    private static final String TAI_CLASH_HOLD_Y = "TaijutsuClashHoldY";
    private static final String TAI_CLASH_HOLD_Z = "TaijutsuClashHoldZ";
    /**
     * The target's earlier same-type attack counts only within 8 ticks. The distance limit is
     * compared squared, 4.25 × 4.25 = 18.0625, against the squared distance between the players.
     * The hold and the stun both last 20 ticks.
     */
    private static final long TAI_CLASH_WINDOW_TICKS = 8L;
    private static final double TAI_CLASH_MAX_DISTANCE = 4.25D;
    private static final int TAI_CLASH_HOLD_TICKS = 20;

    /**
     * NONE marks uppercuts, which never clash. rememberTaijutsuAttack skips NONE, so a stored type
     * name is PUNCH or KICK.
     */
    private enum TaijutsuClashType {
        PUNCH,
        KICK,
        NONE
    }

    /**
     * trackCombatBlockTiming sets these on the first tick it sees isBlocking true and removes them
     * once it is false. The current tick minus the start tick is therefore how long the present
     * guard has been held.
     */
    private static final String COMBAT_BLOCK_ACTIVE = "CombatBlockActive";
    private static final String COMBAT_BLOCK_START_TICK = "CombatBlockStartTick";
    /**
     * A weapon guard is perfect only if at most 6 ticks have passed since it started. A failed
     * guard stuns the defender for 45 ticks, or 70 against a heavy strike. A perfect guard stuns
     * the attacker for 8.
     */
    private static final long PERFECT_KENJUTSU_BLOCK_WINDOW_TICKS = 6L; // ~0.3s
    private static final int FAILED_KENJUTSU_BLOCK_LIGHT_STUN = 45; // ~2s
    private static final int FAILED_KENJUTSU_BLOCK_HEAVY_STUN = 70; // ~3.5s
    private static final int PERFECT_KENJUTSU_BLOCK_ATTACKER_STUN = 8; // ~0.4s
    /**
     * Both fighters are locked for 55 ticks and stunned for 60. An attacker can start another
     * finisher only 80 ticks after the last one. The 8.0 base damage goes through the same weapon
     * scaling as a normal heavy strike.
     */
    private static final String WEAPON_FINISHER_ATTACKER_ANIMATION = "weapon_finisher";
    private static final String WEAPON_FINISHER_TARGET_ANIMATION = "weapon_finisher_victim";
    private static final int WEAPON_FINISHER_TICKS = 55; // 2.75s
    private static final int WEAPON_FINISHER_COOLDOWN_TICKS = 80; // 4s
    private static final float WEAPON_FINISHER_BASE_DAMAGE = 8.0F;
    /**
     * The attacker is placed this far from the target, on the attacker's side, along the
     * horizontal line between them.
     */
    private static final double WEAPON_FINISHER_ATTACKER_DISTANCE = 1.15D;
    /**
     * Written on both fighters by lockEntityForWeaponFinisher. tickWeaponFinisherLock restores the
     * stored position and rotation every tick until LOCK_UNTIL passes, and canStartWeaponFinisher
     * refuses a new finisher while either side is still locked.
     */
    private static final String WEAPON_FINISHER_LAST_TICK = "WeaponFinisherLastTick";
    private static final String WEAPON_FINISHER_LOCK_UNTIL = "WeaponFinisherLockUntil";
    private static final String WEAPON_FINISHER_LOCK_X = "WeaponFinisherLockX";
    private static final String WEAPON_FINISHER_LOCK_Y = "WeaponFinisherLockY";
    private static final String WEAPON_FINISHER_LOCK_Z = "WeaponFinisherLockZ";
    private static final String WEAPON_FINISHER_LOCK_YAW = "WeaponFinisherLockYaw";
    private static final String WEAPON_FINISHER_LOCK_PITCH = "WeaponFinisherLockPitch";

    // Jirobo curse mark
    private static final float JIROBO_CM_STAGE_1_DAMAGE_MULT = 3.0f;
    /**
     * The stage 2 factor of 10 also serves as the knockback strength. getJiroboCurseMarkStage
     * clamps any stored stage above 2 down to 2, so 3 and 10 are the only factors besides 1.
     */
    private static final float JIROBO_CM_STAGE_2_DAMAGE_MULT = 10.0f;

    /**
     * Stage 1 breaks inside a horizontal circle of radius 1 over three layers: 5 columns × 3 = 15
     * positions, under the cap of 18. Stage 2's radius 3 gives 29 columns × 5 layers = 145
     * positions, so its cap of 96 is what stops it.
     */
    private static final int JIROBO_CM_STAGE_1_TERRAIN_RADIUS = 1;
    private static final int JIROBO_CM_STAGE_1_TERRAIN_Y_RADIUS = 1;
    private static final int JIROBO_CM_STAGE_1_MAX_BLOCKS = 18;

    private static final int JIROBO_CM_STAGE_2_TERRAIN_RADIUS = 3;
    private static final int JIROBO_CM_STAGE_2_TERRAIN_Y_RADIUS = 2;
    private static final int JIROBO_CM_STAGE_2_MAX_BLOCKS = 96;

    /**
     * Height of a weapon strike or of a guard. A weapon guard works only when the defender's guard
     * height equals the attack height.
     */
    private enum AttackHeight {
        HIGH,
        LOW
    }

    /**
     * Outcome of resolveKenjutsuWeaponBlock. Only PERFECT stops the hit. FAILED punishes the
     * defender, and the strike still lands.
     */
    private enum CombatBlockResult {
        NOT_BLOCKING,
        PERFECT,
        FAILED
    }

    // Common: Inuzuka

    private static final String INUZUKA_SLASH_1 = "inuzuka_slash1";
    private static final String INUZUKA_SLASH_2 = "inuzuka_slash2";
    private static final String INUZUKA_SLASH_3 = "inuzuka_slash3";
    private static final String INUZUKA_SLASH_4 = "inuzuka_slash4";

    /**
     * The combo tag lives on the attacker and the bleed tags on the target. Hit count and last-hit
     * tick drive the build-up. UNTIL and TICKER drive the damage pulses. ATTACKER holds the UUID
     * used to credit the bleed damage.
     */
    private static final String INUZUKA_LIGHT_COMBO_TAG = "NinshuInuzukaLightCombo";
    private static final String INUZUKA_BLEED_HITS_TAG = "NinshuInuzukaBleedHits";
    private static final String INUZUKA_BLEED_LAST_HIT_TAG = "NinshuInuzukaBleedLastHit";
    private static final String INUZUKA_BLEED_UNTIL_TAG = "NinshuInuzukaBleedUntil";
    private static final String INUZUKA_BLEED_TICKER_TAG = "NinshuInuzukaBleedTicker";
    private static final String INUZUKA_BLEED_ATTACKER_TAG = "NinshuInuzukaBleedAttacker";

    /**
     * Three landed hits, each within 100 ticks of the one before, start a 120-tick bleed that
     * deals 1.5 damage every 20 ticks. A full bleed therefore lands roughly six pulses, about 9
     * health.
     */
    private static final int INUZUKA_HITS_TO_BLEED = 3;
    private static final int INUZUKA_HIT_CHAIN_RESET_TICKS = 100; // 5s
    private static final int INUZUKA_BLEED_DURATION_TICKS = 120; // 6s
    private static final int INUZUKA_BLEED_INTERVAL_TICKS = 20; // 1 damage tick per second
    private static final float INUZUKA_BLEED_DAMAGE = 1.50F;

    /**
     * Built on the client with the requested move. The server takes only these three values and
     * recomputes reach, damage and cooldown itself.
     */
    public TaijutsuAttackPacket(boolean isKick, boolean isUppercut, String animation) {
        this.isKick = isKick;
        this.isUppercut = isUppercut;
        this.animation = animation;
    }

    /**
     * Decoding constructor. It reads the two flags and then the animation string, in the order and
     * with the 64 limit that toBytes writes, so the two methods must change together.
     */
    public TaijutsuAttackPacket(FriendlyByteBuf buf) {
        this.isKick = buf.readBoolean();
        this.isUppercut = buf.readBoolean();
        this.animation = buf.m_130136_(64);
    }

    /**
     * Encoder for the network channel. The field order and the string limit must match the
     * decoding constructor.
     */
    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(this.isKick);
        buf.writeBoolean(this.isUppercut);
        buf.m_130072_(this.animation, 64);
    }

    /**
     * True only when Sage_Mode is TRUE and Sage_Mode_Type is 0. This gate turns on the Frog Kumite
     * reach, hitbox, push and damage branches.
     */
    public static boolean isPerfectToadSage(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        boolean sageMode = Boolean.TRUE.equals(vars.getData("Sage_Mode", Boolean.class.getName()));
        int sageType = (Integer) vars.getData("Sage_Mode_Type", Integer.class.getName());

        // 0 = Perfect Toad Sage
        return sageMode && sageType == 0;
    }

    /**
     * Returns the fallback when the variables object is null or the stored value is not an
     * Integer, for example when the key was never set. The long and boolean readers below follow
     * the same rule.
     */
    private static int getIntSafe(Player_Capability.PlayerVariables vars, String key, int fallback) {
        if (vars == null) return fallback;

        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Integer i ? i : fallback;
    }

    private static long getLongSafe(Player_Capability.PlayerVariables vars, String key, long fallback) {
        if (vars == null) return fallback;

        Object value = vars.getData(key, Long.class.getName());
        return value instanceof Long l ? l : fallback;
    }

    private static boolean getBooleanSafe(Player_Capability.PlayerVariables vars, String key, boolean fallback) {
        if (vars == null) return fallback;

        Object value = vars.getData(key, Boolean.class.getName());
        return value instanceof Boolean b ? b : fallback;
    }

    /**
     * A null or empty stack is never a weapon. Otherwise an item is a weapon if it is a sword or
     * axe, or if any of its main-hand modifiers for the attribute summed in
     * getHeldWeaponAttackDamage is positive. The result decides whether a strike uses Kenjutsu
     * scaling and XP instead of Taijutsu.
     */
    private static boolean isDamageWeapon(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;

        if (stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof AxeItem) {
            return true;
        }

        for (AttributeModifier modifier : stack
                .m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_)) {
            if (modifier.m_22218_() > 0.0D) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the main hand makes an attack a weapon attack. canUseWeaponGuard below accepts a weapon
     * in either hand for guarding.
     */
    private static boolean isKenjutsuWeaponAttack(Player player) {
        return player != null && isDamageWeapon(player.m_21205_());
    }

    private static boolean canUseWeaponGuard(Player player) {
        return player != null && (isDamageWeapon(player.m_21205_()) || isDamageWeapon(player.m_21206_()));
    }

    /**
     * A sword qualifies by its class. Any other item qualifies when its registry path contains
     * kunai in any letter case, whatever its namespace and whether or not isDamageWeapon accepts
     * it.
     */
    private static boolean isKunaiOrSword(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;

        if (stack.m_41720_() instanceof SwordItem) return true;

        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && key.m_135815_().toLowerCase(Locale.ROOT).contains("kunai");
    }

    private static boolean isFinisherWeaponAttack(Player player) {
        return player != null && isKunaiOrSword(player.m_21205_());
    }

    /**
     * A finisher needs a kunai or sword in the main hand plus a heavy move: any kick or uppercut,
     * or an animation whose lowercased name contains heavy or finisher. A null animation is
     * treated as an empty name.
     */
    private static boolean isHeavyWeaponFinisherStrike(Player player, boolean isKick, boolean isUppercut, String animation) {
        if (!isFinisherWeaponAttack(player)) return false;

        if (isKick || isUppercut) return true;

        String anim = animation == null ? "" : animation.toLowerCase(Locale.ROOT);
        return anim.contains("heavy") || anim.contains("finisher");
    }

    /**
     * Sums 1.0 plus every main-hand modifier amount and floors the result at 1.0; for example,
     * modifiers of +5 and +1 give 7.0. A non-weapon returns 0, so the Kenjutsu scaling falls back
     * to the move's base damage.
     */
    private static float getHeldWeaponAttackDamage(Player player) {
        ItemStack stack = player.m_21205_();

        if (!isDamageWeapon(stack)) return 0.0F;

        // Player base attack damage is 1.0 plus modifiers.
        double damage = 1.0D;

        for (AttributeModifier modifier : stack
                .m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_)) {
            damage += modifier.m_22218_();
        }

        return (float) Math.max(1.0D, damage);
    }

    /**
     * Clamps the stage to 0..4 first. A negative stored stage therefore gives 1.0, and a stage
     * above 4 gives the stage 4 factor of 1.85.
     */
    private static float getJinDamageMult(int jinStage) {
        jinStage = Math.max(0, Math.min(4, jinStage));

        return switch (jinStage) {
            case 1 -> 1.20f;
            case 2 -> 1.38f;
            case 3 -> 1.60f;
            case 4 -> 1.85f;
            default -> 1.00f;
        };
    }

    /**
     * Takes the larger of the move's base damage and the weapon damage, adds 20% for heavy moves,
     * then multiplies by 1 + 0.09 per Kenjutsu level and by the Jin factor. Example: weapon 7.0 on
     * a heavy move is 8.4; at Kenjutsu 10 that is 8.4 × 1.9 = 15.96, unchanged at Jin stage 0.
     */
    private static float applyKenjutsuAndJinScaling(Player player, Player_Capability.PlayerVariables vars, int jinStage, float fallbackBaseDamage, boolean heavy) {
        int kenjutsu = getIntSafe(vars, "Kenjutsu", 0);
        float weaponDamage = getHeldWeaponAttackDamage(player);

        // Kenjutsu mode uses weapon damage, not Taijutsu damage.
        float base = Math.max(fallbackBaseDamage, weaponDamage);

        if (heavy) {
            base *= 1.20f;
        }

        float kenjutsuMult = 1.0f + (kenjutsu * 0.09f);

        return base * kenjutsuMult * getJinDamageMult(jinStage);
    }

    /**
     * Chooses the scaling by the main-hand item. Weapon attacks use Kenjutsu. Everything else uses
     * Taijutsu, whose formula ignores the heavy flag.
     */
    private static float applyCombatAndJinScaling(ServerPlayer player, Player_Capability.PlayerVariables vars, int taijutsu, int jinStage, float baseDamage, boolean heavy) {
        if (isKenjutsuWeaponAttack(player)) {
            return applyKenjutsuAndJinScaling(player, vars, jinStage, baseDamage, heavy);
        }

        return applyTaijutsuAndJinScaling(taijutsu, jinStage, baseDamage);
    }

    /**
     * Drops null inputs and zero or negative amounts before delegating to CapabilityUtils.
     */
    private static void handleKenjutsuXpGain(ServerPlayer player, Player_Capability.PlayerVariables vars, int amount) {
        if (player == null || vars == null || amount <= 0) return;
        CapabilityUtils.handleKenjutsuXpGain(player, amount);
    }

    /**
     * Sends the XP to the skill that matches the held item. Only the Taijutsu branch syncs the
     * variables here.
     */
    private static void handleCombatXpGain(ServerPlayer player, Player_Capability.PlayerVariables vars, int amount) {
        if (player == null || vars == null || amount <= 0) return;

        if (isKenjutsuWeaponAttack(player)) {
            handleKenjutsuXpGain(player, vars, amount);
        } else {
            CapabilityUtils.handleTaijutsuXpGain(player, amount);
            vars.sync(player);
        }
    }

    /**
     * Wears the main-hand item by the given amount; the callback receives the main-hand slot.
     * Empty items, items failing the m_41763_ check and non-positive amounts are left untouched.
     */
    private static void hurtHeldWeapon(ServerPlayer player, int amount) {
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_() || !stack.m_41763_() || amount <= 0) return;

        stack.m_41622_(amount, player, brokenPlayer -> brokenPlayer.m_21166_(EquipmentSlot.MAINHAND));
    }

    // Common: Yuki

    private static boolean isYuki(Player_Capability.PlayerVariables vars) {
        // Compares clan ids with 0 as the fallback, so missing variables count as clan 0.
        return getIntSafe(vars, "Clan", 0) == Clan.Enum.YUKI.getID();
    }

    /**
     * Only players can be Yuki here; any non-player target counts as not Yuki.
     */
    private static boolean isYukiEntity(LivingEntity entity) {
        if (!(entity instanceof Player player)) return false;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        return isYuki(vars);
    }

    /**
     * Heavy moves give 100 ticks of frostbite and light ones 40. The Gentle Fist kick and uppercut
     * count as heavy even when both flags are false.
     */
    private static int getYukiFrostbiteTicks(boolean isKick, boolean isUppercut, String animation) {
        if (isKick || isUppercut || isGentleFistHeavy(animation) || isGentleFistUppercut(animation)) {
            return 100;
        }

        return 40;
    }

    /**
     * Skips dead targets, Yuki targets and targets that fail the m_142079_ check. It raises the
     * target's frozen counter to the freeze threshold plus the frostbite time and never lowers it:
     * after a light hit the counter is at least the threshold plus 40, and a higher counter is
     * kept.
     */
    private static void applyYukiFrostbite(Player attacker, LivingEntity target, Player_Capability.PlayerVariables attackerVars, boolean isKick, boolean isUppercut, String animation) {
        if (!isYuki(attackerVars)) return;
        if (target == null || !target.m_6084_()) return;
        if (isYukiEntity(target)) return;
        if (!target.m_142079_()) return;

        int frostbiteTicks = getYukiFrostbiteTicks(isKick, isUppercut, animation);
        int requiredToFreeze = target.m_146891_();

        // Push the frozen ticks past the freeze threshold by the frostbite duration.
        // ~20 ticks = 1 second.
        int desiredFrozenTicks = requiredToFreeze + frostbiteTicks;
        target.m_146917_(Math.max(target.m_146888_(), desiredFrozenTicks));

        // Particles and sound only play when the attacker is in a ServerLevel. Kicks and uppercuts
        // emit 20 particles, other hits 12.
        if (attacker.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_175821_,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5D,
                    target.m_20189_(),
                    (isKick || isUppercut) ? 20 : 12,
                    0.35D,
                    0.45D,
                    0.35D,
                    0.02D
            );

            serverLevel.m_5594_(
                    null,
                    target.m_20183_(),
                    SoundEvents.f_11986_,
                    SoundSource.PLAYERS,
                    0.35F,
                    1.75F
            );
        }
    }

    // Common: Jirobo Cursemark

    private static int getJiroboCurseMarkStage(Player_Capability.PlayerVariables vars) {
        // Returns 0 unless the curse mark is active and its type is the JIROBU id. Stored stages
        // of 2 or more collapse to 2, so callers only ever handle 0, 1 and 2.
        if (vars == null) return 0;

        boolean active = Boolean.TRUE.equals(vars.getData("Cursemark_Active", Boolean.class.getName()));
        if (!active) return 0;

        int curseType = getIntSafe(vars, "Cursemark_Type", 0);
        if (curseType != Cursemarks.Enum.JIROBU.getID()) return 0;

        int stage = getIntSafe(vars, "Cursemark_Stage", 0);

        if (stage >= 2) return 2;
        if (stage == 1) return 1;

        return 0;
    }

    private static boolean isJiroboCurseMarkActive(Player_Capability.PlayerVariables vars) {
        return getJiroboCurseMarkStage(vars) > 0;
    }

    private static float getJiroboCurseMarkDamageMult(Player_Capability.PlayerVariables vars) {
        int stage = getJiroboCurseMarkStage(vars);

        if (stage >= 2) return JIROBO_CM_STAGE_2_DAMAGE_MULT;
        if (stage == 1) return JIROBO_CM_STAGE_1_DAMAGE_MULT;

        return 1.0f;
    }

    private static double getJiroboCurseMarkStrengthMult(Player_Capability.PlayerVariables vars) {
        // Same multiplier as the damage: Stage 1 = 3x, Stage 2 = 10x.
        return getJiroboCurseMarkDamageMult(vars);
    }

    /**
     * The push runs horizontally from attacker to target, or along the attacker's look when they
     * overlap. Horizontal force is the move's base times the stage factor, capped per stage: a
     * stage 1 kick wants 0.95 × 3 = 2.85 and is capped at 2.8, a stage 2 kick wants 9.5 and is
     * capped at 7.0. Lift is 0.08 × strength, or 0.22 × strength for uppercuts, also capped.
     */
    private static void applyJiroboCurseMarkImpactEffects(ServerLevel serverLevel, Player player, LivingEntity target, Player_Capability.PlayerVariables vars, boolean isKick, boolean isUppercut) {
        int stage = getJiroboCurseMarkStage(vars);
        if (stage <= 0) return;

        double strength = getJiroboCurseMarkStrengthMult(vars);

        Vec3 away = target.m_20182_().m_82546_(player.m_20182_());
        away = new Vec3(away.f_82479_, 0.0D, away.f_82481_);

        // The look-vector fallback gives the push a direction even when the two positions coincide
        // horizontally.
        if (away.m_82556_() < 1.0E-4D) {
            Vec3 look = player.m_20154_();
            away = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        }

        away = away.m_82541_();

        double baseHorizontal = isKick ? 0.95D : isUppercut ? 0.55D : 0.45D;
        double horizontal = Math.min(stage >= 2 ? 7.0D : 2.8D, baseHorizontal * strength);
        double up = isUppercut
                ? Math.min(stage >= 2 ? 3.2D : 1.25D, 0.22D * strength)
                : Math.min(stage >= 2 ? 1.35D : 0.65D, 0.08D * strength);

        // Add velocity instead of teleporting.
        target.m_5997_(away.f_82479_ * horizontal, up, away.f_82481_ * horizontal);
        target.f_19864_ = true;
        target.f_19812_ = true;
        target.f_19789_ = 0.0F;

        int radius = stage >= 2 ? JIROBO_CM_STAGE_2_TERRAIN_RADIUS : JIROBO_CM_STAGE_1_TERRAIN_RADIUS;
        int yRadius = stage >= 2 ? JIROBO_CM_STAGE_2_TERRAIN_Y_RADIUS : JIROBO_CM_STAGE_1_TERRAIN_Y_RADIUS;
        int maxBlocks = stage >= 2 ? JIROBO_CM_STAGE_2_MAX_BLOCKS : JIROBO_CM_STAGE_1_MAX_BLOCKS;

        // Breaks terrain around the target's feet position with the same stage sizing as
        // applyJiroboTerrainPunch, so a hit on an entity also tears up the ground under it.
        breakJiroboTerrain(serverLevel, player, target.m_20183_(), radius, yRadius, maxBlocks);

        serverLevel.m_5594_(
                null,
                target.m_20183_(),
                stage >= 2 ? SoundEvents.f_11913_ : SoundEvents.f_12314_,
                SoundSource.PLAYERS,
                stage >= 2 ? 1.45F : 1.10F,
                stage >= 2 ? 0.55F : 0.75F
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123813_,
                target.m_20185_(),
                target.m_20186_() + 0.75D,
                target.m_20189_(),
                stage >= 2 ? 5 : 1,
                0.35D,
                0.25D,
                0.35D,
                0.04D
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123796_,
                target.m_20185_(),
                target.m_20186_() + 0.75D,
                target.m_20189_(),
                stage >= 2 ? 42 : 18,
                stage >= 2 ? 1.25D : 0.55D,
                stage >= 2 ? 0.75D : 0.35D,
                stage >= 2 ? 1.25D : 0.55D,
                0.12D
        );
    }

    /**
     * Used by the block-punch path in handle() when no entity is in range. It breaks terrain
     * around the struck block and adds stage-sized sound and particles, but pushes nothing.
     */
    private static void applyJiroboTerrainPunch(ServerLevel serverLevel, Player player, Player_Capability.PlayerVariables vars, BlockPos hitPos) {
        int stage = getJiroboCurseMarkStage(vars);
        if (stage <= 0) return;

        int radius = stage >= 2 ? JIROBO_CM_STAGE_2_TERRAIN_RADIUS : JIROBO_CM_STAGE_1_TERRAIN_RADIUS;
        int yRadius = stage >= 2 ? JIROBO_CM_STAGE_2_TERRAIN_Y_RADIUS : JIROBO_CM_STAGE_1_TERRAIN_Y_RADIUS;
        int maxBlocks = stage >= 2 ? JIROBO_CM_STAGE_2_MAX_BLOCKS : JIROBO_CM_STAGE_1_MAX_BLOCKS;

        breakJiroboTerrain(serverLevel, player, hitPos, radius, yRadius, maxBlocks);

        serverLevel.m_5594_(
                null,
                hitPos,
                stage >= 2 ? SoundEvents.f_11913_ : SoundEvents.f_12442_,
                SoundSource.PLAYERS,
                stage >= 2 ? 1.50F : 1.00F,
                stage >= 2 ? 0.55F : 0.80F
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123813_,
                hitPos.m_123341_() + 0.5D,
                hitPos.m_123342_() + 0.5D,
                hitPos.m_123343_() + 0.5D,
                stage >= 2 ? 6 : 1,
                0.35D,
                0.35D,
                0.35D,
                0.05D
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123796_,
                hitPos.m_123341_() + 0.5D,
                hitPos.m_123342_() + 0.5D,
                hitPos.m_123343_() + 0.5D,
                stage >= 2 ? 48 : 18,
                stage >= 2 ? 1.40D : 0.55D,
                stage >= 2 ? 0.85D : 0.35D,
                stage >= 2 ? 1.40D : 0.55D,
                0.14D
        );
    }

    /**
     * Walks the layers from top to bottom. In each layer it visits only positions whose horizontal
     * distance squared is within radius², so the shape is a stack of discs. It stops as soon as
     * maxBlocks are broken, so the lowest layers are the ones skipped when the cap is reached.
     * Unloaded positions and blocks refused by canJiroboBreakBlock are skipped and not counted.
     */
    private static void breakJiroboTerrain(ServerLevel level, Player player, BlockPos center, int radius, int yRadius, int maxBlocks) {
        if (radius <= 0 || maxBlocks <= 0) return;

        int broken = 0;
        int radiusSq = radius * radius;

        // Break blocks from higher to lower.
        for (int y = yRadius; y >= -yRadius; y--) {
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    if (broken >= maxBlocks) return;
                    if ((x * x) + (z * z) > radiusSq) continue;

                    BlockPos pos = center.m_7918_(x, y, z);
                    if (!level.m_46805_(pos)) continue;

                    BlockState state = level.m_8055_(pos);
                    if (!canJiroboBreakBlock(level, pos, state)) continue;

                    // false = no drops.
                    level.m_46953_(pos, false, player);
                    // The counter rises only for blocks actually removed. After each removal the
                    // block directly above may be turned into a falling block, and that does not
                    // count toward the cap.
                    broken++;

                    // Make a little follow-up chaos, but not whole-map destruction.
                    makeBlockAboveFall(level, pos.m_7494_());
                }
            }
        }
    }

    /**
     * Refuses air, blocks with negative hardness, anything with a block entity, and blocks with an
     * empty collision shape. The falling-block step runs the same test on the block above.
     */
    private static boolean canJiroboBreakBlock(ServerLevel level, BlockPos pos, BlockState state) {
        if (state.m_60795_()) return false;

        // Do not break bedrock/unbreakable terrain.
        if (state.m_60800_(level, pos) < 0.0F) return false;

        // Keep inventories, chests, machines, etc. safe.
        if (level.m_7702_(pos) != null) return false;

        // Skip blocks without a collision shape.
        return !state.m_60812_(level, pos).m_83281_();
    }

    /**
     * Converts the block only when the block beneath is air or has no collision, which holds right
     * after breakJiroboTerrain removed it. Because the breakable test is repeated, protected
     * blocks above stay in place.
     */
    private static void makeBlockAboveFall(ServerLevel level, BlockPos pos) {
        if (!level.m_46805_(pos)) return;

        BlockState state = level.m_8055_(pos);
        if (!canJiroboBreakBlock(level, pos, state)) return;

        // Only fall when the block below is air or has no collision.
        BlockPos belowPos = pos.m_7495_();
        BlockState below = level.m_8055_(belowPos);
        if (!below.m_60795_() && !below.m_60812_(level, belowPos).m_83281_()) return;

        FallingBlockEntity falling = FallingBlockEntity.m_201971_(level, pos, state);
        falling.f_31943_ = false;

        // These control the "falling anvil" feeling.
        falling.m_149656_(2.0F, 40);
    }

    private static boolean isAkimichiButterflyActive(Player_Capability.PlayerVariables vars) {
        return vars != null && Boolean.TRUE.equals(vars.getData(AKIMICHI_BUTTERFLY_ACTIVE, Boolean.class.getName()));
    }

    private static float getAkimichiButterflyTaijutsuDamageMult(Player_Capability.PlayerVariables vars) {
        return isAkimichiButterflyActive(vars) ? AKIMICHI_BUTTERFLY_TAIJUTSU_MULT : 1.0f;
    }

    /**
     * Adds a fixed push of 1.45 horizontally away from the attacker and 0.18 upward, whatever the
     * move and whether or not the damage landed. It then plays a sound and two particle bursts at
     * the target.
     */
    private static void applyAkimichiButterflyImpactEffects(ServerLevel serverLevel, Player player, LivingEntity target) {
        Vec3 away = target.m_20182_().m_82546_(player.m_20182_());
        away = new Vec3(away.f_82479_, 0.0D, away.f_82481_);

        if (away.m_82556_() < 1.0E-4D) {
            Vec3 look = player.m_20154_();
            away = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        }

        away = away.m_82541_();

        target.m_5997_(away.f_82479_ * AKIMICHI_BUTTERFLY_KNOCKBACK_MULT, AKIMICHI_BUTTERFLY_UP_BONUS, away.f_82481_ * AKIMICHI_BUTTERFLY_KNOCKBACK_MULT);
        target.f_19864_ = true;
        target.f_19812_ = true;

        serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12316_, SoundSource.PLAYERS, 1.2f, 0.75f);

        serverLevel.m_8767_(ParticleTypes.f_123810_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 28, 0.65D, 0.45D, 0.65D, 0.08D);

        serverLevel.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 24, 0.55D, 0.45D, 0.55D, 0.14D);
    }

    private static boolean isAkimichiPartialActive(Player_Capability.PlayerVariables vars) {
        return vars != null && Boolean.TRUE.equals(vars.getData(AKIMICHI_PARTIAL_ACTIVE, Boolean.class.getName()));
    }

    /**
     * Case-insensitive: any name containing right counts, as do gentlefist_punch2, toadsage_punch1
     * and toadsage_punch3 by exact name. Right-arm status gates both the Akimichi bonus and the
     * hand-jutsu hits in handle().
     */
    private static boolean isRightArmAttackAnimation(String animation) {
        if (animation == null) return false;

        String anim = animation.toLowerCase();

        return anim.contains("right")
                || anim.equals("punch_right1")
                || anim.equals("punch_right2")
                || anim.equals("gentlefist_punch2")
                || anim.equals("toadsage_punch1")
                || anim.equals("toadsage_punch3");
    }

    /**
     * True only with partial Akimichi active, never for kicks, and otherwise exactly when the
     * animation is a right-arm one; an uppercut qualifies only through such an animation. A true
     * result widens the hitbox and adds damage and knockback.
     */
    private static boolean isAkimichiRightArmHit(Player_Capability.PlayerVariables vars, boolean isKick, boolean isUppercut, String animation) {
        if (!isAkimichiPartialActive(vars)) return false;

        // Right arm only does NOT run with kicks.
        if (isKick) return false;

        // Uppercuts only count when they use a right-arm animation.
        if (isUppercut && !isRightArmAttackAnimation(animation)) return false;

        return isRightArmAttackAnimation(animation);
    }

    /**
     * Adds a push of 1.65 horizontally and 0.35 upward after the move's own knockback, plus two
     * sounds and two particle bursts. It runs whether or not the damage landed.
     */
    private static void applyAkimichiRightArmImpactEffects(ServerLevel serverLevel, Player player, LivingEntity target) {
        Vec3 away = target.m_20182_().m_82546_(player.m_20182_());
        away = new Vec3(away.f_82479_, 0.0D, away.f_82481_);

        if (away.m_82556_() < 1.0E-4D) {
            Vec3 look = player.m_20154_();
            away = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        }

        away = away.m_82541_();

        target.m_5997_(
                away.f_82479_ * AKIMICHI_RIGHT_ARM_EXTRA_KNOCKBACK,
                AKIMICHI_RIGHT_ARM_EXTRA_UP,
                away.f_82481_ * AKIMICHI_RIGHT_ARM_EXTRA_KNOCKBACK
        );
        target.f_19864_ = true;
        target.f_19812_ = true;
        target.f_19789_ = 0.0F;

        serverLevel.m_5594_(
                null,
                target.m_20183_(),
                SoundEvents.f_11913_,
                SoundSource.PLAYERS,
                0.75F,
                0.85F
        );

        serverLevel.m_5594_(
                null,
                target.m_20183_(),
                SoundEvents.f_12314_,
                SoundSource.PLAYERS,
                1.0F,
                0.75F
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123759_,
                target.m_20185_(),
                target.m_20186_() + 1.0D,
                target.m_20189_(),
                22,
                0.55D,
                0.35D,
                0.55D,
                0.10D
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123797_,
                target.m_20185_(),
                target.m_20186_() + 1.0D,
                target.m_20189_(),
                22,
                0.45D,
                0.45D,
                0.45D,
                0.14D
        );
    }

    private static boolean isGentleFistActive(Player_Capability.PlayerVariables vars) {
        return vars != null && Boolean.TRUE.equals(vars.getData("GentleFistActive", Boolean.class.getName()));
    }

    /**
     * Exact match against the four Gentle Fist move names, so only resolved animations qualify;
     * the idle name is not among them.
     */
    private static boolean isGentleFistAnim(String animation) {
        return GENTLE_FIST_PUNCH_1_ANIMATION.equals(animation)
                || GENTLE_FIST_PUNCH_2_ANIMATION.equals(animation)
                || GENTLE_FIST_UPPERCUT_ANIMATION.equals(animation)
                || GENTLE_FIST_KICK_ANIMATION.equals(animation);
    }

    /**
     * The kick is the only heavy Gentle Fist move.
     */
    private static boolean isGentleFistHeavy(String animation) {
        return GENTLE_FIST_KICK_ANIMATION.equals(animation);
    }

    private static boolean isGentleFistUppercut(String animation) {
        return GENTLE_FIST_UPPERCUT_ANIMATION.equals(animation);
    }

    /**
     * Heavy moves and kicks always strike the leg, and uppercuts the chest. Light punches roll 0,
     * 1 or 2 from the attacker's random source for arm, chest or leg, one third each.
     */
    private static GentlePoint chooseGentlePoint(Player attacker, String animation, boolean isKick, boolean isUppercut, boolean heavy) {
        if (heavy || isKick || isGentleFistHeavy(animation)) return GentlePoint.LEG;

        if (isUppercut || isGentleFistUppercut(animation)) return GentlePoint.CHEST;

        // Light punches hit a random point: arm, chest or leg.
        int roll = attacker.m_217043_().m_188503_(3);

        if (roll == 0) return GentlePoint.ARM;
        if (roll == 1) return GentlePoint.CHEST;

        return GentlePoint.LEG;
    }

    /**
     * The heavy flag doubles the arm and leg drains and raises chest from 16 to 28. For example, a
     * light chest hit drains 16 and a heavy leg hit 20.
     */
    private static int getGentlePointDrain(GentlePoint point, boolean heavy) {
        return switch (point) {
            case ARM -> heavy ? 16 : 8;
            case CHEST -> heavy ? 28 : 16;
            case LEG -> heavy ? 20 : 10;
        };
    }

    /**
     * Does nothing unless Gentle Fist is active. Otherwise it picks a point, sizes the drain and
     * passes both to GentleFistChakraPointHandler.registerHit, which owns the effect on the target
     * and is ticked from the event handlers at the bottom. handle() calls this after the damage
     * attempt, whether or not the damage landed.
     */
    private static void applyGentleFist(Player attacker, LivingEntity target, Player_Capability.PlayerVariables attackerVars, String animation, boolean isKick, boolean isUppercut, boolean heavy) {
        if (!isGentleFistActive(attackerVars)) return;

        GentlePoint point = chooseGentlePoint(attacker, animation, isKick, isUppercut, heavy);
        int chakraDrain = getGentlePointDrain(point, heavy);

        GentleFistChakraPointHandler.Point handlerPoint = switch (point) {
            case ARM -> GentleFistChakraPointHandler.Point.ARM;
            case CHEST -> GentleFistChakraPointHandler.Point.CHEST;
            case LEG -> GentleFistChakraPointHandler.Point.LEG;
        };

        GentleFistChakraPointHandler.registerHit(attacker, target, handlerPoint, chakraDrain, heavy);
    }

    // Frog Kumite

    public static String getFrogKumiteLeftAnim(Player player, boolean crouching) {
        if (crouching) return "uppercut";

        String[] leftPunches = {"toadsage_punch1", "toadsage_punch2", "toadsage_punch3", "toadsage_punch4"};

        return leftPunches[player.m_217043_().m_188503_(leftPunches.length)];
    }

    /**
     * The right button always maps to the single Frog Kumite kick.
     */
    public static String getFrogKumiteRightAnim(Player player) {
        return "toadsage_kick1";
    }

    private static boolean isFrogPunchAnim(String animation) {
        return "toadsage_punch1".equals(animation)
                || "toadsage_punch2".equals(animation)
                || "toadsage_punch3".equals(animation)
                || "toadsage_punch4".equals(animation);
    }

    private static boolean isFrogKickAnim(String animation) {
        return "toadsage_kick1".equals(animation);
    }

    /**
     * Frog Kumite moves are recognised by exact name only, and every branch that uses them also
     * requires isPerfectToadSage.
     */
    private static boolean isFrogKumiteAnim(String animation) {
        return isFrogPunchAnim(animation) || isFrogKickAnim(animation);
    }

    private static boolean isInuzuka(Player_Capability.PlayerVariables vars) {
        return getIntSafe(vars, "Clan", 0) == Clan.Enum.INUZUKA.getID();
    }

    private static boolean isInuzukaSlashAnimation(String animation) {
        return INUZUKA_SLASH_1.equals(animation)
                || INUZUKA_SLASH_2.equals(animation)
                || INUZUKA_SLASH_3.equals(animation)
                || INUZUKA_SLASH_4.equals(animation);
    }

    /**
     * Non-Inuzuka players, and anyone with a weapon in the main hand, keep the requested name.
     * Otherwise uppercuts become slash2, kicks become slash3, and light attacks alternate by the
     * stored combo parity: 0 gives slash1, 1 gives slash4. A negative stored value is clamped to
     * 0.
     */
    private static String resolveInuzukaAttackAnimation(ServerPlayer player, boolean isKick, boolean isUppercut, String requestedAnimation) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        if (!isInuzuka(vars) || isKenjutsuWeaponAttack(player)) {
            return requestedAnimation;
        }

        if (isUppercut) return INUZUKA_SLASH_2;
        if (isKick) return INUZUKA_SLASH_3;

        CompoundTag data = player.getPersistentData();
        int combo = Math.max(0, data.m_128451_(INUZUKA_LIGHT_COMBO_TAG));

        // Even = slash1, odd = slash4.
        return (combo & 1) == 0 ? INUZUKA_SLASH_1 : INUZUKA_SLASH_4;
    }

    /**
     * Called only after the cooldown check passes, so a rejected request never flips the parity.
     * slash1 sets it to 1 and slash4 to 0. slash2 and slash3 leave it alone, so a kick between
     * light hits keeps the alternation.
     */
    private static void advanceInuzukaLightCombo(ServerPlayer player, String animation) {
        if (INUZUKA_SLASH_1.equals(animation)) {
            player.getPersistentData().m_128405_(INUZUKA_LIGHT_COMBO_TAG, 1);
        } else if (INUZUKA_SLASH_4.equals(animation)) {
            player.getPersistentData().m_128405_(INUZUKA_LIGHT_COMBO_TAG, 0);
        }
    }

    /**
     * Runs after the Inuzuka resolver in handle(), so its choice wins when both apply. With Gentle
     * Fist active and no main-hand weapon, uppercuts and kicks map to their Gentle Fist moves and
     * light punches alternate by the stored parity.
     */
    private static String resolveGentleFistAttackAnimation(ServerPlayer player, boolean isKick, boolean isUppercut, String requestedAnimation) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        if (!isGentleFistActive(vars) || isKenjutsuWeaponAttack(player)) {
            return requestedAnimation;
        }

        if (isUppercut) return GENTLE_FIST_UPPERCUT_ANIMATION;
        if (isKick) return GENTLE_FIST_KICK_ANIMATION;

        CompoundTag data = player.getPersistentData();
        int combo = Math.max(0, data.m_128451_(GENTLE_FIST_LIGHT_COMBO_TAG));

        // Even = punch1, odd = punch2 (right arm).
        return (combo & 1) == 0 ? GENTLE_FIST_PUNCH_1_ANIMATION : GENTLE_FIST_PUNCH_2_ANIMATION;
    }

    /**
     * Same rule as the Inuzuka combo: punch1 sets the parity to 1, punch2 sets it back to 0, and
     * heavier moves leave it alone.
     */
    private static void advanceGentleFistLightCombo(ServerPlayer player, String animation) {
        if (GENTLE_FIST_PUNCH_1_ANIMATION.equals(animation)) {
            player.getPersistentData().m_128405_(GENTLE_FIST_LIGHT_COMBO_TAG, 1);
        } else if (GENTLE_FIST_PUNCH_2_ANIMATION.equals(animation)) {
            player.getPersistentData().m_128405_(GENTLE_FIST_LIGHT_COMBO_TAG, 0);
        }
    }

    /**
     * Moves the attacker, not the target, and only for Inuzuka slashes. slash3 lunges 1.35 forward
     * with a 0.08 hop on the ground. slash2 gives 0.55 forward and 0.18 up. Light slashes follow
     * the look: pitch is scaled by 0.65, clamped to ±0.32 and stripped of downward pull on the
     * ground, at power 0.82 for slash4 or 0.68 for slash1.
     */
    private static void applyInuzukaAttackerPropulsion(ServerPlayer player, Vec3 look, String animation) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (!isInuzuka(vars) || !isInuzukaSlashAnimation(animation)) return;

        // Falls back to the player's own look when the passed look is near zero, so the boost
        // always has a direction.
        Vec3 normalizedLook = look.m_82556_() > 1.0E-4D ? look.m_82541_() : player.m_20154_().m_82541_();
        Vec3 horizontal = new Vec3(normalizedLook.f_82479_, 0.0D, normalizedLook.f_82481_);
        if (horizontal.m_82556_() > 1.0E-4D) {
            horizontal = horizontal.m_82541_();
        }

        Vec3 boost;

        if (INUZUKA_SLASH_3.equals(animation)) {
            // Leg slash is a forward lunge.
            boost = new Vec3(horizontal.f_82479_ * 1.35D, player.m_20096_() ? 0.08D : 0.0D, horizontal.f_82481_ * 1.35D);
        } else if (INUZUKA_SLASH_2.equals(animation)) {
            // Uppercut gives a hop, not full flight.
            boost = new Vec3(horizontal.f_82479_ * 0.55D, 0.18D, horizontal.f_82481_ * 0.55D);
        } else {
            // Light slashes follow the camera pitch.
            double vertical = Math.max(-0.32D, Math.min(0.32D, normalizedLook.f_82480_ * 0.65D));

            if (player.m_20096_() && vertical < 0.0D) {
                vertical = 0.0D;
            }

            double power = INUZUKA_SLASH_4.equals(animation) ? 0.82D : 0.68D;
            boost = new Vec3(normalizedLook.f_82479_ * power, vertical, normalizedLook.f_82481_ * power);
        }

        // Only 35% of the current horizontal speed is kept before the boost is added. Airborne
        // light slashes keep a quarter of the current vertical speed plus the boost. Grounded
        // light slashes and the heavier slashes take the larger of current and boosted vertical
        // speed, so a jump is never cut short. Example: airborne at -0.4 with a 0.2 boost gives
        // -0.1 + 0.2 = 0.1.
        Vec3 current = player.m_20184_();

        // Keep part of the current movement so runs/glides do not get fully clamped.
        double nextY = INUZUKA_SLASH_1.equals(animation) || INUZUKA_SLASH_4.equals(animation)
                ? (player.m_20096_() ? Math.max(current.f_82480_, boost.f_82480_) : current.f_82480_ * 0.25D + boost.f_82480_)
                : Math.max(current.f_82480_, boost.f_82480_);

        player.m_20334_(
                current.f_82479_ * 0.35D + boost.f_82479_,
                nextY,
                current.f_82481_ * 0.35D + boost.f_82481_
        );

        player.f_19812_ = true;
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;
    }

    /**
     * The hit counter resets when there was no earlier hit or the last one is more than 100 ticks
     * old, then grows by at least 1 per call. At 3 or more the counter is zeroed and the bleed end
     * is pushed to at least now + 120, so a new trigger extends a running bleed rather than
     * shortening it. The attacker UUID is overwritten on every hit, so the latest striker gets the
     * credit.
     */
    public static void addClawBleedHit(ServerLevel level, ServerPlayer attacker, LivingEntity target, int hitAmount) {
        CompoundTag data = target.getPersistentData();
        long now = level.m_46467_();

        long lastHit = data.m_128454_(INUZUKA_BLEED_LAST_HIT_TAG);
        int hits = data.m_128451_(INUZUKA_BLEED_HITS_TAG);

        if (lastHit <= 0L || now - lastHit > INUZUKA_HIT_CHAIN_RESET_TICKS) {
            hits = 0;
        }

        hits += Math.max(1, hitAmount);
        data.m_128356_(INUZUKA_BLEED_LAST_HIT_TAG, now);
        data.m_128405_(INUZUKA_BLEED_HITS_TAG, hits);
        data.m_128362_(INUZUKA_BLEED_ATTACKER_TAG, attacker.m_20148_());

        if (hits < INUZUKA_HITS_TO_BLEED) {
            return;
        }

        // Resetting the ticker restarts the 20-tick count, so the first pulse of a fresh trigger
        // comes 20 ticks later.
        data.m_128405_(INUZUKA_BLEED_HITS_TAG, 0);
        data.m_128356_(INUZUKA_BLEED_UNTIL_TAG, Math.max(data.m_128454_(INUZUKA_BLEED_UNTIL_TAG), now + INUZUKA_BLEED_DURATION_TICKS));
        data.m_128405_(INUZUKA_BLEED_TICKER_TAG, 0);

        level.m_5594_(
                null,
                target.m_20183_(),
                SoundEvents.f_12313_,
                SoundSource.PLAYERS,
                0.90f,
                1.35f
        );

        level.m_8767_(
                ParticleTypes.f_123798_,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.65D,
                target.m_20189_(),
                8,
                0.35D,
                0.45D,
                0.35D,
                0.08D
        );
    }

    /**
     * Called once per tick: for players from onPlayerTick and for other living entities from
     * onLivingTick. A zero or missing end tick means no bleed. On expiry or death it clears the
     * end, ticker and attacker tags but keeps the hit count and the last-hit tick.
     */
    private static void tickInuzukaBleeding(ServerLevel level, LivingEntity target) {
        CompoundTag data = target.getPersistentData();
        long bleedUntil = data.m_128454_(INUZUKA_BLEED_UNTIL_TAG);

        if (bleedUntil <= 0L) return;

        long now = level.m_46467_();

        if (!target.m_6084_() || now >= bleedUntil) {
            data.m_128473_(INUZUKA_BLEED_UNTIL_TAG);
            data.m_128473_(INUZUKA_BLEED_TICKER_TAG);
            data.m_128473_(INUZUKA_BLEED_ATTACKER_TAG);
            return;
        }

        // The ticker counts up to 20; each 20th call deals one pulse and restarts at 0, so the
        // pulse spacing depends on this method running every tick.
        int ticker = data.m_128451_(INUZUKA_BLEED_TICKER_TAG) + 1;

        if (ticker < INUZUKA_BLEED_INTERVAL_TICKS) {
            data.m_128405_(INUZUKA_BLEED_TICKER_TAG, ticker);
            return;
        }

        data.m_128405_(INUZUKA_BLEED_TICKER_TAG, 0);

        // The bleed is credited to the stored attacker only while that entity is found in this
        // level, is a player and is alive. Otherwise the damage source from m_269425_, which takes
        // no attacker, is used, so the bleed still lands after the attacker leaves.
        Entity attackerEntity = null;

        if (data.m_128403_(INUZUKA_BLEED_ATTACKER_TAG)) {
            attackerEntity = level.m_8791_(data.m_128342_(INUZUKA_BLEED_ATTACKER_TAG));
        }

        if (attackerEntity instanceof Player attacker && attacker.m_6084_()) {
            target.m_6469_(level.m_269111_().m_269075_(attacker), INUZUKA_BLEED_DAMAGE);
        } else {
            target.m_6469_(level.m_269111_().m_269425_(), INUZUKA_BLEED_DAMAGE);
        }

        level.m_8767_(
                ParticleTypes.f_123798_,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.55D,
                target.m_20189_(),
                4,
                0.25D,
                0.35D,
                0.25D,
                0.04D
        );

        level.m_5594_(
                null,
                target.m_20183_(),
                SoundEvents.f_12323_,
                SoundSource.PLAYERS,
                0.35f,
                1.55f
        );
    }

    /**
     * A player target that is not blocking gets StunnedUntil overwritten with now plus the stun.
     * The hit-react animation goes to that player and their trackers even when they were blocking.
     * Ninja NPCs get their own stun call, other mobs no stun, and the attacker gets the XP in
     * every case.
     */
    private static void applyInuzukaTargetStunAndXp(ServerPlayer attacker, LivingEntity target,
                                                    Player_Capability.PlayerVariables attackerVars,
                                                    int stunTicks, int xp, String hitReactAnimation) {
        if (target instanceof ServerPlayer targetPlayer) {
            Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);

            if (targetVars != null && !getBooleanSafe(targetVars, "isBlocking", false)) {
                long now = target.m_9236_().m_46467_();
                targetVars.setData("StunnedUntil", Long.class.getName(), now + stunTicks);
                targetVars.sync(targetPlayer);
            }

            NinshuOrigins.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                    new SCAnimationPacket(hitReactAnimation, target.m_19879_())
            );
        } else if (target instanceof NinjaEntity ninjaTarget) {
            ninjaTarget.applyTaijutsuStun(stunTicks);
        }

        handleCombatXpGain(attacker, attackerVars, xp);
    }

    /**
     * Resolves one Inuzuka slash against one target: it picks a push direction and applies the
     * slash's push and damage. If anything landed, it adds bleed build-up, stun, XP and feedback.
     * The push comes before the damage, so a target that takes no damage is still moved.
     */
    private static void handleInuzukaSlash(ServerLevel level,
                                           ServerPlayer attacker,
                                           LivingEntity target,
                                           Player_Capability.PlayerVariables vars,
                                           String animation,
                                           int taijutsu,
                                           int jinStage,
                                           float sageMult,
                                           float jiroboDamageMult,
                                           float extraLaunch,
                                           String hitReactAnimation) {
        // Direction fallback chain: the attacker's horizontal look, then the horizontal offset to
        // the target, then +Z. Looking straight up or down at an overlapping target therefore
        // still gives a direction.
        Vec3 look = attacker.m_20154_().m_82541_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);

        if (horizontal.m_82556_() < 1.0E-4D) {
            horizontal = target.m_20182_().m_82546_(attacker.m_20182_());
            horizontal = new Vec3(horizontal.f_82479_, 0.0D, horizontal.f_82481_);
        }

        if (horizontal.m_82556_() < 1.0E-4D) {
            horizontal = new Vec3(0.0D, 0.0D, 1.0D);
        }

        horizontal = horizontal.m_82541_();

        float damage;
        int stunTicks;
        int xp;

        boolean landed;
        int landedHitCount = 1;

        // The uppercut slash sets the target's velocity outright instead of adding to it. At
        // Taijutsu 40 the extra launch is 1.0, so the lift is 1.15 + 0.22 = 1.37.
        if (INUZUKA_SLASH_2.equals(animation)) {
            stunTicks = 48;
            xp = 4;
            damage = 3.60f;

            // Uppercut launches the target upward with little horizontal push.
            target.m_20334_(
                    horizontal.f_82479_ * 0.45D,
                    1.15D + extraLaunch * 0.22D,
                    horizontal.f_82481_ * 0.45D
            );
            target.m_6853_(false);

            damage = applyCombatAndJinScaling(attacker, vars, taijutsu, jinStage, damage, true) * sageMult * jiroboDamageMult;
            landed = target.m_6469_(attacker.m_269291_().m_269075_(attacker), damage);
        } else if (INUZUKA_SLASH_3.equals(animation)) {
            // The leg slash scales 7.5 as a heavy move, then splits the result 45/55 across two
            // damage calls. Example: 7.5 at Taijutsu 10 becomes 15.0, dealt as 6.75 and then 8.25.
            stunTicks = 42;
            xp = 5;
            damage = 7.50f;

            // Move the target itself: strong forward launch + upward lift.
            target.m_5997_(
                    horizontal.f_82479_ * 1.75D,
                    0.38D,
                    horizontal.f_82481_ * 1.75D
            );

            float totalDamage = applyCombatAndJinScaling(attacker, vars, taijutsu, jinStage, damage, true) * sageMult * jiroboDamageMult;

            // One leg command with two hits so hurt/knockback feedback feels stronger.
            boolean firstHit = target.m_6469_(attacker.m_269291_().m_269075_(attacker), totalDamage * 0.45f);

            boolean secondHit = false;
            if (target.m_6084_()) {
                // Both fields are zeroed between the two halves. The second half runs only while
                // the target is still alive, and landedHitCount records how many halves landed, so
                // this one slash can add 2 to the bleed build-up.
                target.f_20916_ = 0;
                target.f_19802_ = 0;
                secondHit = target.m_6469_(attacker.m_269291_().m_269075_(attacker), totalDamage * 0.55f);
            }

            landed = firstHit || secondHit;
            landedHitCount = (firstHit ? 1 : 0) + (secondHit ? 1 : 0);

            level.m_8767_(
                    ParticleTypes.f_123766_,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.65D,
                    target.m_20189_(),
                    2,
                    0.15D,
                    0.15D,
                    0.15D,
                    0.0D
            );
        } else {
            // slash4 is the stronger light slash: base 3.10, 24-tick stun and 3 XP, against
            // slash1's 2.50, 18 and 2. Both use the non-heavy scaling.
            boolean fourthSlash = INUZUKA_SLASH_4.equals(animation);

            stunTicks = fourthSlash ? 24 : 18;
            xp = fourthSlash ? 3 : 2;
            damage = fourthSlash ? 3.10f : 2.50f;

            target.m_5997_(
                    horizontal.f_82479_ * (fourthSlash ? 0.80D : 0.50D),
                    fourthSlash ? 0.18D : 0.12D,
                    horizontal.f_82481_ * (fourthSlash ? 0.80D : 0.50D)
            );

            damage = applyCombatAndJinScaling(attacker, vars, taijutsu, jinStage, damage, false) * sageMult * jiroboDamageMult;
            landed = target.m_6469_(attacker.m_269291_().m_269075_(attacker), damage);
        }

        target.f_19812_ = true;
        target.f_19864_ = true;
        target.f_19789_ = 0.0F;

        // Nothing below runs on a miss. A slash that deals no damage adds no bleed, stun or XP,
        // but its push has already happened.
        if (!landed) return;

        addClawBleedHit(level, attacker, target, landedHitCount);
        applyInuzukaTargetStunAndXp(attacker, target, vars, stunTicks, xp, hitReactAnimation);

        level.m_5594_(
                null,
                target.m_20183_(),
                INUZUKA_SLASH_3.equals(animation) ? SoundEvents.f_12314_ : SoundEvents.f_12317_,
                SoundSource.PLAYERS,
                INUZUKA_SLASH_3.equals(animation) ? 1.25f : 0.90f,
                INUZUKA_SLASH_2.equals(animation) ? 1.25f : 0.85f
        );

        level.m_8767_(
                ParticleTypes.f_123766_,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.65D,
                target.m_20189_(),
                1,
                0.0D,
                0.0D,
                0.0D,
                0.0D
        );

        level.m_8767_(
                ParticleTypes.f_123797_,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.60D,
                target.m_20189_(),
                INUZUKA_SLASH_3.equals(animation) ? 24 : 12,
                0.35D,
                0.40D,
                0.35D,
                0.12D
        );
    }

    /**
     * The first match wins: Inuzuka slashes, then the kick and uppercut flags, then the Gentle
     * Fist names, then the listed right-arm punches give damage2, and anything else gets damage1.
     * Because the flags are checked before the Gentle Fist names, a Gentle Fist kick sent with
     * isKick true returns damage2 through the flag.
     */
    private static String getHitReactAnimation(String attackAnimation, boolean isKick, boolean isUppercut) {
        if (INUZUKA_SLASH_3.equals(attackAnimation) || INUZUKA_SLASH_4.equals(attackAnimation)) {
            return "damage2";
        }

        if (INUZUKA_SLASH_2.equals(attackAnimation) || INUZUKA_SLASH_1.equals(attackAnimation)) {
            return "damage1";
        }

        if (isKick) return "damage2";
        if (isUppercut) return "damage1";

        if (GENTLE_FIST_KICK_ANIMATION.equals(attackAnimation)) return "damage2";
        if (GENTLE_FIST_UPPERCUT_ANIMATION.equals(attackAnimation)) return "damage1";
        if (GENTLE_FIST_PUNCH_2_ANIMATION.equals(attackAnimation)) return "damage2";
        if (GENTLE_FIST_PUNCH_1_ANIMATION.equals(attackAnimation)) return "damage1";

        if ("toadsage_punch1".equals(attackAnimation)
                || "toadsage_punch3".equals(attackAnimation)
                || "punch_right1".equals(attackAnimation)
                || "punch_right2".equals(attackAnimation)) {
            return "damage2";
        }

        return "damage1";
    }

    /**
     * Sage mode off gives 1.0. Otherwise type 0 gives 2.15, type 1 gives 1.60, type 2 gives 2.00,
     * type 420 gives 2.50 and any other type gives 1.20. handle() multiplies every melee hit by
     * this, weapon or not.
     */
    private static float getSageTaijutsuDamageMult(Player_Capability.PlayerVariables vars) {
        boolean sageActive = (Boolean) vars.getData("Sage_Mode", Boolean.class.getName());
        if (!sageActive) {
            return 1.0f;
        }

        int sageType = (Integer) vars.getData("Sage_Mode_Type", Integer.class.getName());

        return switch (sageType) {
            case 0 -> 2.15f; // Perfect Toad Sage
            case 1 -> 1.60f;
            case 2 -> 2.00f;
            case 420 -> 2.50f;
            default -> 1.20f; // Fallback sage mode
        };
    }

    /**
     * Returns the minimum gap in game ticks between two attacks on one button. From a base of 45
     * or 20, each Taijutsu level removes 0.05 with a floor of 3. The Boil, Gentle Fist, sage and
     * Jin factors then multiply in that order, and the result is rounded with a floor of 1.
     * Example: left click at Taijutsu 100 is 15; Boil makes it 9.75; Jin 4 makes it 6.63, rounded
     * to 7.
     */
    public static long getTaijutsuCooldown(Player player, boolean rightClick) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        int taijutsu = (int) vars.getData("Taijutsu", Integer.class.getName());

        int jinStage = (int) vars.getData("JinAppliedStage", Integer.class.getName());
        jinStage = Math.max(0, Math.min(4, jinStage));

        boolean boilActive = (boolean) vars.getData("Boil_ChakraMode_Active", Boolean.class.getName());

        // Base Taijutsu cooldown.
        // Right click uses the heavier attack, so it is slower.
        // Starting value: ~2.25s right click, ~1.0s left click.
        double base = rightClick ? 45.0D : 20.0D;

        // The floor of 3 applies before the multipliers, so stacked factors can still go below it:
        // Gentle Fist and a type 0 sage on a left click give 3 × 0.45 × 0.40 = 0.54, which rounds
        // to 1.
        double reduction = taijutsu * 0.05D;
        double cooldown = Math.max(3.0D, base - reduction);

        if (boilActive) {
            cooldown *= 0.65D; // Boil chakra mode attacks faster.
        }

        if (isGentleFistActive(vars)) {
            // Gentle Fist light attacks are much faster, right click only slightly.
            cooldown *= rightClick ? 0.85D : 0.45D;
        }

        boolean sageActive = (boolean) vars.getData("Sage_Mode", Boolean.class.getName());
        if (sageActive) {
            int sageType = (int) vars.getData("Sage_Mode_Type", Integer.class.getName());

            double sageMult = switch (sageType) {
                case 0 -> rightClick ? 0.35D : 0.40D; // Perfect Toad Sage
                case 1 -> 0.60D;
                case 2 -> 0.50D;
                case 420 -> rightClick ? 0.35D : 0.40D;
                default -> 0.65D;
            };

            cooldown *= sageMult;
        }

        // Final Jin acceleration.
        // Full Jin gets Taijutsu attacks down to 68% cooldown.
        double jinCooldownMult = switch (jinStage) {
            case 1 -> 0.92D;
            case 2 -> 0.84D;
            case 3 -> 0.76D;
            case 4 -> 0.68D;
            default -> 1.00D;
        };

        cooldown *= jinCooldownMult;

        return Math.max(1L, Math.round(cooldown));
    }

    /**
     * Adds 10% per Taijutsu level and then the Jin factor; no heavy bonus exists on this path.
     * Example: base 2.0 at Taijutsu 20 and Jin stage 2 is 2.0 × 3.0 × 1.38 = 8.28.
     */
    private static float applyTaijutsuAndJinScaling(int taijutsu, int jinStage, float baseDamage) {
        float taijutsuMult = 1.0f + (taijutsu * 0.10f);
        return baseDamage * taijutsuMult * getJinDamageMult(jinStage);
    }

    /**
     * Distance from the eyes to the centre of the hit box along the look. The checks run in
     * priority order: Inuzuka slash, Akimichi right arm, Jirobo stage, Gentle Fist, Frog Kumite,
     * then plain kick, uppercut or punch. The first match decides, so a Jirobo user throwing a
     * Gentle Fist punch gets the curse-mark reach.
     */
    private static double getAttackForwardDistance(Player player, boolean isKick, boolean isUppercut, String animation) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        // Inuzuka gives each slash its own hitbox.
        if (isInuzuka(vars) && isInuzukaSlashAnimation(animation)) {
            if (INUZUKA_SLASH_3.equals(animation)) return 3.35D; // leg slash
            if (INUZUKA_SLASH_2.equals(animation)) return 2.45D; // uppercut
            return 2.65D; // light slashes
        }

        // Akimichi's partial multi-size right arm gets the extra reach.
        // This takes priority over the curse mark reach.
        if (isAkimichiRightArmHit(vars, isKick, isUppercut, animation)) {
            return 4.25D;
        }

        // Cursemark specific buff.
        // Base player taijutsu reach is 2.0D.
        // Stage 2 gets the biggest reach, Stage 1 still reaches further than base.
        if (isJiroboCurseMarkActive(vars)) {
            int stage = getJiroboCurseMarkStage(vars);
            return stage >= 2 ? 3.75D : 2.75D;
        }

        // Gentle Fist is close range, so normal punches need close range.
        // Kick/uppercut get slightly more range.
        if (isGentleFistAnim(animation)) {
            if (isGentleFistHeavy(animation) || isKick) return 2.65D;
            if (isGentleFistUppercut(animation) || isUppercut) return 2.15D;

            return 2.00D;
        }

        // Frog Kumite gets extra reach based on the move.
        // The kick is the long-range hit.
        if (isPerfectToadSage(player) && isFrogKumiteAnim(animation)) {
            if (isFrogKickAnim(animation)) {
                return 3.40D;
            }

            // Uppercut / launcher punch.
            if (isUppercut) {
                return 2.40D;
            }

            // Normal punches still reach further than base attacks.
            return 2.75D;
        }

        if (isKick) return 2.40D;
        if (isUppercut) return 2.10D;

        return 2.00D;
    }

    /**
     * Half-width of the box on both horizontal axes, chosen in the same priority order as the
     * forward distance. The plain default of 1.0 gives a 2-by-2 block footprint.
     */
    private static double getAttackHorizontalRadius(Player player, boolean isKick, boolean isUppercut, String animation) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        // Inuzuka slashes have their own hitbox widths.
        if (isInuzuka(vars) && isInuzukaSlashAnimation(animation)) {
            if (INUZUKA_SLASH_3.equals(animation)) return 1.55D; // wide leg slash
            if (INUZUKA_SLASH_2.equals(animation)) return 1.20D; // narrow uppercut
            return 1.25D; // tight light swipe
        }

        // Akimichi partial multi-size right arm gets a wider hitbox.
        if (isAkimichiRightArmHit(vars, isKick, isUppercut, animation)) {
            return 1.85D;
        }

        // Cursemark specific buff.
        // Base player taijutsu hitbox is about 1.0D.
        if (isJiroboCurseMarkActive(vars)) {
            int stage = getJiroboCurseMarkStage(vars);

            // Stage 2 (10x) gets a much bigger hitbox.
            return stage >= 2 ? 2.35D : 1.35D;
        }

        // Gentle Fist:
        // Normal hits are focused point strikes, so keep them tight.
        // Kick/uppercut get a little wider.
        if (isGentleFistAnim(animation)) {
            if (isGentleFistHeavy(animation) || isKick) return 1.35D;
            if (isGentleFistUppercut(animation) || isUppercut) return 1.10D;

            return 0.95D;
        }

        // Frog Kumite gives the moves different hit shapes.
        if (isPerfectToadSage(player) && isFrogKumiteAnim(animation)) {
            if (isFrogKickAnim(animation)) {
                return 1.85D; // kick has the widest hitbox
            }

            if (isUppercut) {
                return 1.25D;
            }

            return 1.35D; // normal punches are wider than base
        }

        return 1.00D;
    }

    /**
     * Half-height of the box around the forward point at eye level, in the same priority order.
     * The default 1.0 spans one block above and one below that point.
     */
    private static double getAttackVerticalRadius(Player player, boolean isKick, boolean isUppercut, String animation) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        // Inuzuka slashes hit different heights.
        if (isInuzuka(vars) && isInuzukaSlashAnimation(animation)) {
            if (INUZUKA_SLASH_2.equals(animation)) return 1.60D; // upward/lifting
            if (INUZUKA_SLASH_3.equals(animation)) return 1.35D; // low slash
            return 1.20D; // light slash
        }

        // Akimichi right arm keeps a little more vertical range.
        if (isAkimichiRightArmHit(vars, isKick, isUppercut, animation)) {
            return 1.65D;
        }

        // Cursemark specific buff.
        // Base player taijutsu hitbox is about 1.0D.
        if (isJiroboCurseMarkActive(vars)) {
            int stage = getJiroboCurseMarkStage(vars);
            return stage >= 2 ? 2.25D : 1.35D;
        }

        // Gentle Fist:
        // Points are body targets, so give kick/uppercut a bit more height.
        if (isGentleFistAnim(animation)) {
            if (isGentleFistHeavy(animation) || isKick) return 1.25D;
            if (isGentleFistUppercut(animation) || isUppercut) return 1.35D;

            return 1.00D;
        }

        // Frog Kumite changes height based on the move.
        if (isPerfectToadSage(player) && isFrogKumiteAnim(animation)) {
            if (isFrogKickAnim(animation)) {
                return 1.35D;
            }

            if (isUppercut) {
                return 1.15D;
            }

            return 1.05D; // left punches
        }

        return 1.0D;
    }

    /**
     * A factor on top of a base that handle() has already raised for Frog Kumite; the kick, for
     * example, is 6.50 × 1.80. Moves that are not Frog Kumite return 1.0.
     */
    private static float getFrogKumiteDamageBonus(Player player, boolean isKick, boolean isUppercut, String animation) {
        if (!isPerfectToadSage(player) || !isFrogKumiteAnim(animation)) {
            return 1.0f;
        }

        if (isFrogKickAnim(animation)) {
            return 1.80f; // Kick: strongest hit.
        }

        if (isUppercut) {
            return 1.30f; // Uppercut: launch/heavy hit.
        }

        return 1.35f; // Left punches.
    }

    /**
     * Returns the knockback vector for every non-Inuzuka kick, uppercut and light hit, not only
     * Frog Kumite ones. Gentle Fist moves push away from the attacker. Frog Kumite moves also push
     * away, except the uppercut. Plain moves follow the attacker's look. Uppercut lift grows with
     * extraLaunch: at Taijutsu 40 that is 1.0, so a plain uppercut lifts 1.20 + 0.30 = 1.50.
     */
    private static Vec3 getFrogKumitePush(Player player, Vec3 look, LivingEntity target, boolean isKick, boolean isUppercut, String animation, float extraLaunch) {
        if (isGentleFistAnim(animation)) {
            Vec3 away = target.m_20182_().m_82546_(player.m_20182_());
            away = new Vec3(away.f_82479_, 0.0D, away.f_82481_);

            if (away.m_82556_() < 1.0E-4D) {
                away = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
            }

            away = away.m_82541_();

            if (isGentleFistHeavy(animation) || isKick) {
                return new Vec3(away.f_82479_ * 1.35D, 0.35D, away.f_82481_ * 1.35D);
            }

            if (isGentleFistUppercut(animation) || isUppercut) {
                return new Vec3(look.f_82479_ * 0.35D, 1.25D + extraLaunch * 0.25D, look.f_82481_ * 0.35D);
            }

            return new Vec3(away.f_82479_ * 0.35D, 0.15D, away.f_82481_ * 0.35D);
        }

        if (isPerfectToadSage(player) && isFrogKumiteAnim(animation)) {
            Vec3 away = target.m_20182_().m_82546_(player.m_20182_());
            away = new Vec3(away.f_82479_, 0.0D, away.f_82481_);

            if (away.m_82556_() < 1.0E-4D) {
                away = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
            }

            away = away.m_82541_();

            if (isFrogKickAnim(animation)) {
                // Kick: long launch with slight upward lift.
                return new Vec3(away.f_82479_ * 1.80D, 0.48D, away.f_82481_ * 1.80D);
            }

            if (isUppercut) {
                // Uppercut: boosts them into the air so air combos can follow.
                return new Vec3(look.f_82479_ * 0.55D, 1.35D + extraLaunch * 0.35D, look.f_82481_ * 0.55D);
            }

            // Left punch: slight knockback/stagger.
            return new Vec3(away.f_82479_ * 1.00D, 0.24D, away.f_82481_ * 1.00D);
        }

        if (isKick) return new Vec3(look.f_82479_ * 1.20D, 0.40D, look.f_82481_ * 1.20D);
        if (isUppercut) return new Vec3(look.f_82479_ * 0.40D, 1.20D + extraLaunch * 0.30D, look.f_82481_ * 0.40D);

        return new Vec3(look.f_82479_ * 0.50D, 0.25D, look.f_82481_ * 0.50D);
    }

    private static AttackHeight getAttackHeight(Player attacker, boolean isKick, boolean isUppercut, String animation) {
        // Kicks and the Inuzuka leg slash are low.
        // Uppercuts, other Inuzuka slashes and standing punches are high.
        // Crouching turns normal punches into low attacks.

        if (INUZUKA_SLASH_3.equals(animation)) return AttackHeight.LOW;
        if (INUZUKA_SLASH_2.equals(animation) || INUZUKA_SLASH_1.equals(animation) || INUZUKA_SLASH_4.equals(animation)) return AttackHeight.HIGH;

        if (isKick || isGentleFistHeavy(animation)) return AttackHeight.LOW;
        if (isUppercut || isGentleFistUppercut(animation)) return AttackHeight.HIGH;

        return attacker.m_6047_() ? AttackHeight.LOW : AttackHeight.HIGH;
    }

    /**
     * A crouching defender guards low and a standing one guards high, the same crouch rule
     * getAttackHeight uses for normal punches.
     */
    private static AttackHeight getGuardHeight(Player defender) {
        return defender.m_6047_() ? AttackHeight.LOW : AttackHeight.HIGH;
    }

    /**
     * Perfect when the guard began at most 6 ticks ago: for a guard started at tick 100, a strike
     * at tick 106 is perfect and one at 107 is not. When no start tick is stored, the current tick
     * is written as the start, so this strike counts as perfect and later strikes are measured
     * from it.
     */
    private static boolean isPerfectKenjutsuBlockTiming(ServerPlayer defender, long now) {
        CompoundTag tag = defender.getPersistentData();

        long blockStart = tag.m_128454_(COMBAT_BLOCK_START_TICK);

        if (blockStart <= 0L) {
            // Fallback: a block without a recorded start tick counts as just started.
            tag.m_128379_(COMBAT_BLOCK_ACTIVE, true);
            tag.m_128356_(COMBAT_BLOCK_START_TICK, now);
            return true;
        }

        return now - blockStart <= PERFECT_KENJUTSU_BLOCK_WINDOW_TICKS;
    }

    /**
     * Extends StunnedUntil to now + ticks, never shortens a longer stun, then syncs. Null inputs
     * or non-positive ticks do nothing. The other stun writers in this file overwrite the value
     * directly.
     */
    private static void setCombatStun(ServerPlayer player, Player_Capability.PlayerVariables vars, long now, int ticks) {
        if (player == null || vars == null || ticks <= 0) return;

        long oldStun = getLongSafe(vars, "StunnedUntil", 0L);
        vars.setData("StunnedUntil", Long.class.getName(), Math.max(oldStun, now + ticks));
        vars.sync(player);
    }

    /**
     * Pushes the attacker 0.45 horizontally away from the defender with a 0.08 lift. When they
     * overlap, the defender's look gives the direction.
     */
    private static void knockAttackerOffPerfectBlock(ServerPlayer attacker, ServerPlayer defender) {
        Vec3 away = attacker.m_20182_().m_82546_(defender.m_20182_());
        away = new Vec3(away.f_82479_, 0.0D, away.f_82481_);

        if (away.m_82556_() < 1.0E-4D) {
            Vec3 look = defender.m_20154_();
            away = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        }

        away = away.m_82541_();
        attacker.m_5997_(away.f_82479_ * 0.45D, 0.08D, away.f_82481_ * 0.45D);
        attacker.f_19812_ = true;
        attacker.f_19864_ = true;
    }

    /**
     * Rewards a parry: the attacker is stunned 8 ticks and knocked back, the defender gets 2
     * Kenjutsu XP, and both see an action-bar message. handle() then wears the attacker's weapon
     * by 1 and skips the hit on this defender.
     */
    private static void applyPerfectKenjutsuBlock(ServerLevel level, ServerPlayer attacker, ServerPlayer defender, long now) {
        Player_Capability.PlayerVariables attackerVars = CapabilityUtils.getPlayerVariables(attacker);
        setCombatStun(attacker, attackerVars, now, PERFECT_KENJUTSU_BLOCK_ATTACKER_STUN);

        Player_Capability.PlayerVariables defenderVars = CapabilityUtils.getPlayerVariables(defender);
        handleKenjutsuXpGain(defender, defenderVars, 2);
        knockAttackerOffPerfectBlock(attacker, defender);

        Vec3 center = defender.m_20182_().m_82520_(0.0D, defender.m_20206_() * 0.65D, 0.0D);

        level.m_5594_(null, defender.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.25F, 1.35F);
        level.m_5594_(null, defender.m_20183_(), SoundEvents.f_12314_, SoundSource.PLAYERS, 0.75F, 1.15F);

        level.m_8767_(ParticleTypes.f_123797_, center.f_82479_, center.f_82480_, center.f_82481_, 18, 0.35D, 0.30D, 0.35D, 0.10D);

        level.m_8767_(ParticleTypes.f_123766_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);

        defender.m_5661_(Component.m_237113_("§aPerfect weapon block!"), true);
        attacker.m_5661_(Component.m_237113_("§eYour weapon strike was parried!"), true);
    }

    /**
     * Stuns the defender for 45 or 70 ticks and adds two effects lasting half the stun, with a
     * floor of 20 ticks (22 or 35 here). The message names the first failing reason, in the order
     * missing weapon, wrong height, bad timing. The strike itself is not stopped, so the hit still
     * lands on a stunned defender.
     */
    private static void applyFailedKenjutsuBlock(ServerLevel level, ServerPlayer defender,
                                                 Player_Capability.PlayerVariables defenderVars,
                                                 AttackHeight neededHeight, boolean timingOk,
                                                 boolean heightOk, boolean hasWeaponGuard,
                                                 long now, boolean heavy) {
        int stunTicks = heavy ? FAILED_KENJUTSU_BLOCK_HEAVY_STUN : FAILED_KENJUTSU_BLOCK_LIGHT_STUN;

        setCombatStun(defender, defenderVars, now, stunTicks);

        defender.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Math.max(20, stunTicks / 2), 1, false, false));
        defender.m_7292_(new MobEffectInstance(MobEffects.f_19613_, Math.max(20, stunTicks / 2), 0, false, false));

        level.m_5594_(null, defender.m_20183_(), SoundEvents.f_12347_, SoundSource.PLAYERS, 1.10F, 0.75F);

        level.m_8767_(ParticleTypes.f_123797_, defender.m_20185_(), defender.m_20186_() + defender.m_20206_() * 0.65D,
                defender.m_20189_(), heavy ? 24 : 14, 0.35D, 0.35D, 0.35D, 0.12D);

        String reason;

        if (!hasWeaponGuard) {
            reason = "§cYou need a weapon out to guard weapon attacks!";
        } else if (!heightOk) {
            reason = neededHeight == AttackHeight.LOW
                    ? "§cWrong guard! Crouch to block low."
                    : "§cWrong guard! Stand to block high.";
        } else if (!timingOk) {
            reason = "§cBad guard timing!";
        } else {
            reason = "§cGuard broken!";
        }

        defender.m_5661_(Component.m_237113_(reason), true);
    }

    /**
     * A defender who is not blocking lets the strike through untouched. A perfect parry needs all
     * three: a weapon in either hand, guard height equal to attack height, and a guard started
     * within the window; anything less is a failed block. The timing check runs even when an
     * earlier check failed, so it can record a start tick as a side effect.
     */
    private static CombatBlockResult resolveKenjutsuWeaponBlock(ServerLevel level, ServerPlayer attacker,
                                                                ServerPlayer defender,
                                                                Player_Capability.PlayerVariables defenderVars,
                                                                AttackHeight attackHeight, long now,
                                                                boolean heavy) {
        if (!getBooleanSafe(defenderVars, "isBlocking", false)) {
            return CombatBlockResult.NOT_BLOCKING;
        }

        boolean hasWeaponGuard = canUseWeaponGuard(defender);
        boolean heightOk = getGuardHeight(defender) == attackHeight;
        boolean timingOk = isPerfectKenjutsuBlockTiming(defender, now);

        if (hasWeaponGuard && heightOk && timingOk) {
            applyPerfectKenjutsuBlock(level, attacker, defender, now);
            return CombatBlockResult.PERFECT;
        }

        applyFailedKenjutsuBlock(level, defender, defenderVars, attackHeight, timingOk, heightOk, hasWeaponGuard, now, heavy);
        return CombatBlockResult.FAILED;
    }

    /**
     * Runs every player tick. It writes the start tick only on the change into blocking and
     * removes both tags once isBlocking is false. A held guard keeps its original start, so the
     * perfect window renews only after the guard is released.
     */
    private static void trackCombatBlockTiming(ServerPlayer player, long now) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        CompoundTag tag = player.getPersistentData();

        if (getBooleanSafe(vars, "isBlocking", false)) {
            if (!tag.m_128471_(COMBAT_BLOCK_ACTIVE)) {
                tag.m_128379_(COMBAT_BLOCK_ACTIVE, true);
                tag.m_128356_(COMBAT_BLOCK_START_TICK, now);
            }
            return;
        }

        tag.m_128473_(COMBAT_BLOCK_ACTIVE);
        tag.m_128473_(COMBAT_BLOCK_START_TICK);
    }

    /**
     * Weapon version of the block punch. Blocks in the three tags of the first check give 5 XP.
     * Blocks in the f_144282_ tag that pass m_60834_ need Kenjutsu 350, 90 or 20 depending on
     * their tag; below that the player is hurt, and for the two higher tiers also stunned. Any
     * other block gives 1 XP. Every XP gain costs 1 durability, and sound and particles always
     * play.
     */
    private static void handleKenjutsuBlockHit(ServerLevel serverLevel, ServerPlayer player,
                                               Player_Capability.PlayerVariables vars,
                                               BlockState hitBlock, BlockPos hitPos) {
        int kenjutsu = getIntSafe(vars, "Kenjutsu", 0);
        int xpGain = 0;

        if (hitBlock.m_204336_(BlockTags.f_13106_) || hitBlock.m_204336_(BlockTags.f_13089_) || hitBlock.m_204336_(BlockTags.f_13029_)) {
            xpGain = 5;
        } else if (hitBlock.m_204336_(BlockTags.f_144282_) && hitBlock.m_60834_()) {
            if (hitBlock.m_204336_(BlockTags.f_144284_)) {
                if (kenjutsu < 350) {
                    xpGain = 0;
                    setCombatStun(player, vars, serverLevel.m_46467_(), 20);
                    player.m_6469_(player.m_269291_().m_269264_(), 4.0F);
                } else {
                    xpGain = 45;
                }
            } else if (hitBlock.m_204336_(BlockTags.f_144285_)) {
                if (kenjutsu < 90) {
                    xpGain = 0;
                    setCombatStun(player, vars, serverLevel.m_46467_(), 15);
                    player.m_6469_(player.m_269291_().m_269264_(), 2.5F);
                } else {
                    xpGain = 18;
                }
            } else if (kenjutsu < 20) {
                xpGain = 0;
                player.m_6469_(player.m_269291_().m_269264_(), 1.5F);
            } else {
                xpGain = 8;
            }
        } else {
            xpGain = 1;
        }

        if (xpGain > 0) {
            handleKenjutsuXpGain(player, vars, xpGain);
            hurtHeldWeapon(player, 1);
        }

        serverLevel.m_5594_(null, hitPos, SoundEvents.f_12317_, SoundSource.PLAYERS, 0.85F, 1.05F);
        serverLevel.m_8767_(ParticleTypes.f_123766_, hitPos.m_123341_() + 0.5D, hitPos.m_123342_() + 0.5D, hitPos.m_123343_() + 0.5D, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        serverLevel.m_8767_(ParticleTypes.f_123797_, hitPos.m_123341_() + 0.5D, hitPos.m_123342_() + 0.5D, hitPos.m_123343_() + 0.5D, 8, 0.25D, 0.25D, 0.25D, 0.08D);
    }

    /**
     * Requires a heavy kunai or sword strike, a living target that fails the m_20147_ check, an
     * attacker outside their 80-tick cooldown, neither fighter still locked, and a squared
     * distance of at most 10, about 3.16 blocks.
     */
    private static boolean canStartWeaponFinisher(ServerPlayer attacker, LivingEntity target, long now, boolean heavyWeaponStrike) {
        if (!heavyWeaponStrike) return false;
        if (target == null || !target.m_6084_()) return false;
        if (target.m_20147_()) return false;

        CompoundTag attackerTag = attacker.getPersistentData();
        long lastFinisher = attackerTag.m_128454_(WEAPON_FINISHER_LAST_TICK);

        // A last tick of 0 means the attacker has never used a finisher, so the cooldown does not
        // block them.
        if (lastFinisher > 0L && now - lastFinisher < WEAPON_FINISHER_COOLDOWN_TICKS) return false;
        if (attackerTag.m_128454_(WEAPON_FINISHER_LOCK_UNTIL) > now) return false;
        if (target.getPersistentData().m_128454_(WEAPON_FINISHER_LOCK_UNTIL) > now) return false;

        return attacker.m_20280_(target) <= 10.0D;
    }

    /**
     * Stores the entity's current position, yaw and pitch with an end tick, then zeroes its
     * motion; tickWeaponFinisherLock reapplies these every tick. It must be called after the
     * placement and facing steps so the stored pose is the staged one.
     */
    private static void lockEntityForWeaponFinisher(LivingEntity entity, long now, int ticks) {
        CompoundTag tag = entity.getPersistentData();
        tag.m_128356_(WEAPON_FINISHER_LOCK_UNTIL, now + ticks);
        tag.m_128347_(WEAPON_FINISHER_LOCK_X, entity.m_20185_());
        tag.m_128347_(WEAPON_FINISHER_LOCK_Y, entity.m_20186_());
        tag.m_128347_(WEAPON_FINISHER_LOCK_Z, entity.m_20189_());
        tag.m_128350_(WEAPON_FINISHER_LOCK_YAW, entity.m_146908_());
        tag.m_128350_(WEAPON_FINISHER_LOCK_PITCH, entity.m_146909_());

        entity.m_20256_(Vec3.f_82478_);
        entity.f_19812_ = true;
        entity.f_19864_ = true;
        entity.f_19789_ = 0.0F;
    }

    /**
     * Turns an entity toward another's eye position. Yaw is atan2(dz, dx) in degrees minus 90, so
     * a focus straight along +Z gives 0. Pitch is negative when the focus is higher. The same yaw
     * and pitch are written to every rotation field and setter below.
     */
    private static void lookAtEntityForFinisher(LivingEntity entity, Entity focus) {
        double dx = focus.m_20185_() - entity.m_20185_();
        double dz = focus.m_20189_() - entity.m_20189_();
        double dy = focus.m_20188_() - entity.m_20188_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);

        float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, horizontal) * (180.0D / Math.PI));

        entity.m_146922_(yaw);
        entity.m_146926_(pitch);
        entity.f_19859_ = yaw;
        entity.f_19860_ = pitch;
        entity.m_5616_(yaw);
        entity.f_20886_ = yaw;
        entity.m_5618_(yaw);
        entity.f_20884_ = yaw;
    }

    private static void sendWeaponFinisherCameraLock(ServerPlayer viewer, Entity attacker, Entity target) {
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> viewer),
                new SCLockCombatCameraPacket(WEAPON_FINISHER_TICKS, attacker.m_19879_(), target.m_19879_())
        );
    }

    /**
     * Stages the finisher in a fixed order: record the cooldown tick, place the attacker 1.15
     * blocks from the target, face both at each other, lock both poses for 55 ticks. Both are
     * stunned 60 ticks so the stun outlasts the lock; ninja targets use their own stun. Damage is
     * scaled and dealt last, and the method returns true even if it did not land, so handle()
     * skips the normal hit.
     */
    private static boolean tryStartWeaponFinisher(ServerLevel level, ServerPlayer attacker, LivingEntity target,
                                                  Player_Capability.PlayerVariables attackerVars,
                                                  long now, boolean heavyWeaponStrike) {
        if (!canStartWeaponFinisher(attacker, target, now, heavyWeaponStrike)) return false;

        attacker.getPersistentData().m_128356_(WEAPON_FINISHER_LAST_TICK, now);

        Vec3 dir = target.m_20182_().m_82546_(attacker.m_20182_());
        dir = new Vec3(dir.f_82479_, 0.0D, dir.f_82481_);
        if (dir.m_82556_() < 1.0E-4D) {
            Vec3 look = attacker.m_20154_();
            dir = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        }
        dir = dir.m_82541_();

        Vec3 targetPos = target.m_20182_();
        // dir points from attacker to target, so subtracting it places the attacker 1.15 blocks
        // back toward where they stood. The target's own Y is used for both fighters.
        Vec3 attackerPos = targetPos.m_82546_(dir.m_82490_(WEAPON_FINISHER_ATTACKER_DISTANCE));

        attacker.m_6021_(attackerPos.f_82479_, target.m_20186_(), attackerPos.f_82481_);
        target.m_6021_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);

        lookAtEntityForFinisher(attacker, target);
        lookAtEntityForFinisher(target, attacker);

        lockEntityForWeaponFinisher(attacker, now, WEAPON_FINISHER_TICKS);
        lockEntityForWeaponFinisher(target, now, WEAPON_FINISHER_TICKS);

        setCombatStun(attacker, attackerVars, now, WEAPON_FINISHER_TICKS + 5);

        if (target instanceof ServerPlayer targetPlayer) {
            Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);
            setCombatStun(targetPlayer, targetVars, now, WEAPON_FINISHER_TICKS + 5);
            sendWeaponFinisherCameraLock(targetPlayer, attacker, target);
        } else if (target instanceof NinjaEntity ninjaTarget) {
            ninjaTarget.applyTaijutsuStun(WEAPON_FINISHER_TICKS + 5);
        }

        sendWeaponFinisherCameraLock(attacker, attacker, target);

        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> attacker),
                new SCAnimationPacket(WEAPON_FINISHER_ATTACKER_ANIMATION, attacker.m_19879_())
        );

        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                new SCAnimationPacket(WEAPON_FINISHER_TARGET_ANIMATION, target.m_19879_())
        );

        int taijutsu = getIntSafe(attackerVars, "Taijutsu", 0);
        int jinStage = getIntSafe(attackerVars, "JinAppliedStage", 0);
        float damage = applyCombatAndJinScaling(attacker, attackerVars, taijutsu, jinStage, WEAPON_FINISHER_BASE_DAMAGE, true);

        boolean landed = target.m_6469_(attacker.m_269291_().m_269075_(attacker), damage);

        if (landed) {
            applyYukiFrostbite(attacker, target, attackerVars, true, false, WEAPON_FINISHER_ATTACKER_ANIMATION);
        }

        hurtHeldWeapon(attacker, 2);
        // Weapon wear and XP are applied whether or not the damage landed: 8 XP against players, 5
        // otherwise.
        handleKenjutsuXpGain(attacker, attackerVars, target instanceof Player ? 8 : 5);

        level.m_5594_(null, attacker.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 1.35F, 0.75F);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.85F);

        Vec3 center = attacker.m_20182_().m_82549_(target.m_20182_()).m_82490_(0.5D).m_82520_(0.0D, 1.0D, 0.0D);
        level.m_8767_(ParticleTypes.f_123797_, center.f_82479_, center.f_82480_, center.f_82481_, 34, 0.45D, 0.35D, 0.45D, 0.16D);
        level.m_8767_(ParticleTypes.f_123766_, center.f_82479_, center.f_82480_, center.f_82481_, 2, 0.0D, 0.0D, 0.0D, 0.0D);
        level.m_8767_(ParticleTypes.f_123796_, center.f_82479_, center.f_82480_, center.f_82481_, 14, 0.35D, 0.25D, 0.35D, 0.04D);

        return true;
    }

    /**
     * Returns true while the lock holds, which makes onPlayerTick skip the clash hold for that
     * tick. Once the end tick has passed or the entity is dead, it removes every lock tag and
     * returns false. Otherwise it puts the entity back at the stored position, zeroes its motion
     * and reapplies the stored rotation.
     */
    private static boolean tickWeaponFinisherLock(LivingEntity entity, ServerLevel level, long now) {
        CompoundTag tag = entity.getPersistentData();
        long lockUntil = tag.m_128454_(WEAPON_FINISHER_LOCK_UNTIL);

        if (lockUntil <= 0L) return false;

        if (now > lockUntil || !entity.m_6084_()) {
            tag.m_128473_(WEAPON_FINISHER_LOCK_UNTIL);
            tag.m_128473_(WEAPON_FINISHER_LOCK_X);
            tag.m_128473_(WEAPON_FINISHER_LOCK_Y);
            tag.m_128473_(WEAPON_FINISHER_LOCK_Z);
            tag.m_128473_(WEAPON_FINISHER_LOCK_YAW);
            tag.m_128473_(WEAPON_FINISHER_LOCK_PITCH);
            entity.f_19789_ = 0.0F;
            return false;
        }

        double x = tag.m_128459_(WEAPON_FINISHER_LOCK_X);
        double y = tag.m_128459_(WEAPON_FINISHER_LOCK_Y);
        double z = tag.m_128459_(WEAPON_FINISHER_LOCK_Z);
        float yaw = tag.m_128457_(WEAPON_FINISHER_LOCK_YAW);
        float pitch = tag.m_128457_(WEAPON_FINISHER_LOCK_PITCH);

        entity.m_6021_(x, y, z);
        entity.m_20256_(Vec3.f_82478_);
        entity.m_146922_(yaw);
        entity.m_146926_(pitch);
        entity.f_19859_ = yaw;
        entity.f_19860_ = pitch;
        entity.m_5616_(yaw);
        entity.f_20886_ = yaw;
        entity.m_5618_(yaw);
        entity.f_20884_ = yaw;
        entity.f_19812_ = true;
        entity.f_19864_ = true;
        entity.f_19789_ = 0.0F;
        return true;
    }

    private static TaijutsuClashType getClashType(boolean isKick, boolean isUppercut) {
        if (isUppercut) return TaijutsuClashType.NONE;
        if (isKick) return TaijutsuClashType.KICK;
        return TaijutsuClashType.PUNCH;
    }

    /**
     * For both clash participants, all four entity checks must be false.
     */
    private static boolean isMidAir(LivingEntity entity) {
        return !entity.m_20096_() && !entity.m_20069_() && !entity.m_20077_() && !entity.m_20159_();
    }

    /**
     * handle() stores this before its cooldown check. The newest punch or kick request, accepted
     * or not, is therefore what an opponent's request is compared against.
     */
    private static void rememberTaijutsuAttack(ServerPlayer player, String animation, TaijutsuClashType type, long now) {
        if (type == TaijutsuClashType.NONE) return;

        CompoundTag tag = player.getPersistentData();
        tag.m_128359_(TAI_CLASH_ANIM, animation == null ? "" : animation);
        tag.m_128359_(TAI_CLASH_TYPE, type.name());
        tag.m_128356_(TAI_CLASH_TICK, now);
    }

    /**
     * Reads the target's stored attack. It must be within 8 ticks of now and of the same type, and
     * an unknown stored type name counts as no match. When both animation names are known they
     * must be equal; if either is empty, the type alone is enough.
     */
    private static boolean sameClashMove(String attackerAnim, TaijutsuClashType attackerType, ServerPlayer target, long now) {
        CompoundTag tag = target.getPersistentData();
        long targetTick = tag.m_128454_(TAI_CLASH_TICK);

        if (targetTick <= 0L) return false;
        if (now - targetTick > TAI_CLASH_WINDOW_TICKS) return false;

        String targetTypeName = tag.m_128461_(TAI_CLASH_TYPE);
        if (targetTypeName.isEmpty()) return false;

        TaijutsuClashType targetType;
        try {
            targetType = TaijutsuClashType.valueOf(targetTypeName);
        } catch (IllegalArgumentException ignored) {
            return false;
        }

        if (targetType != attackerType) return false;

        String targetAnim = tag.m_128461_(TAI_CLASH_ANIM);

        // Prefer exact animation match, but a missing animation on either side still clashes by type.
        if (attackerAnim == null || attackerAnim.isEmpty() || targetAnim == null || targetAnim.isEmpty()) {
            return true;
        }

        return attackerAnim.equals(targetAnim);
    }

    /**
     * Records the player's current position and the hold's end tick. onPlayerTick puts the player
     * back there every tick until the hold ends, which keeps a mid-air player from falling.
     */
    private static void holdPlayerInAir(ServerPlayer player, long now, int ticks) {
        CompoundTag tag = player.getPersistentData();
        tag.m_128356_(TAI_CLASH_HOLD_UNTIL, now + ticks);
        tag.m_128347_(TAI_CLASH_HOLD_X, player.m_20185_());
        tag.m_128347_(TAI_CLASH_HOLD_Y, player.m_20186_());
        tag.m_128347_(TAI_CLASH_HOLD_Z, player.m_20189_());
    }

    /**
     * Turns two simultaneous same-type air strikes into a 20-tick freeze for both players, with no
     * damage. Both must be mid-air, within 4.25 blocks and in mutual line of sight, and the
     * target's stored attack must match. A true result makes handle() skip the normal hit on that
     * target.
     */
    private static boolean tryTaijutsuClash(ServerLevel level, ServerPlayer attacker, ServerPlayer target,
                                            String attackerAnim, TaijutsuClashType attackerType, long now) {
        if (attackerType == TaijutsuClashType.NONE) return false;
        if (!isMidAir(attacker) || !isMidAir(target)) return false;
        if (attacker.m_20280_(target) > TAI_CLASH_MAX_DISTANCE * TAI_CLASH_MAX_DISTANCE) return false;
        if (!attacker.m_142582_(target) || !target.m_142582_(attacker)) return false;
        if (!sameClashMove(attackerAnim, attackerType, target, now)) return false;

        CompoundTag attackerTag = attacker.getPersistentData();
        CompoundTag targetTag = target.getPersistentData();

        // Prevent double-processing from both attacker and defender packets in the same exact tick.
        if (attackerTag.m_128454_(TAI_CLASH_USED_TICK) == now || targetTag.m_128454_(TAI_CLASH_USED_TICK) == now) {
            return true;
        }

        // Both players get the tick, so whichever packet is processed second in the same tick
        // finds it and returns true without repeating the effects.
        attackerTag.m_128356_(TAI_CLASH_USED_TICK, now);
        targetTag.m_128356_(TAI_CLASH_USED_TICK, now);

        Vec3 center = attacker.m_20182_().m_82549_(target.m_20182_()).m_82490_(0.5D).m_82520_(0.0D, 1.0D, 0.0D);

        holdPlayerInAir(attacker, now, TAI_CLASH_HOLD_TICKS);
        holdPlayerInAir(target, now, TAI_CLASH_HOLD_TICKS);

        attacker.m_20256_(Vec3.f_82478_);
        target.m_20256_(Vec3.f_82478_);

        attacker.f_19812_ = true;
        target.f_19812_ = true;
        attacker.f_19864_ = true;
        target.f_19864_ = true;
        attacker.f_19789_ = 0.0F;
        target.f_19789_ = 0.0F;

        Player_Capability.PlayerVariables attackerVars = CapabilityUtils.getPlayerVariables(attacker);
        Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(target);
        // Both stuns are set to the hold end, overwriting any longer stun already stored.
        long stunEnd = now + TAI_CLASH_HOLD_TICKS;

        if (attackerVars != null) {
            attackerVars.setData("StunnedUntil", Long.class.getName(), stunEnd);
            attackerVars.sync(attacker);
        }

        if (targetVars != null) {
            targetVars.setData("StunnedUntil", Long.class.getName(), stunEnd);
            targetVars.sync(target);
        }

        level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.2F, 0.85F);
        level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_12314_, SoundSource.PLAYERS, 0.9F, 0.65F);

        level.m_8767_(ParticleTypes.f_123797_, center.f_82479_, center.f_82480_, center.f_82481_, 36, 0.45D, 0.35D, 0.45D, 0.12D);
        level.m_8767_(ParticleTypes.f_123796_, center.f_82479_, center.f_82480_, center.f_82481_, 18, 0.35D, 0.25D, 0.35D, 0.06D);

        attacker.m_5661_(Component.m_237113_("§eTaijutsu clash!"), true);
        target.m_5661_(Component.m_237113_("§eTaijutsu clash!"), true);

        return true;
    }

    // Handle
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        // The combat work is queued with enqueueWork, so it runs later on the server thread and
        // not in this call.
        NetworkEvent.Context context = contextSupplier.get();

        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            Level currentLevel = player.m_9236_();
            if (!(currentLevel instanceof ServerLevel serverLevel)) return;

            // Training blocks consume the strike before any cooldown, animation or combat step.
            if (TaijutsuSpeedTrainingHandler.handleTrainingAttack(player, this.isKick, this.animation)) {
                return;
            }

            boolean rasenganActive = NinjutsuReleaseItem.RasenganJutsu.isRasenganActive(player);
            boolean chidoriActive = NinjutsuReleaseItem.ChidoriJutsu.isChidoriActive(player);

            // Rasengan takes precedence: with both active, Chidori is stopped.
            if (rasenganActive && chidoriActive) {
                NinjutsuReleaseItem.ChidoriJutsu.stopChidori(player);
                chidoriActive = false;
            }

            // An active hand jutsu forces a plain right punch. The strike then uses light-punch
            // reach, cooldown and damage, and can reach the hand-jutsu branch below.
            boolean handJutsuActive = rasenganActive || chidoriActive;
            boolean isKick = handJutsuActive ? false : this.isKick;
            boolean isUppercut = handJutsuActive ? false : this.isUppercut;
            String requestedAnimation = handJutsuActive ? "punch_right1" : this.animation;

            // Riding a Taisa, a player-transformation Shukaku or a summon hands the whole request
            // to the mount, before any cooldown here is checked.
            if (tryMountedRidableTaijutsu(player, isKick, isUppercut, requestedAnimation)) return;

            String resolvedAnimation = resolveInuzukaAttackAnimation(player, isKick, isUppercut, requestedAnimation);
            resolvedAnimation = resolveGentleFistAttackAnimation(player, isKick, isUppercut, resolvedAnimation);

            // Reapplied because the Inuzuka and Gentle Fist resolvers can replace punch_right1
            // with their own light moves.
            if (handJutsuActive) {
                resolvedAnimation = "punch_right1";
            }

            final String attackAnimation = resolvedAnimation;

            Vec3 look = player.m_20154_().m_82541_();
            Vec3 eyePos = player.m_146892_();

            double forward = getAttackForwardDistance(player, isKick, isUppercut, attackAnimation);
            double hRadius = getAttackHorizontalRadius(player, isKick, isUppercut, attackAnimation);
            double vRadius = getAttackVerticalRadius(player, isKick, isUppercut, attackAnimation);

            // The box centre lies forward blocks from the eyes along the look. With the defaults
            // of 2.0 forward and 1.0 radii, the box is 2 blocks wide, deep and tall around a point
            // 2 blocks ahead.
            Vec3 frontCenter = eyePos.m_82549_(look.m_82490_(forward));

            AABB area = new AABB(
                    frontCenter.f_82479_ - hRadius,
                    frontCenter.f_82480_ - vRadius,
                    frontCenter.f_82481_ - hRadius,
                    frontCenter.f_82479_ + hRadius,
                    frontCenter.f_82480_ + vRadius,
                    frontCenter.f_82481_ + hRadius
            );

            // A candidate must be alive, fail the m_20147_ check, be damageable under squad rules,
            // not be the player's mount or a fellow passenger, and be in the player's line of
            // sight. The loop below handles candidates in the order this list returns them.
            List<LivingEntity> targets = serverLevel.m_6443_(
                    LivingEntity.class,
                    area,
                    e -> e != player
                            && e.m_6084_()
                            && !e.m_20147_()
                            && SquadCombatRules.canDamage(player, e)
                            && !isPlayerMountOrMountPassenger(player, e)
                            && player.m_142582_(e)
            );

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            // Akimichi and curse-mark state is read once per request and applies to every target.
            boolean akimichiRightArmHit = isAkimichiRightArmHit(vars, isKick, isUppercut, attackAnimation);
            boolean jiroboCurseMarkActive = isJiroboCurseMarkActive(vars);
            float jiroboDamageMult = getJiroboCurseMarkDamageMult(vars);

            int stunTicks = 0;
            int taijutsu = (int) vars.getData("Taijutsu", Integer.class.getName());

            // Example: Taijutsu 40 gives an extra launch of 1.0, which adds 0.30 to a plain
            // uppercut's lift and 0.22 to the Inuzuka uppercut slash.
            float extraLaunch = taijutsu * 0.025f; // Launch height scales with taijutsu level

            int jinStage = (Integer) vars.getData("JinAppliedStage", Integer.class.getName());
            float sageMult = getSageTaijutsuDamageMult(vars);
            long now = player.m_9236_().m_46467_();
            TaijutsuClashType clashType = getClashType(isKick, isUppercut);
            rememberTaijutsuAttack(player, attackAnimation, clashType, now);

            // Only kicks and kick animations use the right-click cooldown and its own timestamp.
            // Uppercuts and light punches share the left-click timestamp, so an uppercut delays the
            // next punch. A rejected request returns before the combo counters advance or any
            // animation is sent.
            if (isKick || isFrogKickAnim(attackAnimation) || isGentleFistHeavy(attackAnimation)) {
                // The timestamps are Long values. An attack passes when now minus the stored tick
                // is at least the cooldown: last use at tick 100 with a 7-tick cooldown allows
                // tick 107.
                long lastR = (Long) vars.getData("LastTaijutsuUseR", Long.class.getName());
                if (now - lastR < getTaijutsuCooldown(player, true)) return;
                vars.setData("LastTaijutsuUseR", Long.class.getName(), now);
            } else {
                long lastL = (Long) vars.getData("LastTaijutsuUseL", Long.class.getName());
                if (now - lastL < getTaijutsuCooldown(player, false)) return;
                vars.setData("LastTaijutsuUseL", Long.class.getName(), now);
            }
            // Combo parity advances only after the cooldown passed and before the sync, so the
            // next request sees the flipped value.
            advanceInuzukaLightCombo(player, attackAnimation);
            advanceGentleFistLightCombo(player, attackAnimation);
            vars.sync(player);

            // The attacker's animation is broadcast even when nothing is hit.
            if (attackAnimation != null && !attackAnimation.isEmpty()) {
                NinshuOrigins.PACKET_HANDLER.send(
                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                        new SCAnimationPacket(attackAnimation, player.m_19879_())
                );
            }

            // Hand jutsu fires only on light right-arm punches. The forced punch_right1 matches
            // because its name contains right.
            boolean isRightArmPunch = !isKick && !isUppercut && isRightArmAttackAnimation(attackAnimation);

            if (isRightArmPunch) {
                // The closest candidate by squared distance gets the jutsu. A successful entity or
                // block hit ends the whole request, skipping the normal hit, the propulsion and
                // the block punch.
                LivingEntity handJutsuTarget = getClosestHandJutsuTarget(player, targets);

                // Kamui-intangible targets cannot be hit by hand jutsu.
                boolean validTarget = handJutsuTarget != null
                        && !MangekyoReleaseItem.EyeSlotJutsu.isKamuiIntangible(handJutsuTarget);

                if (NinjutsuReleaseItem.RasenganJutsu.isRasenganActive(player)) {
                    if (validTarget && NinjutsuReleaseItem.RasenganJutsu.tryHitWithRasengan(player, handJutsuTarget)) return;
                    // When no entity takes the jutsu, it tries a block hit from a 4.5-block
                    // collider ray.
                    BlockHitResult blockHit = getHandJutsuBlockHit(serverLevel, player);
                    if (blockHit.m_6662_() == HitResult.Type.BLOCK
                            && NinjutsuReleaseItem.RasenganJutsu.tryHitBlockWithRasengan(player, blockHit)) return;
                } else if (NinjutsuReleaseItem.ChidoriJutsu.isChidoriActive(player)) {
                    if (validTarget && NinjutsuReleaseItem.ChidoriJutsu.tryHitWithChidori(player, handJutsuTarget)) return;
                    BlockHitResult blockHit = getHandJutsuBlockHit(serverLevel, player);
                    if (blockHit.m_6662_() == HitResult.Type.BLOCK
                            && NinjutsuReleaseItem.ChidoriJutsu.tryHitBlockWithChidori(player, blockHit)) return;
                }
            }

            // Inuzuka propulsion runs on every accepted slash, hit or miss, after the hand-jutsu
            // branch.
            applyInuzukaAttackerPropulsion(player, look, attackAnimation);

            // Punching blocks when no entity is in range
            if (targets.isEmpty()) {
                // Samples two points 1 and 2 blocks along the look from the eyes and uses the
                // first non-air one. A block farther away or lying between the two samples is not
                // found.
                BlockPos firstPos = BlockPos.m_274446_(eyePos.m_82549_(look.m_82490_(1.0D)));
                BlockState firstState = serverLevel.m_8055_(firstPos);

                BlockPos secondPos = BlockPos.m_274446_(eyePos.m_82549_(look.m_82490_(2.0D)));
                BlockState secondState = serverLevel.m_8055_(secondPos);

                BlockState hitBlock = null;
                BlockPos hitPos = null;

                if (!firstState.m_60795_()) {
                    hitBlock = firstState;
                    hitPos = firstPos;
                } else if (!secondState.m_60795_()) {
                    hitBlock = secondState;
                    hitPos = secondPos;
                }

                if (hitBlock != null) {
                    // A main-hand weapon sends the block hit to the Kenjutsu rules and skips the
                    // curse-mark terrain break.
                    if (isKenjutsuWeaponAttack(player) && hitPos != null) {
                        handleKenjutsuBlockHit(serverLevel, player, vars, hitBlock, hitPos);
                    } else {
                        if (jiroboCurseMarkActive && hitPos != null) {
                            applyJiroboTerrainPunch(serverLevel, player, vars, hitPos);
                        }

                        int xpGain = 0;

                        // Same tiers as the weapon version, with higher thresholds and
                        // self-damage. The three tiers need Taijutsu 500, 100 and 25; below those
                        // the player takes 8, 5 or 3, and above them the XP is 50, 20 or 10. Only
                        // the first tag group advances the punch_wood_lee quest.
                        if (hitBlock.m_204336_(BlockTags.f_13106_) || hitBlock.m_204336_(BlockTags.f_13089_) || hitBlock.m_204336_(BlockTags.f_13029_)) {
                            xpGain = 5;
                            QuestUtil.addProgress(player, "punch_wood_lee", 1);
                        } else if (hitBlock.m_204336_(BlockTags.f_144282_) && hitBlock.m_60834_()) {
                            if (hitBlock.m_204336_(BlockTags.f_144284_)) {
                                if (taijutsu < 500) {
                                    player.m_6469_(player.m_269291_().m_269264_(), 8.0F);
                                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12323_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                    xpGain = 0;
                                } else {
                                    xpGain = 50;
                                }
                            } else if (hitBlock.m_204336_(BlockTags.f_144285_)) {
                                if (taijutsu < 100) {
                                    player.m_6469_(player.m_269291_().m_269264_(), 5.0F);
                                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12323_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                    xpGain = 0;
                                } else {
                                    xpGain = 20;
                                }
                            } else if (taijutsu < 25) {
                                player.m_6469_(player.m_269291_().m_269264_(), 3.0F);
                                serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12323_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                xpGain = 0;
                            } else {
                                xpGain = 10;
                            }
                        } else {
                            xpGain = 1;
                        }

                        // handleCombatXpGain checks the held item again; on this path it is never
                        // a weapon, so the XP always goes to Taijutsu.
                        if (xpGain > 0) handleCombatXpGain(player, vars, xpGain);
                    }
                }
            }

            // Every candidate is processed in turn, and each continue below ends the strike for
            // that target only.
            for (LivingEntity target : targets) {
                // Kamui-intangible targets take no hit or knockback.
                if (MangekyoReleaseItem.EyeSlotJutsu.isKamuiIntangible(target)) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123760_,
                            target.m_20185_(),
                            target.m_20186_() + target.m_20206_() * 0.5D,
                            target.m_20189_(),
                            10,
                            0.35D,
                            0.45D,
                            0.35D,
                            0.04D
                    );

                    serverLevel.m_5594_(
                            null,
                            target.m_20183_(),
                            SoundEvents.f_11852_,
                            SoundSource.PLAYERS,
                            0.25f,
                            1.85f
                    );

                    continue;
                }

                // Clashes are checked before guards and damage, and only against players.
                if (target instanceof ServerPlayer targetPlayer
                        && tryTaijutsuClash(serverLevel, player, targetPlayer, attackAnimation, clashType, now)) {
                    continue;
                }

                String hitReactAnim = getHitReactAnimation(attackAnimation, isKick, isUppercut);

                // Gentle Fist effects need both the active state and a Gentle Fist animation. With
                // a weapon in hand the resolver keeps the requested name, so these flags stay
                // false unless the client itself sent a Gentle Fist name.
                boolean gentleFist = isGentleFistActive(vars) && isGentleFistAnim(attackAnimation);
                boolean gentleHeavy = gentleFist && (isGentleFistHeavy(attackAnimation) || isKick);
                boolean gentleUppercut = gentleFist && (isGentleFistUppercut(attackAnimation) || isUppercut);
                // Inuzuka slashes are skipped for weapon attacks even when the animation is a
                // slash name.
                boolean inuzukaSlash = isInuzuka(vars) && isInuzukaSlashAnimation(attackAnimation) && !isKenjutsuWeaponAttack(player);
                boolean heavyWeaponFinisherStrike = isHeavyWeaponFinisherStrike(player, isKick, isUppercut, attackAnimation);

                // Weapon strikes on players go through the guard check first. A perfect parry
                // costs the attacker 1 durability and ends the strike on this target. A failed
                // guard adds the defender's stun, and then the hit proceeds normally.
                if (isKenjutsuWeaponAttack(player) && target instanceof ServerPlayer targetPlayer) {
                    Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);
                    AttackHeight attackHeight = getAttackHeight(player, isKick, isUppercut, attackAnimation);

                    // Counts as heavy for the failed-guard stun: any kick or uppercut, or the
                    // Gentle Fist kick.
                    boolean heavyBlockWeaponStrike = isKick || isUppercut || gentleHeavy || isGentleFistHeavy(attackAnimation);
                    CombatBlockResult blockResult = resolveKenjutsuWeaponBlock(serverLevel, player, targetPlayer, targetVars,
                            attackHeight, now, heavyBlockWeaponStrike);

                    if (blockResult == CombatBlockResult.PERFECT) {
                        hurtHeldWeapon(player, 1);
                        continue;
                    }
                }

                // A finisher replaces the normal hit. canStartWeaponFinisher returns false for
                // every strike that is not heavy or not made with a kunai or sword, so ordinary
                // hits fall through.
                if (tryStartWeaponFinisher(serverLevel, player, target, vars, now, heavyWeaponFinisherStrike)) {
                    continue;
                }

                if (inuzukaSlash) {
                    handleInuzukaSlash(serverLevel, player, target, vars, attackAnimation, taijutsu, jinStage, sageMult, jiroboDamageMult, extraLaunch, hitReactAnim);
                    continue;
                }

                // Knockback is added first. Damage is then scaled as heavy from a base of 7.50 for
                // the Gentle Fist kick, 6.50 for the Frog kick, or 4.00 otherwise, and the sage,
                // Frog bonus and curse-mark factors multiply in. Example: a plain kick at Taijutsu
                // 10 with nothing else active deals 4.0 × 2.0 = 8.0.
                if (isKick) {
                    stunTicks = gentleHeavy ? 35 : 30;

                    Vec3 push = getFrogKumitePush(player, look, target, true, false, attackAnimation, extraLaunch);
                    target.m_5997_(push.f_82479_, push.f_82480_, push.f_82481_);
                    target.f_19864_ = true;
                    target.f_19812_ = true;

                    // Frog Kumite kick hits harder.
                    float baseKick = gentleHeavy
                            ? 7.50f
                            : (isPerfectToadSage(player) && isFrogKickAnim(attackAnimation) ? 6.50f : 4.00f);

                    float damage = applyCombatAndJinScaling(player, vars, taijutsu, jinStage, baseKick, true) * sageMult;
                    damage *= getFrogKumiteDamageBonus(player, true, false, attackAnimation);
                    damage *= jiroboDamageMult;

                    // Only frostbite depends on whether the kick landed. The curse-mark, butterfly
                    // and Gentle Fist effects and the stun below run regardless.
                    boolean landedKick = target.m_6469_(player.m_269291_().m_269075_(player), damage);

                    if (landedKick) applyYukiFrostbite(player, target, vars, true, false, attackAnimation);

                    if (jiroboCurseMarkActive)
                        applyJiroboCurseMarkImpactEffects(serverLevel, player, target, vars, true, false);

                    if (isAkimichiButterflyActive(vars))
                        applyAkimichiButterflyImpactEffects(serverLevel, player, target);

                    if (gentleFist) applyGentleFist(player, target, vars, attackAnimation, true, false, true);

                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12314_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.8F, 0.85F);

                    serverLevel.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 14, 0.35, 0.35, 0.35, 0.12);
                    serverLevel.m_8767_(ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 8, 0.25, 0.15, 0.25, 0.03);

                    if (target instanceof ServerPlayer targetPlayer) {
                        Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);

                        // A player target is stunned only when not blocking and in the same crouch
                        // state as the attacker. XP and the hit-react packet sit inside the same
                        // check, so a blocked or mismatched kick gives no XP against a player,
                        // while NPCs and other mobs always give 1.
                        if (!(boolean) targetVars.getData("isBlocking", Boolean.class.getName())) {
                            if (target.m_6047_() == player.m_6047_()) {
                                long currentTime = target.m_9236_().m_46467_();
                                targetVars.setData("StunnedUntil", Long.class.getName(), currentTime + stunTicks);

                                handleCombatXpGain(player, vars, 1);

                                NinshuOrigins.PACKET_HANDLER.send(
                                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                                        new SCAnimationPacket(hitReactAnim, target.m_19879_())
                                );

                                vars.sync(player);
                                targetVars.sync(targetPlayer);
                            }
                        }
                    } else if (target instanceof NinjaEntity ninjaTarget) {
                        ninjaTarget.applyTaijutsuStun(stunTicks);
                        handleCombatXpGain(player, vars, 1);
                    } else {
                        handleCombatXpGain(player, vars, 1);
                    }
                } else if (isUppercut) {
                    // Sets the target's velocity instead of adding to it, and calls m_6853_(false)
                    // on a grounded target. Base damage is 4.50 for Gentle Fist, 3.25 for a Frog
                    // punch animation under Perfect Toad Sage, or 2.00 otherwise. The Akimichi
                    // right-arm factor applies before the curse mark.
                    stunTicks = gentleUppercut ? 55 : 50;

                    Vec3 upwardLaunch = getFrogKumitePush(player, look, target, false, true, attackAnimation, extraLaunch);
                    target.m_20256_(upwardLaunch);
                    target.f_19812_ = true;

                    if (target.m_20096_()) target.m_6853_(false);

                    // Frog Kumite uppercut hits harder.
                    float baseUppercut = gentleUppercut ? 4.50f
                            : (isPerfectToadSage(player) && isFrogPunchAnim(attackAnimation) ? 3.25f : 2.00f);

                    float damage = applyCombatAndJinScaling(player, vars, taijutsu, jinStage, baseUppercut, true) * sageMult;
                    damage *= getFrogKumiteDamageBonus(player, false, true, attackAnimation);

                    if (akimichiRightArmHit) damage *= AKIMICHI_RIGHT_ARM_DAMAGE_MULT;
                    damage *= jiroboDamageMult;

                    boolean landedUppercut = target.m_6469_(player.m_269291_().m_269075_(player), damage);

                    if (landedUppercut) applyYukiFrostbite(player, target, vars, false, true, attackAnimation);

                    if (jiroboCurseMarkActive)
                        applyJiroboCurseMarkImpactEffects(serverLevel, player, target, vars, false, true);

                    if (isAkimichiButterflyActive(vars))
                        applyAkimichiButterflyImpactEffects(serverLevel, player, target);

                    if (akimichiRightArmHit) applyAkimichiRightArmImpactEffects(serverLevel, player, target);

                    if (gentleFist) applyGentleFist(player, target, vars, attackAnimation, false, true, false);

                    // Akado's release triggers only on a landed non-weapon uppercut or light hit,
                    // never on kicks.
                    if (landedUppercut && !isKenjutsuWeaponAttack(player))
                        AkadoReleaseItem.ChakraReversalBurst.tryReleaseOnPunch(serverLevel, player, target);

                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0F, 1.30F);

                    serverLevel.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 12, 0.35, 0.55, 0.35, 0.12);
                    serverLevel.m_8767_(ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 5, 0.20, 0.25, 0.20, 0.02);

                    if (target instanceof ServerPlayer targetPlayer) {
                        Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);

                        // Same stun rule as kicks. A successful stun on a player gives 5 XP, while
                        // NPCs and other mobs always give 3.
                        if (!(boolean) targetVars.getData("isBlocking", Boolean.class.getName())) {
                            if (target.m_6047_() == player.m_6047_()) {
                                long currentTime = target.m_9236_().m_46467_();
                                targetVars.setData("StunnedUntil", Long.class.getName(), currentTime + stunTicks);
                                targetVars.sync(targetPlayer);

                                NinshuOrigins.PACKET_HANDLER.send(
                                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                                        new SCAnimationPacket(hitReactAnim, target.m_19879_())
                                );

                                handleCombatXpGain(player, vars, 5);
                            }
                        }
                    } else if (target instanceof NinjaEntity ninjaTarget) {
                        ninjaTarget.applyTaijutsuStun(stunTicks);
                        handleCombatXpGain(player, vars, 3);
                    } else {
                        handleCombatXpGain(player, vars, 3);
                    }
                } else {
                    // Stun is 15 ticks, or 18 for Gentle Fist. Non-heavy scaling starts from 1.35
                    // for Gentle Fist, 2.80 for a Frog punch, or 2.00 otherwise. Example: a Frog
                    // punch at Taijutsu 0 as a Perfect Toad Sage deals 2.80 × 2.15 × 1.35 ≈ 8.13.
                    stunTicks = gentleFist ? 18 : 15;

                    Vec3 push = getFrogKumitePush(player, look, target, false, false, attackAnimation, extraLaunch);
                    target.m_5997_(push.f_82479_, push.f_82480_, push.f_82481_);
                    target.f_19864_ = true;
                    target.f_19812_ = true;

                    float baseLight = gentleFist ? 1.35f
                            : (isPerfectToadSage(player) && isFrogPunchAnim(attackAnimation) ? 2.80f : 2.00f);
                    float damage = applyCombatAndJinScaling(player, vars, taijutsu, jinStage, baseLight, false) * sageMult;
                    damage *= getFrogKumiteDamageBonus(player, false, false, attackAnimation);
                    if (akimichiRightArmHit) damage *= AKIMICHI_RIGHT_ARM_DAMAGE_MULT;
                    damage *= jiroboDamageMult;

                    boolean landedLight = target.m_6469_(player.m_269291_().m_269075_(player), damage);

                    if (landedLight) applyYukiFrostbite(player, target, vars, false, false, attackAnimation);

                    if (jiroboCurseMarkActive)
                        applyJiroboCurseMarkImpactEffects(serverLevel, player, target, vars, false, false);

                    if (isAkimichiButterflyActive(vars))
                        applyAkimichiButterflyImpactEffects(serverLevel, player, target);

                    if (akimichiRightArmHit) applyAkimichiRightArmImpactEffects(serverLevel, player, target);

                    if (gentleFist) applyGentleFist(player, target, vars, attackAnimation, false, false, false);

                    if (landedLight && !isKenjutsuWeaponAttack(player))
                        AkadoReleaseItem.ChakraReversalBurst.tryReleaseOnPunch(serverLevel, player, target);

                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0F, 0.95F);
                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.45F, 1.05F);

                    serverLevel.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 8, 0.25, 0.30, 0.25, 0.08);
                    serverLevel.m_8767_(ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 4, 0.15, 0.12, 0.15, 0.02);

                    if (target instanceof ServerPlayer targetPlayer) {
                        Player_Capability.PlayerVariables targetVars = CapabilityUtils.getPlayerVariables(targetPlayer);

                        if (!(boolean) targetVars.getData("isBlocking", Boolean.class.getName())) {
                            // A successful player stun gives 2 XP. NPCs and other mobs always give
                            // 2.
                            if (target.m_6047_() == player.m_6047_()) {
                                long currentTime = target.m_9236_().m_46467_();
                                targetVars.setData("StunnedUntil", Long.class.getName(), currentTime + stunTicks);
                                targetVars.sync(targetPlayer);

                                handleCombatXpGain(player, vars, 2);

                                NinshuOrigins.PACKET_HANDLER.send(
                                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                                        new SCAnimationPacket(hitReactAnim, target.m_19879_())
                                );

                                vars.sync(player);
                            }
                        }
                    } else if (target instanceof NinjaEntity ninjaTarget) {
                        ninjaTarget.applyTaijutsuStun(stunTicks);
                        handleCombatXpGain(player, vars, 2);
                    } else {
                        handleCombatXpGain(player, vars, 2);
                    }
                }
            }
        });
        // Marked handled right after queuing, before the queued work has run.
        context.setPacketHandled(true);
    }

    /**
     * Linear scan by squared distance, where ties keep the earlier candidate. An empty list
     * returns null, which handle() treats as no valid target.
     */
    private static LivingEntity getClosestHandJutsuTarget(ServerPlayer player, List<LivingEntity> targets) {
        LivingEntity closest = null;
        double closestDistance = Double.MAX_VALUE;

        for (LivingEntity target : targets) {
            double distance = player.m_20280_(target);

            if (distance < closestDistance) {
                closest = target;
                closestDistance = distance;
            }
        }

        return closest;
    }

    /**
     * Casts a collider ray 4.5 blocks from the eyes along the look, ignoring fluids. With a
     * near-zero look it returns a result built by m_82426_ at the eye position, and handle()
     * checks that result's type before using it.
     */
    private static BlockHitResult getHandJutsuBlockHit(ServerLevel level, ServerPlayer player) {
        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20154_();

        if (look.m_82556_() < 1.0E-4D) {
            return BlockHitResult.m_82426_(start, Direction.UP, BlockPos.m_274446_(start));
        }

        Vec3 end = start.m_82549_(look.m_82541_().m_82490_(4.5D));
        return level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
    }

    /**
     * Excludes the entity the player rides, anything passing the m_20363_ check against that
     * vehicle, and a target that carries the player. A player on foot is never excluded here.
     */
    private static boolean isPlayerMountOrMountPassenger(Player player, LivingEntity target) {
        Entity vehicle = player.m_20202_();
        if (vehicle == null) return false;

        if (target == vehicle) return true;
        if (vehicle.m_20363_(target)) return true;

        // Also skip a target that is carrying the player.
        return target.m_20363_(player);
    }

    /**
     * Checks run in order: Taisa, then a player-transformation Shukaku, then any summon. A Shukaku
     * that is not a player transformation falls through to the remaining checks.
     */
    private static boolean tryMountedRidableTaijutsu(ServerPlayer player, boolean isKick, boolean isUppercut, String animation) {
        Entity vehicle = player.m_20202_();

        if (vehicle instanceof TaisaTransformation taisa) {
            taisa.riderUseTaisaTaijutsu(player, isKick, isUppercut, animation);
            return true;
        }

        if (vehicle instanceof ShukakuEntity shukaku && shukaku.isPlayerTransformation()) {
            shukaku.riderUseShukakuTaijutsu(player, isKick, isUppercut, animation);
            return true;
        }

        if (vehicle instanceof SummonableEntity summon) {
            summon.riderUseSummonTaijutsu(player, isKick, isUppercut, animation);
            return true;
        }

        return false;
    }

    /**
     * Runs at the end of each server player tick. Gentle Fist upkeep, bleed and guard tracking
     * always run. An active finisher lock then takes over the tick; only otherwise is an air-clash
     * hold enforced, putting the player back at the stored spot with zero motion until the hold
     * end passes and the tags are removed.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        long now = serverLevel.m_46467_();

        GentleFistChakraPointHandler.tick(player);
        tickInuzukaBleeding(serverLevel, player);
        trackCombatBlockTiming(player, now);

        if (tickWeaponFinisherLock(player, serverLevel, now)) return;

        CompoundTag tag = player.getPersistentData();
        long holdUntil = tag.m_128454_(TAI_CLASH_HOLD_UNTIL);

        if (holdUntil <= 0L) return;

        // The hold includes its end tick: the player is still held when now equals holdUntil and
        // released on the tick after.
        if (now > holdUntil) {
            tag.m_128473_(TAI_CLASH_HOLD_UNTIL);
            tag.m_128473_(TAI_CLASH_HOLD_X);
            tag.m_128473_(TAI_CLASH_HOLD_Y);
            tag.m_128473_(TAI_CLASH_HOLD_Z);
            player.f_19789_ = 0.0F;
            return;
        }

        double x = tag.m_128459_(TAI_CLASH_HOLD_X);
        double y = tag.m_128459_(TAI_CLASH_HOLD_Y);
        double z = tag.m_128459_(TAI_CLASH_HOLD_Z);

        player.m_6021_(x, y, z);
        player.m_20256_(Vec3.f_82478_);
        player.f_19812_ = true;
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;
    }

    /**
     * Covers only non-player living entities, because players get the same bleed, Gentle Fist and
     * finisher-lock upkeep from onPlayerTick; without the player check they would be ticked twice.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (entity instanceof Player) return;

        GentleFistChakraPointHandler.tick(entity);
        tickInuzukaBleeding(serverLevel, entity);
        tickWeaponFinisherLock(entity, serverLevel, serverLevel.m_46467_());
    }

    /**
     * Highest priority lets GentleFistChakraPointHandler see an attack before lower-priority
     * listeners. The jump handler below uses lowest priority, so it runs after them.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onGentleFistBlockedAttack(LivingAttackEvent event) {
        GentleFistChakraPointHandler.handleBlockedAttack(event);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onGentleFistBlockedJump(LivingEvent.LivingJumpEvent event) {
        GentleFistChakraPointHandler.handleBlockedJump(event);
    }
}
