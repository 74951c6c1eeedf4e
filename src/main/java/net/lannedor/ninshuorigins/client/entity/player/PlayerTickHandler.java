/*
 * Runs per-tick and per-event logic for players and other living entities on the Forge event bus.
 * This covers step height, chakra-boosted jumps and air steering, water standing, chakra drains,
 * attribute buffs for sage mode, curse marks and the tailed beast, genjutsu effects and timers, a
 * pull toward a caster, ability cooldowns and stamina. onPlayerTick is the hub: it reads
 * capability values once, then calls the buff, genjutsu, medical-bonus, cooldown and stamina
 * helpers in a fixed order, mostly on the logical server. Buffs are attribute modifiers with fixed
 * UUIDs, so they can be upserted or removed every tick without stacking. Local counters sit in
 * persistent NBT, while shared values go through the capability and its sync call.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.fx.GatesEffect;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Cursemarks;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.DojutsuBuffs;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.geo.summons.CrowEntity;
import net.lannedor.ninshuorigins.common.entity.geo.summons.ShacklingStakes;
import net.lannedor.ninshuorigins.common.item.release.clan.AkadoReleaseItem;
import net.lannedor.ninshuorigins.common.item.release.release.ExplosionReleaseItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerTickHandler {
    /**
     * Public so other code can find the modifier that applyOrUpdateMedicalBonus keeps on the
     * health attribute. The same id is removed and re-added whenever the target bonus changes, so
     * only one medical modifier exists at a time.
     */
    public static final UUID MEDICAL_BONUS_UUID =
    UUID.fromString("12345678-1234-5678-1234-567812345678");

    /**
     * Fixed ids for the snake sage buffs. applySnakeBuffs and removeSnakeBuffs must use the same
     * ids, so that each tick's upsert replaces the earlier modifier instead of stacking a new one,
     * and so that removal can find it.
     */
    private static final UUID SNAKE_SPEED_UUID   = UUID.fromString("00000000-0000-0002-0001-000000000001");
    private static final UUID SNAKE_ATTACK_UUID  = UUID.fromString("00000000-0000-0002-0001-000000000002");
    private static final UUID SNAKE_ARMOR_UUID   = UUID.fromString("00000000-0000-0002-0001-000000000003");
    private static final UUID SNAKE_KNOCKBACK_UUID = UUID.fromString("00000000-0000-0002-0001-000000000004");

    /**
     * Frog and wood ids follow the same rule: each attribute gets its own id per sage set, so the
     * sets can sit on the same attribute side by side, and each can be stripped without touching
     * the others.
     */
    private static final UUID FROG_SPEED_UUID = UUID.fromString("00000000-0000-0001-0000-000000000001");
    private static final UUID FROG_ATTACK_UUID = UUID.fromString("00000000-0000-0001-0000-000000000002");
    private static final UUID FROG_ARMOR_UUID = UUID.fromString("00000000-0000-0001-0000-000000000003");
    private static final UUID WOOD_SPEED_UUID = UUID.fromString("00000000-0000-0003-0000-000000000001");
    private static final UUID WOOD_ATTACK_UUID = UUID.fromString("00000000-0000-0003-0000-000000000002");
    private static final UUID WOOD_ARMOR_UUID = UUID.fromString("00000000-0000-0003-0000-000000000003");

    /**
     * Monkey ids, used only by applyMonkeyBuffs and removeMonkeyBuffs.
     */
    private static final UUID MONKEY_SPEED_UUID        = UUID.fromString("00000000-0000-0004-0000-000000000001");
    private static final UUID MONKEY_ATTACK_UUID       = UUID.fromString("00000000-0000-0004-0000-000000000002");

    private static final UUID FROG_TOUGH_UUID = UUID.fromString("00000000-0000-0001-0000-000000000004");
    private static final UUID FROG_KNOCKBACK_UUID = UUID.fromString("00000000-0000-0001-0000-000000000005");
    private static final UUID FROG_HP_UUID = UUID.fromString("00000000-0000-0001-0000-000000000006");
    private static final UUID FROG_ATTACK_SPEED_UUID = UUID.fromString("00000000-0000-0001-0000-000000000007");

    // Snake
    private static final UUID SNAKE_TOUGH_UUID = UUID.fromString("00000000-0000-0002-0001-000000000005");
    private static final UUID SNAKE_HP_UUID = UUID.fromString("00000000-0000-0002-0001-000000000006");
    private static final UUID SNAKE_ATTACK_SPEED_UUID = UUID.fromString("00000000-0000-0002-0001-000000000007");

    // Wood
    private static final UUID WOOD_TOUGH_UUID = UUID.fromString("00000000-0000-0003-0000-000000000004");
    private static final UUID WOOD_KNOCKBACK_UUID = UUID.fromString("00000000-0000-0003-0000-000000000005");
    private static final UUID WOOD_HP_UUID = UUID.fromString("00000000-0000-0003-0000-000000000006");

    // Monkey
    private static final UUID MONKEY_ARMOR_UUID = UUID.fromString("00000000-0000-0004-0000-000000000003");
    private static final UUID MONKEY_TOUGH_UUID = UUID.fromString("00000000-0000-0004-0000-000000000004");
    private static final UUID MONKEY_KNOCKBACK_UUID = UUID.fromString("00000000-0000-0004-0000-000000000005");
    private static final UUID MONKEY_HP_UUID = UUID.fromString("00000000-0000-0004-0000-000000000006");
    private static final UUID MONKEY_ATTACK_SPEED_UUID = UUID.fromString("00000000-0000-0004-0000-000000000007");
    
    /**
     * Curse mark ids, shared by applyCurseMarkBuffs and removeCurseMarkBuffs; one id per
     * attribute, seven in all.
     */
    private static final UUID CM_SPEED_UUID = UUID.fromString("00000000-0000-0010-0000-000000000001");
    private static final UUID CM_ATTACK_UUID = UUID.fromString("00000000-0000-0010-0000-000000000002");
    private static final UUID CM_ATTACK_SPEED_UUID = UUID.fromString("00000000-0000-0010-0000-000000000003");
    private static final UUID CM_ARMOR_UUID = UUID.fromString("00000000-0000-0010-0000-000000000004");
    private static final UUID CM_TOUGH_UUID = UUID.fromString("00000000-0000-0010-0000-000000000005");
    private static final UUID CM_KNOCKBACK_UUID = UUID.fromString("00000000-0000-0010-0000-000000000006");
    private static final UUID CM_HP_UUID = UUID.fromString("00000000-0000-0010-0000-000000000007");

    /**
     * Jin ids, shared by the public applyJinBuffs and removeJinBuffs, so outside callers change
     * the same modifiers that the tick loop manages.
     */
    private static final UUID JIN_ATK_UUID = UUID.fromString("c8f2f4c0-3c2d-4c41-9b9c-5406b8b56311");
    private static final UUID JIN_SPD_UUID = UUID.fromString("e3db0a32-2a1e-4a6a-9aa6-92d3f93b7712");
    private static final UUID JIN_KB_UUID = UUID.fromString("9f8b2f55-0f94-4c33-b5e2-7a3b3e7a8f13");
    private static final UUID JIN_TOUGH_UUID = UUID.fromString("4c3e8b21-93f9-4574-ae8c-3a6a5f5a2b44");
    private static final UUID JIN_ARMOR_UUID = UUID.fromString("1b6d8c13-4b6f-4a13-9f6a-92d6c7d9a0f1");
    private static final UUID JIN_HP_UUID = UUID.fromString("b0fda6c2-2e8b-4d7a-a3df-b2a8e6d6f0aa");

    /**
     * Step height written back by onPlayerTick on every tick in which the raised height does not
     * apply, so NINJA_STEP_HEIGHT is dropped as soon as its conditions fail.
     */
    private static final float BASE_STEP_HEIGHT = 0.6F;
    /**
     * Raised step height, used only while grounded, moving faster than 0.25 blocks per tick
     * horizontally, and with m_6144_ false.
     */
    private static final float NINJA_STEP_HEIGHT = 1.25F;

    /**
     * Tick modulus for Jin XP: an active Jin gets one handleJinXpGain call on each tick count
     * divisible by 40.
     */
    private static final int JIN_XP_INTERVAL = 40;
    /**
     * Auto-rage rolls only at a health ratio of 0.25 or below, and the one-roll flag clears at
     * 0.50 or above. Example: dropping to 24% rolls once. Staying anywhere between 25% and 50%
     * rolls nothing more, and healing to 50% re-arms the roll.
     */
    private static final float JIN_RAGE_HEALTH_THRESHOLD = 0.25F;
    private static final float JIN_RAGE_REARM_THRESHOLD = 0.50F;
    /**
     * Probability that the single low-health roll activates rage.
     */
    private static final float JIN_LOW_HEALTH_RAGE_CHANCE = 0.30F;
    /**
     * Keys in the player's persistent NBT for the local Jin counters; these are not part of the
     * capability and are not synced by this class.
     */
    private static final String TAG_JIN_LOW_HEALTH_ROLLED = "JinLowHealthRageRolled";
    private static final String TAG_JIN_MOMENTUM = "JinRageMomentum";
    private static final String TAG_JIN_RECENT_HITS = "JinRecentHits";
    private static final String TAG_JIN_RECENT_TIMER = "JinRecentTimer";
    private static final String TAG_JIN_HURT_LATCH = "JinHurtLatch";

    /**
     * A hit keeps the recent-hit count alive for 80 ticks of timer. Momentum gains 20 per hit up
     * to 200 and loses 1 per tick, so a lone hit's momentum is gone 20 ticks later.
     */
    private static final int JIN_HIT_WINDOW_TICKS = 80;
    private static final int JIN_MOMENTUM_CAP = 200;
    private static final int JIN_MOMENTUM_PER_HIT = 20;
    private static final int JIN_MOMENTUM_DECAY = 1;

    private static final String TAG_STAMINA_REGEN_DELAY = "StaminaRegenDelay";

    /**
     * Tick moduli for stamina: regen every 8 ticks, sprint drain every 10, dash drain every 4 and
     * block cost every 12. Each spend also holds off regen for 30 ticks.
     */
    private static final int STAMINA_REGEN_INTERVAL = 8;
    private static final int STAMINA_REGEN_DELAY_TICKS = 30;
    private static final int STAMINA_SPRINT_DRAIN_INTERVAL = 10;
    private static final int STAMINA_DASH_DRAIN_INTERVAL = 4;
    private static final int STAMINA_JUMP_COST = 3;
    private static final int STAMINA_BLOCK_COST_INTERVAL = 12;

    /**
     * Persistent NBT flag that lets the first-gate effect start once on the client when Gates
     * becomes 1; it is reset whenever Gates is anything else.
     */
    private static final String TAG_GATE1_FX_LATCH = "Gate1FxLatch";

    /**
     * Updates momentum, recent hits and the hit timer once per server tick. A latch turns a
     * multi-tick hurt period into one hit: counters rise only on the first tick f_20916_ is
     * positive, and the latch clears once it is back to zero. Example: momentum 0 when a hit lands
     * gives hits 1, timer 80 and momentum 20, and the same call then decays these to timer 79 and
     * momentum 19.
     */
    private static void tickJinMomentum(Player player) {
        CompoundTag data = player.getPersistentData();
        int momentum = data.m_128451_(TAG_JIN_MOMENTUM);
        int hits = data.m_128451_(TAG_JIN_RECENT_HITS);
        int timer = data.m_128451_(TAG_JIN_RECENT_TIMER);
        boolean latch = data.m_128471_(TAG_JIN_HURT_LATCH);

        if (player.f_20916_ > 0) {
            if (!latch) {
                data.m_128379_(TAG_JIN_HURT_LATCH, true);
                // Recent hits cap at 10, however fast hits arrive.
                hits = Math.min(10, hits + 1);
                timer = JIN_HIT_WINDOW_TICKS;
                momentum = Math.min(JIN_MOMENTUM_CAP, momentum + JIN_MOMENTUM_PER_HIT);
            }
        } else if (latch) {
            data.m_128379_(TAG_JIN_HURT_LATCH, false);
        }

        // The timer runs down one per tick, and hits clear only once it is already zero, so the
        // count is wiped one tick after the window ends.
        if (timer > 0) {
            timer--;
        } else {
            hits = 0;
        }

        if (momentum > 0) {
            momentum = Math.max(0, momentum - JIN_MOMENTUM_DECAY);
        }

        // All three values are written back on every call, so onPlayerTick reads this tick's
        // momentum when it computes rage gain.
        data.m_128405_(TAG_JIN_MOMENTUM, momentum);
        data.m_128405_(TAG_JIN_RECENT_HITS, hits);
        data.m_128405_(TAG_JIN_RECENT_TIMER, timer);
    }

    /**
     * Decides whether Jin rage switches on by itself at low health, returning true at most once
     * per dip. The flag is set before the random test, so a failed roll is not retried until the
     * ratio climbs back to 0.50 or more. canActivate is false while Jin is already on, and in that
     * case the flag is left as it is.
     */
    private static boolean rollLowHealthJinRage(Player player, float healthRatio, boolean canActivate) {
        CompoundTag data = player.getPersistentData();
        // The re-arm check comes first, so healing to half health clears the flag even while Jin
        // is active or manual.
        if (healthRatio >= JIN_RAGE_REARM_THRESHOLD) {
            data.m_128473_(TAG_JIN_LOW_HEALTH_ROLLED);
            return false;
        }
        if (!canActivate) {
            return false;
        }
        // Ratio between the two thresholds: no roll, and the flag is kept.
        if (healthRatio > JIN_RAGE_HEALTH_THRESHOLD) {
            return false;
        }
        if (data.m_128471_(TAG_JIN_LOW_HEALTH_ROLLED)) {
            return false;
        }

        data.m_128379_(TAG_JIN_LOW_HEALTH_ROLLED, true);
        // Draws a float from the player's random source; values below 0.30 activate rage.
        return player.m_217043_().m_188501_() < JIN_LOW_HEALTH_RAGE_CHANCE;
    }

    /**
     * Sends the player a two-part chat line: a bold bracketed beast name, then the dialogue, both
     * in the Jin's colour. For example, id 9 gives "[Kurama] " followed by its line, coloured
     * 0xFF6A00.
     */
    private static void sendJinRageMessage(Player player, int jinID) {
        String jinName = getJinName(jinID);
        String dialogue = getJinRageDialogue(jinID);
        int colorValue = getJinMessageColor(jinID);

        Style colorStyle = Style.f_131099_.m_131148_(TextColor.m_131266_(colorValue));
        MutableComponent message = Component.m_237113_("[" + jinName + "] ")
                .m_130948_(colorStyle.m_131136_(true));
        message.m_7220_(Component.m_237113_(dialogue).m_130948_(colorStyle));
        player.m_213846_(message);
    }

    /**
     * Ids 1 to 9 have names; any other id, including 0 or a negative value, gets the generic name.
     */
    private static String getJinName(int jinID) {
        return switch (jinID) {
            case 1 -> "Shukaku";
            case 2 -> "Matatabi";
            case 3 -> "Isobu";
            case 4 -> "Son Goku";
            case 5 -> "Kokuo";
            case 6 -> "Saiken";
            case 7 -> "Chomei";
            case 8 -> "Gyuki";
            case 9 -> "Kurama";
            default -> "Tailed Beast";
        };
    }

    /**
     * Uses the same id mapping as getJinName, so ids outside 1 to 9 share the default line.
     */
    private static String getJinRageDialogue(int jinID) {
        return switch (jinID) {
            case 1 -> "Heh! Stop holding me back. I'll crush them!";
            case 2 -> "Stay focused. I will lend you my flames.";
            case 3 -> "You are in danger. Let me protect you.";
            case 4 -> "Stand up! Show them the strength inside you!";
            case 5 -> "Breathe. Let my power carry you forward.";
            case 6 -> "Please don't fall. I will help you.";
            case 7 -> "Come on! Let's turn this fight around!";
            case 8 -> "Don't lose yourself. Use my power and survive.";
            case 9 -> "Brat... don't you dare die on me.";
            default -> "Survive. Draw upon my power!";
        };
    }

    /**
     * RGB values for the message. The default reads the colour of ChatFormatting.DARK_RED and
     * keeps a literal value for the case where that lookup is null.
     */
    private static int getJinMessageColor(int jinID) {
        return switch (jinID) {
            case 1 -> 0xD6A84B;
            case 2 -> 0x38A7FF;
            case 3 -> 0x5D9FA3;
            case 4 -> 0xD43B32;
            case 5 -> 0xE8FFFF;
            case 6 -> 0xC58CFF;
            case 7 -> 0x9BD23C;
            case 8 -> 0x6E4AA8;
            case 9 -> 0xFF6A00;
            default -> ChatFormatting.DARK_RED.m_126665_() != null ? ChatFormatting.DARK_RED.m_126665_() : 0xAA0000;
        };
    }

    // =========================
    // Events
    // =========================
    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        // Only players with ChakraControl get the boosted jump. Horizontal motion is multiplied by
        // 1.6 when m_20142_ is true (1.3 otherwise), and 0.6 is added to vertical motion. Example:
        // motion (0.3, 0.42, 0) at 1.6 becomes (0.48, 1.02, 0).
        if (!(event.getEntity() instanceof Player player)) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        boolean hasChakraControl = (Boolean) vars.getData("ChakraControl", Boolean.class.getName());
        if (!hasChakraControl) return;

        Vec3 motion = player.m_20184_();

        double horizontalBoost = player.m_20142_() ? 1.6 : 1.3;
        double newX = motion.f_82479_ * horizontalBoost;
        double newZ = motion.f_82481_ * horizontalBoost;
        double newY = motion.f_82480_ + 0.6;
        player.m_20334_(newX, newY, newZ);
        // Flags the changed velocity so it is applied; on the server the second flag also sends it
        // to the client.
        player.f_19812_ = true;
        if (!player.m_9236_().f_46443_) {
            player.f_19864_ = true;
        }
    }

    /**
     * Removes the modifier with this id if it is present. A missing attribute or modifier does
     * nothing, so callers can strip inactive buff sets every tick without checking first.
     */
    private static void removeMod(Player player, Attribute attribute, UUID id) {
        AttributeInstance inst = player.m_21051_(attribute);
        if (inst == null) return;

        AttributeModifier old = inst.m_22111_(id);
        if (old != null) inst.m_22130_(old);
    }

    /**
     * Adds a modifier, or replaces one that differs, and leaves an identical one alone so the
     * attribute is not rebuilt every tick. Replacement happens when the amount differs by more
     * than 1e-6 or the operation differs; the name is not compared. Example: Jin attack at 8.0,
     * then 16.0 at stage 2, removes the old modifier and adds the new one.
     */
    private static void upsertModifier(Player player,
                                      Attribute attr,
                                      UUID id,
                                      String name,
                                      double amount,
                                      AttributeModifier.Operation op) {
        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return;

        AttributeModifier cur = inst.m_22111_(id);

        if (cur == null) {
            inst.m_22118_(new AttributeModifier(id, name, amount, op));
        } else if (Math.abs(cur.m_22218_() - amount) > 1e-6 || cur.m_22217_() != op) {
            inst.m_22130_(cur);
            inst.m_22118_(new AttributeModifier(id, name, amount, op));
        }
    }
    /**
     * Persistent NBT keys that handleCooldowns lowers by one on every player tick; a cooldown key
     * missing from this list is not counted down here. Values are written elsewhere. This class
     * itself writes AddedWeightRockTechniqueCooldown as 90 when that technique runs out of chakra,
     * so it reaches 0 after 90 ticks.
     */
    private static final String[] COOLDOWN_TAGS = {
        // Wind
        "RotatingShurikenCooldown",
        "WindBreakthroughCooldown",
        "GalePalmCooldown",
        "AirBulletsCooldown",
        "WindBladeCooldown",
        "GreatWindMaskCooldown",
        "BeastTearingGalePalmCooldown",
        "SpiralingWindBallCooldown",
        "GreatVacuumSphereCooldown",

        // Lightning
        "LightningPowerfulBreathCooldown",
        "LightningBeastTrackingFangCooldown",
        "LightningBallCooldown",
        "LightningDiskCooldown",
        "LightningCloneCooldown",
        "LightningPantherCooldown",

        // Water
        "HidingInMistCooldown",
        "WaterFormationPillarCooldown",
        "RisingWaterSlicerCooldown",
        "WaterDragonCooldown",
        "HeavenlyWeepingCooldown",
        "WaterBulletCooldown",
        "GreatSharkBulletCooldown",
        "WaterCloneCooldown",
        "FiveFeedingSharksCooldown",

        // Fire
        "GreatFireBallCooldown",
        "DemonLanternCooldown",
        "DragonFlameCooldown",
        "FireDragonBulletCooldown",
        "FlameBulletCD",
        "GreatAnnihilationCooldown",
        "IntelligentHardWorkCooldown",
        "BlastWaveWildDanceCooldown",
        "FireDragonFlameBulletCooldown",
        "ExplodingFlameShotCooldown",

        "IzanagiCooldown",
        "ShacklingStakesCooldown",
        "CoercionCooldown",
        "MirageCrowCooldown",
        "MirrorHeavenEarthCooldown",
        "DevaPathCooldown",
        "MangekyoEyeCooldown",
        "DynamicEntryCooldown",
        "LeafWhirlwindCooldown",
        "ThousandYearsOfDeathCooldown",
        "DefenceCooldown",
        "ImpactCooldown",

        "Iburi_SelfOxidization_CD",
        "Iburi_SmokeFist_CD",
        "Iburi_BodyOxidization_CD",
        "SpindleFormationCooldown",
        "InsectTornadoCooldown",
        "AburameGatheringCooldown",
        "InsectJarCooldown",
        "InsectCloneCooldown",
        "ParasiticDestructionCooldown",
        "InsectWallCooldown",
        "ParasiticGiantInsectCooldown",
        "MultiSizeCooldown",
        "ButterflyModeCooldown",
        "HumanBulletTankCooldown",
        "HumanBulletYoYoCooldown",
        "SpikedHumanBulletTankCooldown",
        "DoubleHumanBulletTankCooldown",
        "SuperOpenHandSlapCooldown",
        "BallisticWaterwheelCooldown",
        "SuperMultiSizeCooldown",
        "Magnet_IronDustDrizzleCD",
        "Magnet_IronSandFuneralCD",
        "Magnet_FlightToggleCD",

        // Earth
        "EarthMausoleumDumpCooldown",
        "EarthThrowingStonesCooldown",
        "RockFistCooldown",
        "EarthTearingPalmCooldown",
        "MovingEarthCoreCooldown",
        "EarthGolemCooldown",
        "RisingExcavationCooldown",
        "AddedWeightRockTechniqueCooldown",
        "EarthDragonCooldown",
        "EarthRampartCooldown",

        // Blood / Chakra
        "RanmaruChakraGhostCooldown",
        "GreatBreakthroughCooldown",
        "BloodTransformationCooldown",
        "BloodDragonAscensionCooldown",
        "GenjutsuKetsuryuganCooldown",
        "ExplodingHumanCooldown",

        "IHWCooldown",
        "SelfGhostCooldown",
        "MirrorHeavenEarthChangeCooldown",
        "WaterTrackingCooldown",

        "EvasionCooldown",
        "BanshoTeninCooldown",
        "ShinraTenseiCooldown",
        "TengaiShinseiCooldown",

        // Misc
        "PartialMultiSizeCooldown",
        "SummoningJutsuCooldown",
        "ReverseSummoningCooldown",
        "ShadowlessFlightCooldown",

        "BeeswaxCloneCooldown",
        "BeeHiveCooldown",
        "BeeHoneyCooldown",
        "ThousandBeeStingsCooldown",
        "BeeBombCooldown",

        "TempleOfNirvanaCooldown",
        "GenjutsuReleaseCooldown",
        "BringerOfDarknessCooldown",
        "MultiShadowCloneCooldown",
        "ShadowCloneCooldown",
        "InsectSphereCooldown",
        "ParasiticInsectsCooldown",
        "TransformationCooldown",
        "SubstitutionCooldown"
    };


    /**
     * Cancels a player's melee attack while they are in nirvana_sleep with time left. Otherwise
     * the target is handed to the landmine-fist check. A player without capability variables skips
     * the sleep check and still reaches that call.
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars != null) {
            String genjutsuType = (String) vars.getData("GenjutsuType", String.class.getName());
            int genjutsuTime = (Integer) vars.getData("GenjutsuTime", Integer.class.getName());
            if ("nirvana_sleep".equals(genjutsuType) && genjutsuTime > 0) {
                event.setCanceled(true);
                return;
            }
        }

        Entity target = event.getTarget();
        ExplosionReleaseItem.LandmineFist.tryExplodingPalm(player, target);
    }

    /**
     * True if the player is dead, has health at or below 0, or carries the Downed flag.
     * Boolean.TRUE.equals treats a missing flag as not downed. vars must be non-null, because
     * getData is called on it directly.
     */
    private static boolean isActuallyDeadOrDowned(Player player, Player_Capability.PlayerVariables vars) {
        boolean downed = Boolean.TRUE.equals(vars.getData("Downed", Boolean.class.getName()));
        return player.m_21224_() || downed || player.m_21223_() <= 0.0F;
    }

    /**
     * Maps rage to a Jin stage: 0 to 34 gives 1, 35 to 74 gives 2, and 75 or more gives 3. No
     * value maps to 0, so callers handle the inactive case themselves.
     */
    private static int stageFromRage(int rage) {
        if (rage >= 75) return 3;
        if (rage >= 35) return 2;
        return 1;
    }

    /**
     * Players are checked through capability variables and other entities through persistent NBT,
     * matching where onPlayerTick and onLivingUpdate keep genjutsu state. Both paths need a
     * positive time and a non-empty type.
     */
    public static boolean hasActiveGenjutsu(LivingEntity entity) {
        if (entity instanceof Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return false;
            int time = (Integer) vars.getData("GenjutsuTime", Integer.class.getName());
            String type = (String) vars.getData("GenjutsuType", String.class.getName());
            return time > 0 && type != null && !type.isEmpty();
        }

        CompoundTag data = entity.getPersistentData();
        // A missing GenjutsuType reads as an empty string from CompoundTag, so an entity without
        // one counts as free of genjutsu.
        return data.m_128451_("GenjutsuTime") > 0
            && !data.m_128461_("GenjutsuType").isEmpty();
    }

    /**
     * Ends any genjutsu on the server. For players it resets the capability fields and syncs. For
     * every entity it then removes the NBT keys, six status effects and any CrowEntity or
     * ShacklingStakes within 30 blocks whose owner id equals this entity's id. An argument whose
     * static type is Player binds to the more specific Player overload instead.
     */
    public static void clearGenjutsu(LivingEntity entity) {
        if (entity == null || entity.m_9236_().f_46443_) return;

        if (entity instanceof Player player) {
            AkadoReleaseItem.DemonicIllusionDescendingHell.cleanupForTarget(player);
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars != null) {
                vars.setData("GenjutsuAttacker", String.class.getName(), "");
                vars.setData("GenjutsuType", String.class.getName(), "");
                vars.setData("GenjutsuTime", Integer.class.getName(), 0);
                vars.sync(player);
            }
        }

        CompoundTag data = entity.getPersistentData();
        data.m_128473_("GenjutsuType");
        data.m_128473_("GenjutsuAttacker");
        data.m_128473_("GenjutsuTime");
        data.m_128473_("TempleNirvanaExposure");
        data.m_128473_("TempleNirvanaSleep");

        // Removes the six effects that the genjutsu branches apply, whatever their source.
        entity.m_21195_(MobEffects.f_19610_);
        entity.m_21195_(MobEffects.f_19597_);
        entity.m_21195_(MobEffects.f_19613_);
        entity.m_21195_(MobEffects.f_19604_);
        entity.m_21195_(MobEffects.f_216964_);
        entity.m_21195_(MobEffects.f_19599_);

        // The search box is the entity's box inflated by 30. equals against a null owner id
        // returns false, so ownerless crows and stakes are kept.
        entity.m_9236_().m_6443_(
            CrowEntity.class,
            entity.m_20191_().m_82400_(30),
            crow -> entity.m_20148_().equals(crow.m_21805_())
        ).forEach(Entity::m_146870_);

        entity.m_9236_().m_6443_(
            ShacklingStakes.class,
            entity.m_20191_().m_82400_(30),
            stake -> entity.m_20148_().equals(stake.m_21805_())
        ).forEach(Entity::m_146870_);
    }
    /**
     * Main player tick, run in the END phase on both logical sides. Step height, the gate effect,
     * the memory block and the block counter run first. The server then handles Jin momentum,
     * added weight, dojutsu, curse marks, sage mode, Jin rage, genjutsu and the medical bonus, in
     * that order. Nature chakra, cooldowns and stamina follow, and only ChakraControl players
     * reach air steering, water standing and chakra upkeep. The direct casts on capability values
     * require each key to hold a value of the right type.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The START phase is skipped, so each tick's work runs once.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        Level world = player.m_9236_();
        // Any of these four states forces the base step height, so the raised step applies only to
        // ordinary walking.
        if (player.m_5833_() || player.m_20159_() || player.m_21255_() || player.m_150110_().f_35935_) {
            player.m_274367_(BASE_STEP_HEIGHT);
        } else {
            Vec3 motion = player.m_20184_();
            double horizSpeedSq = motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_;
            // Compares squared speeds to avoid a square root; 0.25 blocks per tick is the
            // threshold. Example: motion (0.2, 0, 0.2) gives 0.08, which exceeds 0.0625, so a
            // grounded player with m_6144_ false steps up to 1.25.
            double SPEED_THRESHOLD_SQ = 0.25 * 0.25;

            boolean movingFast = horizSpeedSq > SPEED_THRESHOLD_SQ;
            boolean grounded = player.m_20096_();

            if (movingFast && grounded && !player.m_6144_()) {
                player.m_274367_(NINJA_STEP_HEIGHT);
            } else {
                player.m_274367_(BASE_STEP_HEIGHT);
            }
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // The eye tags are read without a null check in the dojutsu branch, so both must be
        // present whenever Dojutsu_Active is set.
        CompoundTag leftEye = (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName());
        CompoundTag rightEye = (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName());

        boolean hasSageControl = (Boolean) vars.getData("Sage_Mode", Boolean.class.getName());
        boolean hasChakraControl = (Boolean) vars.getData("ChakraControl", Boolean.class.getName());
        boolean isWaterPuddle = (Boolean) vars.getData("isWaterPuddle", Boolean.class.getName());
        int natureChakra = (Integer) vars.getData("NatureChakra", Integer.class.getName());
        int medicalPoints = (Integer) vars.getData("Medical", Integer.class.getName());
        boolean isBlocking = (Boolean) vars.getData("isBlocking", Boolean.class.getName());
        int blockTicks = (Integer) vars.getData("BlockTicks", Integer.class.getName());
        // These values are read once, so later steps see the start-of-tick state even after
        // setData changes them. For example, isBlocking drives both BlockTicks and the stamina
        // costs.
        int gates = (Integer) vars.getData("Gates", Integer.class.getName());
        
        // The first-gate visual starts only on the client and only once per entry into gate 1. Any
        // other gate value, on either side, resets the latch so that the next entry starts it
        // again.
        if (gates == 1) {
            if (player.m_9236_().f_46443_) {
                CompoundTag pd = player.getPersistentData();
                if (!pd.m_128471_(TAG_GATE1_FX_LATCH)) {
                    pd.m_128379_(TAG_GATE1_FX_LATCH, true);

                    // The effect is looked up by resource id and started on this player through
                    // GatesEffect.
                    FX fx = FXHelper.getFX(new ResourceLocation("photon:1stgate"));
                    new GatesEffect(fx, player.m_9236_(), player).start();
                }
            }
        } else {
            player.getPersistentData().m_128379_(TAG_GATE1_FX_LATCH, false);
        }

        // MemoryBlockEndTick is an absolute game time, with 0 meaning no block. Once the level
        // time reaches it, the field is zeroed and synced, so the message is sent one time only.
        long endTick = (Long) vars.getData("MemoryBlockEndTick", Long.class.getName());
        if (endTick > 0L && player.m_9236_().m_46467_() >= endTick) {
            vars.setData("MemoryBlockEndTick", Long.class.getName(), 0L);
            vars.sync(player);
            player.m_213846_(Component.m_237113_("Your memories returned..."));
        }

        // BlockTicks counts consecutive blocking ticks and drops to 0 on the first tick without
        // blocking.
        if (isBlocking) {
            vars.setData("BlockTicks", Integer.class.getName(), blockTicks + 1);
        } else {
            vars.setData("BlockTicks", Integer.class.getName(), 0);
        }

        // Server-only section. Everything from here to the medical bonus changes authoritative
        // state.
        if (!world.m_5776_()) {
            tickJinMomentum(player);
            // Added weight drains 5 chakra every 20 ticks. With less than 5 left, it switches off,
            // zeroes chakra, writes a 90-tick cooldown into NBT and shows an action-bar message.
            boolean addedWeightActive = Boolean.TRUE.equals(vars.getData("AddedWeightActive", Boolean.class.getName()));
            if (addedWeightActive) {
                int chakraNow = (Integer) vars.getData("Chakra", Integer.class.getName());

                if (player.f_19797_ % 20 == 0) {
                    final int drain = 5;

                    if (chakraNow < drain) {
                        vars.setData("AddedWeightActive", Boolean.class.getName(), false);
                        vars.setData("Chakra", Integer.class.getName(), 0);
                        vars.sync(player);
                        player.getPersistentData().m_128405_("AddedWeightRockTechniqueCooldown", 90);
                        player.m_5661_(Component.m_237113_("§cAdded-Weight Rock Technique deactivated."), true);
                    } else {
                        vars.setData("Chakra", Integer.class.getName(), chakraNow - drain);
                        vars.sync(player);
                    }
                }

                // The flag is read again here, so the slow and buff effects are not applied on the
                // tick the technique turns off.
                if (Boolean.TRUE.equals(vars.getData("AddedWeightActive", Boolean.class.getName()))) {

                    // The cast holds because this block runs only when the level is not client
                    // side.
                    ServerLevel sl = (ServerLevel) player.m_9236_();
                    net.minecraft.world.phys.Vec3 pos = player.m_20182_();

                    // The box reaches 6 blocks out horizontally and 2 blocks vertically from the
                    // player's position. Every other living entity inside it that passes m_6084_
                    // gets a 20-tick effect at amplifier 2, renewed each tick while the technique
                    // is active.
                    double radius = 6.0;
                    var targets = sl.m_6443_(
                        net.minecraft.world.entity.LivingEntity.class,
                        new net.minecraft.world.phys.AABB(pos.m_82492_(radius, 2, radius), pos.m_82520_(radius, 2, radius)),
                        target -> target != player && target.m_6084_()
                    );

                    for (net.minecraft.world.entity.LivingEntity t : targets) {
                        t.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.f_19597_, 20, 2, true, false
                        ));
                    }

                    // The caster's three 20-tick effects are re-added every tick, so they last
                    // exactly as long as the technique plus up to 20 ticks.
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19600_, 20, 1, true, false
                    ));
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19606_, 20, 1, true, false
                    ));

                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19597_, 20, 2, true, false
                    ));
                }
            }

            // The costs of both eyes are summed and charged every 20 ticks. If the result is 0 or
            // below, chakra is set to 0 and the dojutsu turns off. Example: 12 chakra with costs 5
            // and 7 leaves 0, so it switches off.
            boolean dojutsuActive = Boolean.TRUE.equals(vars.getData("Dojutsu_Active", Boolean.class.getName()));
            if (dojutsuActive) {
                int leftCost = DojutsuBuffs.getChakraCost(Dojutsu.get(leftEye.m_128451_("TYPE")), leftEye.m_128451_("TYPE_ID"));
                int rightCost = DojutsuBuffs.getChakraCost(Dojutsu.get(rightEye.m_128451_("TYPE")), rightEye.m_128451_("TYPE_ID"));

                if (player.f_19797_ % 20 == 0) {
                    int chakraNow = (Integer) vars.getData("Chakra", Integer.class.getName());
                    int totalChakra = chakraNow - (leftCost + rightCost);

                    if (totalChakra <= 0) {
                        totalChakra = 0;
                        vars.setData("Dojutsu_Active", Boolean.class.getName(), false);
                    }

                    vars.setData("Chakra", Integer.class.getName(), totalChakra);
                    vars.sync(player);
                }

                // The buffs are still applied on the tick the chakra check turned the dojutsu off;
                // removeAll takes over from the next server tick.
                DojutsuBuffs.apply(player, leftEye, rightEye);
            } else {
                DojutsuBuffs.removeAll(player);
            }

            // Curse mark buffs run before sage buffs, and Sage_Mode_Type falls back to 0, the frog
            // set, when it is missing or is not an Integer.
            int type = safeGetInt(vars, "Sage_Mode_Type", 0);
            applyCurseMarkBuffs(player, vars);

            // Types 0, 1, 2 and 420 select frog, snake, wood and monkey. Each case strips the
            // other three sets first, so at most one sage set is on; any other type strips all
            // four.
            if (hasSageControl) {
                switch (type) {
                    case 0 -> {
                        removeSnakeBuffs(player);
                        removeWoodBuffs(player);
                        removeMonkeyBuffs(player);
                        applyFrogBuffs(player);
                    }
                    case 1 -> {
                        removeFrogBuffs(player);
                        removeWoodBuffs(player);
                        removeMonkeyBuffs(player);
                        applySnakeBuffs(player);
                    }

                    case 2 -> {
                        removeFrogBuffs(player);
                        removeSnakeBuffs(player);
                        removeMonkeyBuffs(player);
                        applyWoodBuffs(player);
                    }

                    case 420 -> {
                        removeFrogBuffs(player);
                        removeSnakeBuffs(player);
                        removeWoodBuffs(player);
                        applyMonkeyBuffs(player);
                    }

                    default -> {
                        removeFrogBuffs(player);
                        removeSnakeBuffs(player);
                        removeWoodBuffs(player);
                        removeMonkeyBuffs(player);
                    }
                }

            } else {
                removeFrogBuffs(player);
                removeSnakeBuffs(player);
                removeWoodBuffs(player);
                removeMonkeyBuffs(player);
            }
            // A Jin id above 0 marks a host. For hosts and non-hosts alike, the reset branches
            // below clear fields without syncing.
            int jinID = (Integer) vars.getData("Jin", Integer.class.getName());
            boolean isJin = (jinID > 0);

            if (isJin) {
                boolean jinActive = (Boolean) vars.getData("JinActive", Boolean.class.getName());
                boolean jinManualActive = (Boolean) vars.getData("JinManualActive", Boolean.class.getName());
                float hp = player.m_21223_();
                float maxHp = player.m_21233_();
                // A maximum health of 0 or below counts as full health, which keeps the ratio out
                // of the low-health roll and avoids dividing by zero.
                float ratio = (maxHp <= 0.0F) ? 1.0F : (hp / maxHp);

                int mastery = (Integer) vars.getData("JinMastery", Integer.class.getName());
                int rage = (Integer) vars.getData("JinRage", Integer.class.getName());
                int momentum = player.getPersistentData().m_128451_(TAG_JIN_MOMENTUM);

                // XP is granted on every tick divisible by 40 while Jin is active, whether it was
                // started manually or automatically.
                if (jinActive && player.f_19797_ % JIN_XP_INTERVAL == 0) {
                    CapabilityUtils.handleJinXpGain(player, 1);
                    vars.sync(player);
                }

                // Auto-activation is offered only when neither the active nor the manual flag is
                // set. Duration is 500 ticks plus 6 per mastery point, capped at 1800. Example:
                // mastery 100 gives 1100 ticks, and mastery 250 would give 2000, which is capped
                // to 1800.
                boolean shouldAutoActivate = rollLowHealthJinRage(player, ratio, !jinActive && !jinManualActive);
                if (!jinActive && shouldAutoActivate) {
                    int base = 500;
                    int perM = 6;
                    int max = 1800;
                    int duration = Math.min(max, base + mastery * perM);

                    vars.setData("JinActive", Boolean.class.getName(), true);
                    vars.setData("JinManualActive", Boolean.class.getName(), false);
                    vars.setData("JinRageTimeLeft", Integer.class.getName(), duration);
                    vars.setData("JinAuraCD", Integer.class.getName(), 0);
                    vars.setData("JinHealCD", Integer.class.getName(), 0);

                    // Automatic rage starts at applied stage 1 with at least 5 rage, and one sync
                    // sends every field set here.
                    vars.setData("JinAppliedStage", Integer.class.getName(), 1);
                    if (rage < 5) {
                        rage = 5;
                        vars.setData("JinRage", Integer.class.getName(), rage);
                    }

                    vars.sync(player);
                    jinActive = true;
                    sendJinRageMessage(player, jinID);
                }

                if (jinActive) {
                    // Manual mode keeps the applied stage fixed at 1 or more and clears the timer,
                    // rage and rage stage every tick. It heals 1 + 0.75 per stage and then waits
                    // max(8, 18 - 2 × stage) ticks. Example: stage 2 heals 2.5, the cooldown is
                    // set to 14, and the next heal lands 15 ticks later.
                    if (jinManualActive) {
                        int appliedStage = (Integer) vars.getData("JinAppliedStage", Integer.class.getName());
                        if (appliedStage < 1) appliedStage = 1;

                        if ((Integer) vars.getData("JinRageTimeLeft", Integer.class.getName()) != 0) {
                            vars.setData("JinRageTimeLeft", Integer.class.getName(), 0);
                        }

                        vars.setData("JinRageStage", Integer.class.getName(), 0);
                        vars.setData("JinRage", Integer.class.getName(), 0);
                        applyJinBuffs(player, appliedStage);

                        int healCD = (Integer) vars.getData("JinHealCD", Integer.class.getName());
                        if (healCD > 0) {
                            vars.setData("JinHealCD", Integer.class.getName(), healCD - 1);
                        } else {
                            float heal = 1.0F + (appliedStage * 0.75F);
                            if (player.m_21223_() < player.m_21233_()) {
                                player.m_5634_(heal);
                            }
                            vars.setData("JinHealCD", Integer.class.getName(), Math.max(8, 18 - (appliedStage * 2)));
                        }
                    } else {
                        // Automatic mode: the timer drops by one per tick. Reaching 0 removes the
                        // buffs, clears every Jin field and syncs.
                        int timeLeft = (Integer) vars.getData("JinRageTimeLeft", Integer.class.getName());
                        if (timeLeft > 0) {
                            timeLeft -= 1;
                            vars.setData("JinRageTimeLeft", Integer.class.getName(), timeLeft);
                        }

                        if (timeLeft <= 0) {
                            removeJinBuffs(player);
                            vars.setData("JinActive", Boolean.class.getName(), false);
                            vars.setData("JinManualActive", Boolean.class.getName(), false);
                            vars.setData("JinRage", Integer.class.getName(), 0);
                            vars.setData("JinRageStage", Integer.class.getName(), 0);
                            vars.setData("JinAuraCD", Integer.class.getName(), 0);
                            vars.setData("JinHealCD", Integer.class.getName(), 0);
                            vars.setData("JinAppliedStage", Integer.class.getName(), 0);
                            vars.sync(player);
                        } else {
                            boolean changed = false;
                            // Every 10 ticks, rage rises by momentum tier (40, 90 and 140 give 1,
                            // 2 and 3), plus 1 at half health or below and plus 1 with mastery 10
                            // or more, capped at 100. Example: momentum 100, 40% health and
                            // mastery 12 give 4 rage per 10 ticks.
                            if (player.f_19797_ % 10 == 0) {
                                int add = 0;

                                if (momentum >= 140) add += 3;
                                else if (momentum >= 90) add += 2;
                                else if (momentum >= 40) add += 1;

                                if (ratio <= 0.50F) add += 1;
                                if (mastery >= 10) add += 1;

                                if (add > 0 && rage < 100) {
                                    rage = Math.min(100, rage + add);
                                    vars.setData("JinRage", Integer.class.getName(), rage);
                                    changed = true;
                                }
                            }

                            // The applied stage only rises here; JinRageStage follows the current
                            // rage, so the two can differ if rage is lowered elsewhere.
                            int desiredStage = stageFromRage(rage);

                            int appliedStage = (Integer) vars.getData("JinAppliedStage", Integer.class.getName());
                            if (appliedStage < 1) appliedStage = 1;

                            if (desiredStage > appliedStage) {
                                appliedStage = desiredStage;
                                vars.setData("JinAppliedStage", Integer.class.getName(), appliedStage);
                                changed = true;
                            }

                            int rageStage = (Integer) vars.getData("JinRageStage", Integer.class.getName());
                            if (rageStage != desiredStage) {
                                vars.setData("JinRageStage", Integer.class.getName(), desiredStage);
                                changed = true;
                            }

                            // One sync covers every change made in this rage step; the heal
                            // cooldown written below is not synced by it.
                            if (changed) vars.sync(player);

                            applyJinBuffs(player, appliedStage);

                            // Automatic heals are stronger: 2 + stage health, then a cooldown of
                            // max(6, 14 - 2 × stage). Example: at stage 3 that is 5 health, with a
                            // cooldown of 8.
                            int healCD = (Integer) vars.getData("JinHealCD", Integer.class.getName());
                            if (healCD > 0) {
                                vars.setData("JinHealCD", Integer.class.getName(), healCD - 1);
                            } else {
                                float heal = 2.0F + (appliedStage * 1.0F);
                                if (player.m_21223_() < player.m_21233_()) {
                                    player.m_5634_(heal);
                                }
                                vars.setData("JinHealCD", Integer.class.getName(), Math.max(6, 14 - (appliedStage * 2)));
                            }
                        }
                    }
                } else {
                    // A host who is not active gets buffs removed and fields reset every tick;
                    // JinActive is already false here.
                    removeJinBuffs(player);
                    vars.setData("JinManualActive", Boolean.class.getName(), false);
                    vars.setData("JinAppliedStage", Integer.class.getName(), 0);
                    vars.setData("JinRage", Integer.class.getName(), 0);
                    vars.setData("JinRageStage", Integer.class.getName(), 0);
                    vars.setData("JinAuraCD", Integer.class.getName(), 0);
                    vars.setData("JinHealCD", Integer.class.getName(), 0);
                }
            } else {
                // Non-host: the same reset, plus both activation flags cleared.
                removeJinBuffs(player);
                vars.setData("JinActive", Boolean.class.getName(), false);
                vars.setData("JinManualActive", Boolean.class.getName(), false);
                vars.setData("JinAppliedStage", Integer.class.getName(), 0);
                vars.setData("JinRage", Integer.class.getName(), 0);
                vars.setData("JinRageStage", Integer.class.getName(), 0);
                vars.setData("JinAuraCD", Integer.class.getName(), 0);
                vars.setData("JinHealCD", Integer.class.getName(), 0);
            }

            // If the current type is no longer the Akado one but the AkadoDescendingHellCarrier
            // entry is still present, the Akado cleanup runs for this player.
            int genjutsuTime = (Integer) vars.getData("GenjutsuTime", Integer.class.getName());
            String genjutsuType = (String) vars.getData("GenjutsuType", String.class.getName());
            if (!"akado_descending_hell".equals(genjutsuType)
                    && player.getPersistentData().m_128403_("AkadoDescendingHellCarrier")) {
                AkadoReleaseItem.DemonicIllusionDescendingHell.cleanupForTarget(player);
            }

            // Most branches renew an effect only when it is absent or has under 60 ticks left,
            // re-adding 200-tick effects, so effects are not rebuilt every tick. The timer then
            // drops by one unless a branch replaces the genjutsu itself.
            if (genjutsuTime > 0 && genjutsuType != null && !genjutsuType.isEmpty()) {
                boolean skipDefaultTimerDecrement = false;

                switch (genjutsuType) {
                    case "darkness" -> {
                        net.minecraft.world.effect.MobEffectInstance blind =
                        player.m_21124_(net.minecraft.world.effect.MobEffects.f_19610_);
                        if (blind == null || blind.m_19557_() < 60) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 200, 2, false, false));
                        }

                        net.minecraft.world.effect.MobEffectInstance darkness =
                        player.m_21124_(net.minecraft.world.effect.MobEffects.f_216964_);
                        if (darkness == null || darkness.m_19557_() < 60) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_216964_, 200, 0, false, false));
                        }

                        net.minecraft.world.effect.MobEffectInstance confuse =
                        player.m_21124_(net.minecraft.world.effect.MobEffects.f_19604_);
                        if (confuse == null || confuse.m_19557_() < 60) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19604_, 200, 1, false, false));
                        }

                        net.minecraft.world.effect.MobEffectInstance slow =
                        player.m_21124_(net.minecraft.world.effect.MobEffects.f_19597_);
                        if (slow == null || slow.m_19557_() < 60) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19597_, 200, 1, false, false));
                        }

                        net.minecraft.world.effect.MobEffectInstance weak =
                        player.m_21124_(net.minecraft.world.effect.MobEffects.f_19613_);
                        if (weak == null || weak.m_19557_() < 60) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19613_, 200, 0, false, false));
                        }
                    }

                    // On a server player, shackling deals 4 damage per tick. The damage is
                    // credited to the attacker when the attacker is a player, and uses another
                    // source for any other living attacker; an attacker that is not found deals
                    // nothing. A malformed UUID string throws IllegalArgumentException, which is
                    // caught, so only the damage is skipped.
                    case "shackling" -> {
                        if (player instanceof net.minecraft.server.level.ServerPlayer) {
                            Player_Capability.PlayerVariables pv =
                            CapabilityUtils.getPlayerVariables(player);

                            String attackerUUIDStr =
                            (String) pv.getData("GenjutsuAttacker", String.class.getName());

                            if (attackerUUIDStr != null && !attackerUUIDStr.isEmpty()) {
                                try {
                                    java.util.UUID attackerUUID = java.util.UUID.fromString(attackerUUIDStr);
                                    if (world instanceof net.minecraft.server.level.ServerLevel sl) {
                                        // The lookup only searches this server level, so an
                                        // attacker that is not in it gives null and no damage.
                                        net.minecraft.world.entity.Entity attackerEntity = sl.m_8791_(attackerUUID);

                                        if (attackerEntity instanceof Player attackerPlayer) {
                                            player.m_6469_(sl.m_269111_().m_269075_(attackerPlayer), 4.0F);
                                        } else if (attackerEntity instanceof LivingEntity) {
                                            player.m_6469_(sl.m_269111_().m_269425_(), 4.0F);
                                        }
                                    }
                                } catch (IllegalArgumentException ignored) {}
                            }
                        }

                        net.minecraft.world.effect.MobEffectInstance blind =
                        player.m_21124_(net.minecraft.world.effect.MobEffects.f_19610_);
                        if (blind == null || blind.m_19557_() < 60) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 200, 1, false, false));
                        }

                        if (player.f_19797_ % 50 == 0 && player instanceof net.minecraft.server.level.ServerPlayer sp) {
                            NinshuOrigins.PACKET_HANDLER.send(
                                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> sp),
                                new net.lannedor.ninshuorigins.client.network.SCShacklingStakesPacket(
                                    player.m_20185_(), player.m_20186_(), player.m_20189_()
                                )
                            );
                        }

                        // Horizontal motion is zeroed every tick while vertical motion is kept, so
                        // the target can still fall while held in place.
                        net.minecraft.world.phys.Vec3 motion = player.m_20184_();
                        player.m_20334_(0.0, motion.f_82480_, 0.0);
                        player.f_19864_ = true;
                    }

                    case "coercion" -> {
                        net.minecraft.world.effect.MobEffectInstance blind = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19610_);
                        if (blind == null || blind.m_19557_() < 60) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 200, 1, false, false));
                        }

                        net.minecraft.world.effect.MobEffectInstance slow = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19597_);
                        if (slow == null || slow.m_19557_() < 60) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19597_, 200, 2, false, false));
                        }

                        net.minecraft.world.effect.MobEffectInstance weak = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19613_);
                        if (weak == null || weak.m_19557_() < 60) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19613_, 200, 1, false, false));
                        }
                    }

                    case "crows" -> {
                        net.minecraft.world.effect.MobEffectInstance blind = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19610_);
                        if (blind == null || blind.m_19557_() < 60) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 200, 1, false, false));
                        }

                        net.minecraft.world.effect.MobEffectInstance slow = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19597_);
                        if (slow == null || slow.m_19557_() < 60) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19597_, 200, 2, false, false));
                        }

                        // Every 50 ticks the crows packet carries the player's position to that
                        // player's client.
                        if (player.f_19797_ % 50 == 0 && player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                            NinshuOrigins.PACKET_HANDLER.send(
                                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> serverPlayer),
                                new net.lannedor.ninshuorigins.client.network.SCCrowGenjutsuPacket(
                                    player.m_20185_(), player.m_20186_(), player.m_20189_()
                                )
                            );
                        }
                    }

                    case "akado_descending_hell" -> {
                        maintainAkadoDescendingHellEffects(player);
                    }

                    // Exposure counts ticks spent in the feathers. At 60 the genjutsu becomes
                    // nirvana_sleep for max(240, TempleNirvanaSleep) ticks, with effects lasting
                    // the whole sleep. The normal decrement is skipped, so the new time starts
                    // untouched.
                    case "nirvana_feathers" -> {
                        spawnNirvanaFeathersAround(player);

                        CompoundTag data = player.getPersistentData();
                        int exposure = data.m_128451_("TempleNirvanaExposure") + 1;
                        data.m_128405_("TempleNirvanaExposure", exposure);

                        net.minecraft.world.effect.MobEffectInstance confuse =
                        player.m_21124_(net.minecraft.world.effect.MobEffects.f_19604_);
                        if (confuse == null || confuse.m_19557_() < 40) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                                net.minecraft.world.effect.MobEffects.f_19604_, 80, 0, false, false
                            ));
                        }

                        net.minecraft.world.effect.MobEffectInstance slow =
                        player.m_21124_(net.minecraft.world.effect.MobEffects.f_19597_);
                        if (slow == null || slow.m_19557_() < 40) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                                net.minecraft.world.effect.MobEffects.f_19597_, 80, 0, false, false
                            ));
                        }

                        // Example: TempleNirvanaSleep set to 400 gives 400 sleep ticks, while a
                        // missing or smaller value gives 240.
                        if (exposure >= 60) {
                            int sleepTicks = Math.max(240, data.m_128451_("TempleNirvanaSleep"));
                            vars.setData("GenjutsuType", String.class.getName(), "nirvana_sleep");
                            vars.setData("GenjutsuTime", Integer.class.getName(), sleepTicks);
                            vars.sync(player);
                            data.m_128473_("TempleNirvanaExposure");

                            // Amplifier 255 on three of the effects, for the full sleep time;
                            // lockNirvanaSleepingEntity then renews them in 80-tick pieces.
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                                net.minecraft.world.effect.MobEffects.f_19610_, sleepTicks, 0, false, false
                            ));
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                                net.minecraft.world.effect.MobEffects.f_19597_, sleepTicks, 255, false, false
                            ));
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                                net.minecraft.world.effect.MobEffects.f_19613_, sleepTicks, 255, false, false
                            ));
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                                net.minecraft.world.effect.MobEffects.f_19599_, sleepTicks, 255, false, false
                            ));

                            skipDefaultTimerDecrement = true;
                        }
                    }

                    // The sleep is held by re-adding the lock each tick, and the shared countdown
                    // below ends it.
                    case "nirvana_sleep" -> {
                        lockNirvanaSleepingEntity(player);
                    }

                    default -> {
                        net.minecraft.world.effect.MobEffectInstance confuse = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19604_);
                        if (confuse == null || confuse.m_19557_() < 60) {
                            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19604_, 200, 1, false, false));
                        }
                    }
                }

                // Each tick writes the new time and syncs it. When the time reaches 0, type and
                // attacker are cleared, the nirvana keys and Akado state are removed, and the six
                // effects are taken off before that sync.
                if (!skipDefaultTimerDecrement) {
                    int nextTime = genjutsuTime - 1;
                    vars.setData("GenjutsuTime", Integer.class.getName(), nextTime);

                    if (nextTime <= 0) {
                        vars.setData("GenjutsuType", String.class.getName(), "");
                        vars.setData("GenjutsuAttacker", String.class.getName(), "");

                        CompoundTag data = player.getPersistentData();
                        data.m_128473_("TempleNirvanaExposure");
                        data.m_128473_("TempleNirvanaSleep");
                        AkadoReleaseItem.DemonicIllusionDescendingHell.cleanupForTarget(player);

                        player.m_21195_(net.minecraft.world.effect.MobEffects.f_19610_);
                        player.m_21195_(net.minecraft.world.effect.MobEffects.f_19597_);
                        player.m_21195_(net.minecraft.world.effect.MobEffects.f_19613_);
                        player.m_21195_(net.minecraft.world.effect.MobEffects.f_19604_);
                        player.m_21195_(net.minecraft.world.effect.MobEffects.f_216964_);
                        player.m_21195_(net.minecraft.world.effect.MobEffects.f_19599_);
                    }

                    vars.sync(player);
                }
            }

            // Runs after the Jin block because it reads JinAppliedStage to add the Jin health
            // bonus.
            applyOrUpdateMedicalBonus(player, medicalPoints);
        }

        // Runs on both sides. Every 10th tick with nature chakra left, one point is spent. When
        // nature chakra is 0 or below on any tick, sage mode ends and a transition-out start time
        // is stored in wall-clock milliseconds.
        if (hasSageControl) {
            if (player.f_19797_ % 10 == 0 && natureChakra > 0) {
                vars.setData("NatureChakra", Integer.class.getName(), natureChakra - 1);
                vars.sync(player);
            } else if (natureChakra <= 0 && (Boolean) vars.getData("Sage_Mode", Boolean.class.getName())) {
                long t = System.currentTimeMillis();
                vars.setData("Sage_Mode", Boolean.class.getName(), false);
                vars.setData("TransitioningIn", Boolean.class.getName(), false);
                vars.setData("TransitioningOut", Boolean.class.getName(), true);
                vars.setData("SageModeTransitionStart", Long.class.getName(), t);
                vars.sync(player);
            }
        }

        // Cooldowns count down on both sides each tick, since this call sits outside the
        // server-only blocks, and each side keeps its own NBT copy.
        handleCooldowns(player);

        if (!world.m_5776_()) {
            // While charging, nature chakra grows by 0.3% of the maximum per tick, at least 1, and
            // snaps to the maximum once the step would reach it. Example: maximum 1000 gives 3 per
            // tick, while maximum 200 gives 0 after truncation, raised to 1.
            boolean charging = (Boolean) vars.getData("Charge_NatureChakra", Boolean.class.getName());
            if (charging) {
                int current = (Integer) vars.getData("NatureChakra", Integer.class.getName());
                int maximum = (Integer) vars.getData("MaxNatureChakra", Integer.class.getName());
                int increment = (int) (maximum * 0.003f);
                int next = (current + increment < maximum) ? current + Math.max(increment, 1) : maximum;
                vars.setData("NatureChakra", Integer.class.getName(), next);
                vars.sync(player);
            }
            if (!world.m_5776_()) {
            // Stamina runs only on the server, and hasChakraControl is passed as the flag that
            // allows dash drain.
            handleStaminaSystem(player, vars, isBlocking, hasChakraControl);
            }
            }
        // Everything below needs ChakraControl, so other players get no air steering, water
        // standing or chakra upkeep.
        if (!hasChakraControl) return;

        if (!player.m_9236_().f_46443_) {
            // Air steering runs on the server only while the player is airborne and in none of the
            // excluded states.
            if (!player.m_20096_()
                    && !player.m_21255_()
                    && !player.m_20069_()
                    && !player.m_20077_()
                    && !player.m_20159_()
                    && !player.m_150110_().f_35935_) {

                float forward = player.f_20902_;
                float strafe = player.f_20900_;
                Vec3 motion = player.m_20184_();
                double newY = motion.f_82480_;
                
                // With no movement input the whole tick handler returns here, so the water and
                // chakra steps below are skipped on those airborne ticks.
                if (forward == 0 && strafe == 0) return;
                // Input is turned into a unit world direction from the yaw. Example: forward 1,
                // strafe 0 at yaw 0 gives direction (0, 1) in x and z, and at yaw 90 it gives (-1,
                // 0).
                float yawRad = player.m_146908_() * ((float)Math.PI / 180F);
                float sin = (float)Math.sin(yawRad);
                float cos = (float)Math.cos(yawRad);
                double dirX = (strafe * cos - forward * sin);
                double dirZ = (forward * cos + strafe * sin);
                double len = Math.sqrt(dirX*dirX + dirZ*dirZ);
                // Guards the division against a near-zero length.
                if (len < 1e-4) len = 1.0;
                dirX /= len;
                dirZ /= len;
                double curX = motion.f_82479_;
                double curZ = motion.f_82481_;
                double curSpeed = Math.sqrt(curX*curX + curZ*curZ);
                // Acceleration is 0.08 per tick (0.12 while sprinting) and is raised 1.6 times
                // when current motion points against the input. Speed is capped at 2.1, or 2.35
                // while sprinting.
                double baseAccel = 0.08;
                double sprintAccelBonus = 0.04;
                double maxSpeed = 2.1;
                double turnAssist = 0.25;
                if (player.m_20142_()) {
                    baseAccel += sprintAccelBonus;
                    maxSpeed += 0.25;
                }
                double along = (curX * dirX + curZ * dirZ);
                double add = baseAccel;
                if (along < 0.0) add *= 1.6;
                double targetX = curX + dirX * add;
                double targetZ = curZ + dirZ * add;
                // Turn assist pulls the accelerated vector 25% of the way toward the input
                // direction scaled to the current speed, which bends the path toward the input.
                // Example: moving (0.5, 0) with input (0, 1) gives target (0.5, 0.08) and blended
                // (0.375, 0.185).
                double blendedX = targetX + (dirX * curSpeed - targetX) * turnAssist;
                double blendedZ = targetZ + (dirZ * curSpeed - targetZ) * turnAssist;
                double newSpeed = Math.sqrt(blendedX*blendedX + blendedZ*blendedZ);
                // Scaling both components by one factor keeps the direction while limiting the
                // length.
                if (newSpeed > maxSpeed) {
                    double scale = maxSpeed / newSpeed;
                    blendedX *= scale;
                    blendedZ *= scale;
                }
                player.m_20334_(blendedX, newY, blendedZ);
                player.f_19812_ = true;
                player.f_19864_ = true;
            }
        }

        // Over one of the three checked blocks, the player is marked as on ground and not
        // swimming, and gets a 0.1 upward push if already in water.
        if (isStandingOnWater(player, world)) {
            // Only a fall faster than 0.01 is zeroed, so upward motion and tiny dips pass through.
            if (player.m_20184_().f_82480_ < -0.01) {
                player.m_20334_(player.m_20184_().f_82479_, 0.0, player.m_20184_().f_82481_);
            }
            player.m_6853_(true);
            player.m_20282_(false);
            if (player.m_20069_()) {
                player.m_20334_(player.m_20184_().f_82479_, 0.1, player.m_20184_().f_82481_);
            }
        }

        // ChakraControl costs 1 chakra every 10 server ticks. At 0, it switches off ChakraControl
        // and the hydration, water-replacement, added-weight and puddle flags, zeroes chakra and
        // syncs once.
        if (!world.m_5776_() && player.f_19797_ % 10 == 0) {
            int chakraNow = (Integer) vars.getData("Chakra", Integer.class.getName());

            if (chakraNow > 0) {
                vars.setData("Chakra", Integer.class.getName(), chakraNow - 1);
                vars.sync(player);
            } else {
                if (Boolean.TRUE.equals(vars.getData("isHydrated", Boolean.class.getName()))) {
                    vars.setData("isHydrated", Boolean.class.getName(), false);
                }

                if (Boolean.TRUE.equals(vars.getData("isWaterReplaced", Boolean.class.getName()))) {
                    vars.setData("isWaterReplaced", Boolean.class.getName(), false);
                }
                if (Boolean.TRUE.equals(vars.getData("AddedWeightActive", Boolean.class.getName()))) {
                   vars.setData("AddedWeightActive", Boolean.class.getName(), false);
                }
                if (Boolean.TRUE.equals(vars.getData("isWaterPuddle", Boolean.class.getName()))) {
                   vars.setData("isWaterPuddle", Boolean.class.getName(), false);
                }
                vars.setData("ChakraControl", Boolean.class.getName(), false);
                vars.setData("Chakra", Integer.class.getName(), 0);

                vars.sync(player);
            }
        }
    }
    /**
     * Server-side particles above the entity: 10 each tick, 2 blocks over its height, spread 1.5,
     * 1.1 and 1.5, plus 2 of a second type every 10 ticks. On a client level it returns at once.
     */
    private static void spawnNirvanaFeathersAround(LivingEntity entity) {
        if (!(entity.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl)) return;

        sl.m_8767_(
            net.minecraft.core.particles.ParticleTypes.f_123790_,
            entity.m_20185_(),
            entity.m_20186_() + entity.m_20206_() + 2.0D,
            entity.m_20189_(),
            10,
            1.5D,
            1.1D,
            1.5D,
            0.012D
        );

        // The second particle type is sent less often and a little lower, 1.7 blocks over the
        // entity's height.
        if (entity.f_19797_ % 10 == 0) {
            sl.m_8767_(
                net.minecraft.core.particles.ParticleTypes.f_123810_,
                entity.m_20185_(),
                entity.m_20186_() + entity.m_20206_() + 1.7D,
                entity.m_20189_(),
                2,
                1.0D,
                0.8D,
                1.0D,
                0.01D
            );
        }
    }

    /**
     * Renews two 80-tick effects at amplifier 1 once they fall under 40 ticks. After
     * AkadoDescendingHellImpacted is set, an 80-tick effect and a 50-tick effect renewed under 30
     * are added as well.
     */
    private static void maintainAkadoDescendingHellEffects(Player player) {
        net.minecraft.world.effect.MobEffectInstance confuse = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19604_);
        if (confuse == null || confuse.m_19557_() < 40) {
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.f_19604_, 80, 1, false, false));
        }

        net.minecraft.world.effect.MobEffectInstance slow = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19597_);
        if (slow == null || slow.m_19557_() < 40) {
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.f_19597_, 80, 1, false, false));
        }

        // The impacted flag is read from the player's persistent NBT, so whatever sets it controls
        // when the stronger effects begin.
        if (player.getPersistentData().m_128471_("AkadoDescendingHellImpacted")) {
            net.minecraft.world.effect.MobEffectInstance weak = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19613_);
            if (weak == null || weak.m_19557_() < 40) {
                player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.f_19613_, 80, 1, false, false));
            }

            net.minecraft.world.effect.MobEffectInstance blind = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19610_);
            if (blind == null || blind.m_19557_() < 30) {
                player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.f_19610_, 50, 0, false, false));
            }
        }
    }

    /**
     * Holds the entity in place: horizontal motion is zeroed and four 80-tick effects are re-added
     * every call, three of them at amplifier 255.
     */
    private static void lockNirvanaSleepingEntity(LivingEntity entity) {
        net.minecraft.world.phys.Vec3 motion = entity.m_20184_();
        entity.m_20334_(0.0D, motion.f_82480_, 0.0D);
        entity.f_19864_ = true;

        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
            net.minecraft.world.effect.MobEffects.f_19610_, 80, 0, false, false));
        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
            net.minecraft.world.effect.MobEffects.f_19597_, 80, 255, false, false));
        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
            net.minecraft.world.effect.MobEffects.f_19613_, 80, 255, false, false));
        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
            net.minecraft.world.effect.MobEffects.f_19599_, 80, 255, false, false));

        // Mobs also lose their path and target, and m_21561_ is called with false, so they do not
        // act while asleep.
        if (entity instanceof Mob mob) {
            mob.m_21573_().m_26573_();
            mob.m_6710_(null);
            mob.m_21561_(false);
        }
    }
    /**
     * Tick for every living entity, players included. The Ketsuryugan timer runs on both sides.
     * The server then runs the Bansho Tenin delay and pull, and, for non-players only, the
     * NBT-based genjutsu that mirrors the player version and also suppresses mob AI.
     */
    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        Level world = entity.m_9236_();
        CompoundTag tag = entity.getPersistentData();

        // When TransformTimer is already 0, the flag clears on this tick; timer 2 therefore keeps
        // the flag for three calls.
        if (tag.m_128471_("KetsuryuganTransformed")) {
            int timer = tag.m_128451_("TransformTimer");
            if (timer > 0) {
                tag.m_128405_("TransformTimer", timer - 1);
            } else {
                tag.m_128379_("KetsuryuganTransformed", false);
            }
        }

        // Everything below changes authoritative state and runs only on the server.
        if (world.f_46443_) return;

        // If the puller may not damage this entity under SquadCombatRules, every Bansho Tenin key
        // is removed and the tick ends, which also skips genjutsu processing for this tick.
        if (tag.m_128403_("BanshoTeninPuller") && world instanceof ServerLevel serverLevel) {
            Player puller = serverLevel.m_46003_(tag.m_128342_("BanshoTeninPuller"));
            if (puller != null && !SquadCombatRules.canDamage(puller, entity)) {
                tag.m_128473_("BanshoTeninDelay");
                tag.m_128473_("BanshoTeninActive");
                tag.m_128473_("BanshoTeninPuller");
                tag.m_128473_("BanshoTeninTicks");
                tag.m_128473_("BanshoTeninMaxTicks");
                tag.m_128473_("BanshoTeninStrength");
                return;
            }
        }

        // Delay phase: the entity is held still each tick, and the pull becomes active once the
        // delay counts down to 0. Example: delay 3 holds for three ticks, and the third sets
        // BanshoTeninActive. The early return postpones genjutsu handling until the delay is over.
        if (tag.m_128441_("BanshoTeninDelay")) {
            int ticksLeft = tag.m_128451_("BanshoTeninDelay") - 1;

            entity.m_20256_(Vec3.f_82478_);
            entity.f_19864_ = true;
            if (entity instanceof Mob mob) {
                mob.m_21573_().m_26573_();
                mob.m_21561_(false);
            }

            if (ticksLeft <= 0) {
                tag.m_128473_("BanshoTeninDelay");
                tag.m_128379_("BanshoTeninActive", true);
            } else {
                tag.m_128405_("BanshoTeninDelay", ticksLeft);
            }
            return;
        }
        // Active pull: each tick sets velocity toward the puller at 1.2 blocks per tick. If the
        // puller is not found, the pull ends.
        if (tag.m_128471_("BanshoTeninActive") && tag.m_128441_("BanshoTeninPuller")) {
            UUID pullerId = tag.m_128342_("BanshoTeninPuller");

            if (!(world instanceof ServerLevel sl)) return;

            Player puller = sl.m_46003_(pullerId);
            if (puller == null) {
                tag.m_128473_("BanshoTeninActive");
                tag.m_128473_("BanshoTeninPuller");
                return;
            }

            Vec3 pullerPos = puller.m_20182_();
            Vec3 entityPos = entity.m_20182_();

            Vec3 direction = pullerPos.m_82546_(entityPos);
            double distance = direction.m_82553_();

            double stopDistance = 1.5;

            // Within 1.5 blocks, the entity is moved to a point 1.5 blocks back from the puller
            // along the line toward the entity, stopped, and released. At zero distance the
            // normalized direction is a zero vector, so the point is the puller's own position.
            if (distance <= stopDistance) {
                Vec3 stopPoint = pullerPos.m_82546_(
                    direction.m_82541_().m_82490_(stopDistance)
                );

                entity.m_6021_(stopPoint.f_82479_, stopPoint.f_82480_, stopPoint.f_82481_);

                entity.m_20256_(Vec3.f_82478_);

                tag.m_128473_("BanshoTeninActive");
                tag.m_128473_("BanshoTeninPuller");
            } else {
                double pullStrength = 1.2;
                Vec3 pullVec = direction.m_82541_().m_82490_(pullStrength);

                entity.m_20256_(pullVec);
                entity.f_19864_ = true;
            }

        } else {
            // Without both the active flag and a puller id, both keys are removed on every tick,
            // so half-set pull state does not remain.
            tag.m_128473_("BanshoTeninActive");
            tag.m_128473_("BanshoTeninPuller");
        }
        // Players stop here because their genjutsu runs from capability data in onPlayerTick.
        if (entity instanceof Player) return;

        CompoundTag data = entity.getPersistentData();
        int genjutsuTime = data.m_128451_("GenjutsuTime");
        String genjutsuType = data.m_128461_("GenjutsuType");

        // Same branches as the player version, but state lives only in NBT and nothing is synced;
        // each crowd-control branch also stops mob navigation and targeting.
        if (genjutsuTime > 0 && genjutsuType != null && !genjutsuType.isEmpty()) {
            boolean skipDefaultTimerDecrement = false;

            switch (genjutsuType) {
                case "darkness" -> {
                    net.minecraft.world.effect.MobEffectInstance blind = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19610_);
                    if (blind == null || blind.m_19557_() < 60) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 200, 2, false, false));
                    }

                    net.minecraft.world.effect.MobEffectInstance darkness = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_216964_);
                    if (darkness == null || darkness.m_19557_() < 60) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_216964_, 200, 0, false, false));
                    }

                    net.minecraft.world.effect.MobEffectInstance confuse = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19604_);
                    if (confuse == null || confuse.m_19557_() < 60) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19604_, 200, 1, false, false));
                    }

                    net.minecraft.world.effect.MobEffectInstance slow = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19597_);
                    if (slow == null || slow.m_19557_() < 60) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19597_, 200, 1, false, false));
                    }

                    net.minecraft.world.effect.MobEffectInstance weak = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19613_);
                    if (weak == null || weak.m_19557_() < 60) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19613_, 200, 0, false, false));
                    }

                    if (entity instanceof Mob mob) {
                        mob.m_21573_().m_26573_();
                        mob.m_6710_(null);
                        mob.m_21561_(false);
                    }
                }

                // Shackling for mobs: 4 damage per tick from the attacker when it is found, and
                // all motion, vertical included, is zeroed.
                case "shackling" -> {
                    String attackerUUIDStr = data.m_128461_("GenjutsuAttacker");

                    if (attackerUUIDStr != null && !attackerUUIDStr.isEmpty()) {
                        try {
                            UUID attackerUUID = UUID.fromString(attackerUUIDStr);

                            if (world instanceof ServerLevel sl) {
                                Entity attackerEntity = sl.m_8791_(attackerUUID);

                                if (attackerEntity instanceof Player attackerPlayer) {
                                    entity.m_6469_(sl.m_269111_().m_269075_(attackerPlayer), 4.0F);
                                } else if (attackerEntity instanceof LivingEntity) {
                                    entity.m_6469_(sl.m_269111_().m_269425_(), 4.0F);
                                }
                            }
                        } catch (IllegalArgumentException ignored) {}
                    }

                    net.minecraft.world.effect.MobEffectInstance blind = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19610_);
                    if (blind == null || blind.m_19557_() < 60) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 200, 1, false, false));
                    }

                    // Unlike the player branch, vertical motion is cleared too, and no stakes
                    // packet is sent.
                    entity.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
                    entity.f_19864_ = true;

                    if (entity instanceof Mob mob) {
                        mob.m_21573_().m_26573_();
                        mob.m_6710_(null);
                        mob.m_21561_(false);
                    }
                }

                case "coercion" -> {
                    net.minecraft.world.effect.MobEffectInstance blind = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19610_);
                    if (blind == null || blind.m_19557_() < 60) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 200, 1, false, false));
                    }

                    net.minecraft.world.effect.MobEffectInstance slow = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19597_);
                    if (slow == null || slow.m_19557_() < 60) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19597_, 200, 2, false, false));
                    }

                    net.minecraft.world.effect.MobEffectInstance weak = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19613_);
                    if (weak == null || weak.m_19557_() < 60) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19613_, 200, 1, false, false));
                    }

                    if (entity instanceof Mob mob) {
                        mob.m_21573_().m_26573_();
                        mob.m_6710_(null);
                        mob.m_21561_(false);
                    }
                }

                case "crows" -> {
                    net.minecraft.world.effect.MobEffectInstance blind = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19610_);
                    if (blind == null || blind.m_19557_() < 60) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 200, 1, false, false));
                    }

                    net.minecraft.world.effect.MobEffectInstance slow = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19597_);
                    if (slow == null || slow.m_19557_() < 60) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19597_, 200, 2, false, false));
                    }

                    if (entity instanceof Mob mob) {
                        mob.m_21573_().m_26573_();
                        mob.m_6710_(null);
                        mob.m_21561_(false);
                    }
                }

                case "nirvana_feathers" -> {
                    spawnNirvanaFeathersAround(entity);

                    int exposure = data.m_128451_("TempleNirvanaExposure") + 1;
                    data.m_128405_("TempleNirvanaExposure", exposure);

                    net.minecraft.world.effect.MobEffectInstance confuse = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19604_);
                    if (confuse == null || confuse.m_19557_() < 40) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.f_19604_, 80, 0, false, false
                        ));
                    }

                    net.minecraft.world.effect.MobEffectInstance slow = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19597_);
                    if (slow == null || slow.m_19557_() < 40) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.f_19597_, 80, 0, false, false
                        ));
                    }

                    if (entity instanceof Mob mob) {
                        mob.m_21573_().m_26573_();
                        mob.m_6710_(null);
                        mob.m_21561_(false);
                    }

                    // Same 60-tick exposure and 240-tick minimum as for players, with the type and
                    // time rewritten directly in NBT.
                    if (exposure >= 60) {
                        int sleepTicks = Math.max(240, data.m_128451_("TempleNirvanaSleep"));

                        data.m_128359_("GenjutsuType", "nirvana_sleep");
                        data.m_128405_("GenjutsuTime", sleepTicks);
                        data.m_128473_("TempleNirvanaExposure");

                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.f_19610_, sleepTicks, 0, false, false
                        ));
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.f_19597_, sleepTicks, 255, false, false
                        ));
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.f_19613_, sleepTicks, 255, false, false
                        ));
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.f_19599_, sleepTicks, 255, false, false
                        ));

                        skipDefaultTimerDecrement = true;
                    }
                }

                case "nirvana_sleep" -> {
                    lockNirvanaSleepingEntity(entity);
                }

                default -> {
                    net.minecraft.world.effect.MobEffectInstance confuse = entity.m_21124_(net.minecraft.world.effect.MobEffects.f_19604_);
                    if (confuse == null || confuse.m_19557_() < 60) {
                        entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19604_, 200, 1, false, false));
                    }
                }
            }

            // When the time runs out, every genjutsu key is removed from NBT; the player path
            // instead leaves empty values in the capability.
            if (!skipDefaultTimerDecrement) {
                int nextTime = genjutsuTime - 1;
                data.m_128405_("GenjutsuTime", nextTime);

                if (nextTime <= 0) {
                    data.m_128473_("GenjutsuType");
                    data.m_128473_("GenjutsuAttacker");
                    data.m_128473_("GenjutsuTime");
                    data.m_128473_("TempleNirvanaExposure");
                    data.m_128473_("TempleNirvanaSleep");

                    entity.m_21195_(net.minecraft.world.effect.MobEffects.f_19610_);
                    entity.m_21195_(net.minecraft.world.effect.MobEffects.f_19597_);
                    entity.m_21195_(net.minecraft.world.effect.MobEffects.f_19613_);
                    entity.m_21195_(net.minecraft.world.effect.MobEffects.f_19604_);
                    entity.m_21195_(net.minecraft.world.effect.MobEffects.f_216964_);
                    entity.m_21195_(net.minecraft.world.effect.MobEffects.f_19599_);
                }
            }
        }
    }
    /**
     * Lowers each listed key that is above 0 by one. Missing keys read as 0 and are not created,
     * and keys that reach 0 stay in the tag at 0.
     */
    private static void handleCooldowns(Player player) {
        CompoundTag data = player.getPersistentData();
        for (String tag : COOLDOWN_TAGS) {
            int cooldown = data.m_128451_(tag);
            if (cooldown > 0) {
                data.m_128405_(tag, cooldown - 1);
            }
        }
    }
    /**
     * Checks the block at the player's block position, offset down by 0, against three block
     * types.
     */
    private static boolean isStandingOnWater(Player player, Level world) {
        BlockPos pos = player.m_20183_().m_6625_(0);
        BlockState belowBlock = world.m_8055_(pos);

        return belowBlock.m_60734_() == Blocks.f_49990_ ||
               belowBlock.m_60734_() == Blocks.f_50037_ ||
               belowBlock.m_60734_() == Blocks.f_50038_;
    }

    /**
     * Player overload. It clears capability fields and effects on whichever side calls it, removes
     * only the two nirvana keys from NBT, and discards owned crows and stakes only on the server;
     * the null owner check protects those matches.
     */
    public static void clearGenjutsu(Player player) {
        AkadoReleaseItem.DemonicIllusionDescendingHell.cleanupForTarget(player);
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars != null) {
            vars.setData("GenjutsuAttacker", String.class.getName(), "");
            vars.setData("GenjutsuType", String.class.getName(), "");
            vars.setData("GenjutsuTime", Integer.class.getName(), 0);
            vars.sync(player);
        }

        CompoundTag data = player.getPersistentData();
        data.m_128473_("TempleNirvanaExposure");
        data.m_128473_("TempleNirvanaSleep");

        player.m_21195_(MobEffects.f_19610_);
        player.m_21195_(MobEffects.f_19597_);
        player.m_21195_(MobEffects.f_19613_);
        player.m_21195_(MobEffects.f_19604_);
        player.m_21195_(MobEffects.f_216964_);
        player.m_21195_(MobEffects.f_19599_);

        if (!player.m_9236_().f_46443_) {
            player.m_9236_().m_6443_(
                CrowEntity.class,
                player.m_20191_().m_82400_(30),
                crow -> crow.m_21805_() != null && crow.m_21805_().equals(player.m_20148_())
            ).forEach(Entity::m_146870_);

            player.m_9236_().m_6443_(
                ShacklingStakes.class,
                player.m_20191_().m_82400_(30),
                stake -> stake.m_21805_() != null && stake.m_21805_().equals(player.m_20148_())
            ).forEach(Entity::m_146870_);
        }
    }


    /**
     * Monkey sage set: every modifier is a flat addition, such as +5 on the attack modifier and
     * +12 on the HP modifier, and it heals 1.0 every 20 ticks.
     */
    private static void applyMonkeyBuffs(Player player) {
        upsertModifier(player, Attributes.f_22279_, MONKEY_SPEED_UUID,
            "MonkeySpeed", 0.18, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22281_, MONKEY_ATTACK_UUID,
            "MonkeyAttack", 5.0, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22283_, MONKEY_ATTACK_SPEED_UUID,
            "MonkeyAttackSpeed", 0.35, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22284_, MONKEY_ARMOR_UUID,
            "MonkeyArmor", 3.0, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22285_, MONKEY_TOUGH_UUID,
            "MonkeyToughness", 1.5, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22278_, MONKEY_KNOCKBACK_UUID,
            "MonkeyKnockback", 0.12, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22276_, MONKEY_HP_UUID,
            "MonkeyHP", 12.0, AttributeModifier.Operation.ADDITION);

        healTick(player, 20, 1.0F);
    }
    /**
     * Removing the HP modifier lowers the maximum, so health is clamped afterwards. This runs
     * every tick for inactive sets, and when nothing is present each removal does nothing.
     */
    private static void removeMonkeyBuffs(Player player) {
        removeMod(player, Attributes.f_22279_, MONKEY_SPEED_UUID);
        removeMod(player, Attributes.f_22281_, MONKEY_ATTACK_UUID);
        removeMod(player, Attributes.f_22283_, MONKEY_ATTACK_SPEED_UUID);
        removeMod(player, Attributes.f_22284_, MONKEY_ARMOR_UUID);
        removeMod(player, Attributes.f_22285_, MONKEY_TOUGH_UUID);
        removeMod(player, Attributes.f_22278_, MONKEY_KNOCKBACK_UUID);
        removeMod(player, Attributes.f_22276_, MONKEY_HP_UUID);

        clampHealthToMax(player);
    }

    /**
     * Frog set: attack uses MULTIPLY_BASE, so 0.65 adds 65% of the base value instead of a flat
     * amount; for example, base 1.0 gains 0.65. It heals 1.5 every 20 ticks.
     */
    private static void applyFrogBuffs(Player player) {
       upsertModifier(player, Attributes.f_22279_, FROG_SPEED_UUID,
            "FrogSpeed", 0.32, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22281_, FROG_ATTACK_UUID,
            "FrogAttack", 0.65, AttributeModifier.Operation.MULTIPLY_BASE);

        upsertModifier(player, Attributes.f_22283_, FROG_ATTACK_SPEED_UUID,
            "FrogAttackSpeed", 0.45, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22284_, FROG_ARMOR_UUID,
            "FrogArmor", 7.0, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22285_, FROG_TOUGH_UUID,
            "FrogToughness", 3.0, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22278_, FROG_KNOCKBACK_UUID,
            "FrogKnockback", 0.25, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22276_, FROG_HP_UUID,
            "FrogHP", 20.0, AttributeModifier.Operation.ADDITION);

        healTick(player, 20, 1.5F);
    }
    private static void removeFrogBuffs(Player player) {
        removeMod(player, Attributes.f_22279_, FROG_SPEED_UUID);
        removeMod(player, Attributes.f_22281_, FROG_ATTACK_UUID);
        removeMod(player, Attributes.f_22283_, FROG_ATTACK_SPEED_UUID);
        removeMod(player, Attributes.f_22284_, FROG_ARMOR_UUID);
        removeMod(player, Attributes.f_22285_, FROG_TOUGH_UUID);
        removeMod(player, Attributes.f_22278_, FROG_KNOCKBACK_UUID);
        removeMod(player, Attributes.f_22276_, FROG_HP_UUID);

        clampHealthToMax(player);
    }

    /**
     * Snake set: attack is +45% of base, and it heals 1.25 every 20 ticks.
     */
    private static void applySnakeBuffs(Player player) {
        upsertModifier(player, Attributes.f_22279_, SNAKE_SPEED_UUID,
            "SnakeSpeed", 0.26, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22281_, SNAKE_ATTACK_UUID,
            "SnakeAttack", 0.45, AttributeModifier.Operation.MULTIPLY_BASE);

        upsertModifier(player, Attributes.f_22283_, SNAKE_ATTACK_SPEED_UUID,
            "SnakeAttackSpeed", 0.65, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22284_, SNAKE_ARMOR_UUID,
            "SnakeArmor", 5.0, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22285_, SNAKE_TOUGH_UUID,
            "SnakeToughness", 2.0, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22278_, SNAKE_KNOCKBACK_UUID,
            "SnakeKnockback", 0.20, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22276_, SNAKE_HP_UUID,
            "SnakeHP", 16.0, AttributeModifier.Operation.ADDITION);

        // Removes one status effect on every tick the snake set is active, so that effect cannot
        // persist on a snake sage.
        player.m_21195_(MobEffects.f_19614_);
        healTick(player, 20, 1.25F);
    }
    private static void removeSnakeBuffs(Player player) {
        removeMod(player, Attributes.f_22279_, SNAKE_SPEED_UUID);
        removeMod(player, Attributes.f_22281_, SNAKE_ATTACK_UUID);
        removeMod(player, Attributes.f_22283_, SNAKE_ATTACK_SPEED_UUID);
        removeMod(player, Attributes.f_22284_, SNAKE_ARMOR_UUID);
        removeMod(player, Attributes.f_22285_, SNAKE_TOUGH_UUID);
        removeMod(player, Attributes.f_22278_, SNAKE_KNOCKBACK_UUID);
        removeMod(player, Attributes.f_22276_, SNAKE_HP_UUID);

        clampHealthToMax(player);
    }

    /**
     * Wood set: no attack-speed modifier, with the largest armor (10), toughness (5) and HP (32)
     * of the sage sets, healing 2.0 every 20 ticks.
     */
    private static void applyWoodBuffs(Player player) {
        upsertModifier(player, Attributes.f_22279_, WOOD_SPEED_UUID,
            "WoodSpeed", 0.22, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22281_, WOOD_ATTACK_UUID,
            "WoodAttack", 0.55, AttributeModifier.Operation.MULTIPLY_BASE);

        upsertModifier(player, Attributes.f_22284_, WOOD_ARMOR_UUID,
            "WoodArmor", 10.0, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22285_, WOOD_TOUGH_UUID,
            "WoodToughness", 5.0, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22278_, WOOD_KNOCKBACK_UUID,
            "WoodKnockback", 0.35, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22276_, WOOD_HP_UUID,
            "WoodHP", 32.0, AttributeModifier.Operation.ADDITION);

        healTick(player, 20, 2.0F);
    }
    /**
     * No attack-speed id is removed here, matching applyWoodBuffs.
     */
    private static void removeWoodBuffs(Player player) {
        removeMod(player, Attributes.f_22279_, WOOD_SPEED_UUID);
        removeMod(player, Attributes.f_22281_, WOOD_ATTACK_UUID);
        removeMod(player, Attributes.f_22284_, WOOD_ARMOR_UUID);
        removeMod(player, Attributes.f_22285_, WOOD_TOUGH_UUID);
        removeMod(player, Attributes.f_22278_, WOOD_KNOCKBACK_UUID);
        removeMod(player, Attributes.f_22276_, WOOD_HP_UUID);

        clampHealthToMax(player);
    }

    /**
     * Chooses seven flat bonuses and a heal cadence from the curse mark type and from whether
     * stage two is both reached and unlocked. An inactive mark, stage 0 or nothing unlocked strips
     * the set. Example: SASUKE at stage 2 with only stage 1 unlocked gets stage-one values, such
     * as +3.5 attack and 0.5 health every 60 ticks.
     */
    private static void applyCurseMarkBuffs(Player player, Player_Capability.PlayerVariables vars) {
        boolean active = safeGetBool(vars, "Cursemark_Active");
        if (!active) {
            removeCurseMarkBuffs(player);
            return;
        }

        int stage = safeGetInt(vars, "Cursemark_Stage", 0);
        int unlocked = safeGetInt(vars, "Cursemark_Unlocked", 0);
        int type = safeGetInt(vars, "Cursemark_Type", 0);

        if (stage <= 0 || unlocked <= 0) {
            removeCurseMarkBuffs(player);
            return;
        }

        boolean stageTwo = stage >= 2 && unlocked >= 2;

        double speedAdd;
        double attackAdd;
        double attackSpeedAdd;
        double armorAdd;
        double toughnessAdd;
        double knockbackAdd;
        double hpAdd;

        int healInterval;
        float healAmount;

        // Types are matched by id against Cursemarks.Enum; any unmatched id uses the final
        // branch's values.
        if (type == Cursemarks.Enum.SASUKE.getID()) {
            speedAdd = stageTwo ? 0.18 : 0.09;
            attackAdd = stageTwo ? 8.0 : 3.5;
            attackSpeedAdd = stageTwo ? 0.75 : 0.35;
            armorAdd = stageTwo ? 4.0 : 1.5;
            toughnessAdd = stageTwo ? 1.5 : 0.5;
            knockbackAdd = stageTwo ? 0.18 : 0.06;
            hpAdd = stageTwo ? 16.0 : 6.0;

            healInterval = stageTwo ? 35 : 60;
            healAmount = stageTwo ? 1.0F : 0.5F;

        } else if (type == Cursemarks.Enum.KIMIMARO.getID()) {
            speedAdd = stageTwo ? 0.12 : 0.06;
            attackAdd = stageTwo ? 7.0 : 3.0;
            attackSpeedAdd = stageTwo ? 0.35 : 0.15;
            armorAdd = stageTwo ? 9.0 : 4.0;
            toughnessAdd = stageTwo ? 4.0 : 1.5;
            knockbackAdd = stageTwo ? 0.35 : 0.15;
            hpAdd = stageTwo ? 24.0 : 10.0;

            healInterval = stageTwo ? 30 : 50;
            healAmount = stageTwo ? 1.5F : 0.75F;

        } else if (type == Cursemarks.Enum.JIROBU.getID()) {
            speedAdd = stageTwo ? 0.08 : 0.03;
            attackAdd = stageTwo ? 10.0 : 4.5;
            // JIROBU at stage one adds 0.00 attack speed; upsertModifier still keeps a zero-valued
            // modifier in place.
            attackSpeedAdd = stageTwo ? 0.10 : 0.00;
            armorAdd = stageTwo ? 7.0 : 3.0;
            toughnessAdd = stageTwo ? 3.0 : 1.0;
            knockbackAdd = stageTwo ? 0.45 : 0.20;
            hpAdd = stageTwo ? 22.0 : 8.0;

            healInterval = stageTwo ? 45 : 70;
            healAmount = stageTwo ? 1.0F : 0.5F;

        } else if (type == Cursemarks.Enum.KIDO.getID()) {
            speedAdd = stageTwo ? 0.16 : 0.08;
            attackAdd = stageTwo ? 6.0 : 2.5;
            attackSpeedAdd = stageTwo ? 0.85 : 0.40;
            armorAdd = stageTwo ? 5.0 : 2.0;
            toughnessAdd = stageTwo ? 2.0 : 0.75;
            knockbackAdd = stageTwo ? 0.20 : 0.08;
            hpAdd = stageTwo ? 14.0 : 6.0;

            healInterval = stageTwo ? 45 : 70;
            healAmount = stageTwo ? 0.75F : 0.35F;

        } else if (type == Cursemarks.Enum.TAYUYA.getID()) {
            speedAdd = stageTwo ? 0.10 : 0.04;
            attackAdd = stageTwo ? 4.0 : 1.5;
            attackSpeedAdd = stageTwo ? 0.25 : 0.10;
            armorAdd = stageTwo ? 5.0 : 2.0;
            toughnessAdd = stageTwo ? 2.0 : 0.75;
            knockbackAdd = stageTwo ? 0.18 : 0.06;
            hpAdd = stageTwo ? 16.0 : 6.0;

            healInterval = stageTwo ? 35 : 60;
            healAmount = stageTwo ? 1.0F : 0.5F;

            // TAYUYA also renews a 30-tick effect on each call, at amplifier 1 for stage two and 0
            // otherwise.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 30, stageTwo ? 1 : 0, true, false));

        } else if (type == Cursemarks.Enum.SAKUKO.getID()) {
            speedAdd = stageTwo ? 0.13 : 0.06;
            attackAdd = stageTwo ? 6.5 : 2.75;
            attackSpeedAdd = stageTwo ? 0.45 : 0.20;
            armorAdd = stageTwo ? 6.0 : 2.5;
            toughnessAdd = stageTwo ? 2.5 : 1.0;
            knockbackAdd = stageTwo ? 0.25 : 0.10;
            hpAdd = stageTwo ? 26.0 : 10.0;

            healInterval = stageTwo ? 25 : 45;
            healAmount = stageTwo ? 1.5F : 0.75F;

        } else {
            speedAdd = stageTwo ? 0.11 : 0.05;
            attackAdd = stageTwo ? 5.0 : 2.0;
            attackSpeedAdd = stageTwo ? 0.30 : 0.12;
            armorAdd = stageTwo ? 4.0 : 1.5;
            toughnessAdd = stageTwo ? 1.5 : 0.5;
            knockbackAdd = stageTwo ? 0.15 : 0.05;
            hpAdd = stageTwo ? 12.0 : 5.0;

            healInterval = stageTwo ? 45 : 70;
            healAmount = stageTwo ? 0.75F : 0.35F;
        }

        // All seven modifiers are flat additions with their own ids, so they add on top of sage,
        // Jin and dojutsu modifiers on the same attributes.
        upsertModifier(player, Attributes.f_22279_, CM_SPEED_UUID,
                "CurseMarkSpeed", speedAdd, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22281_, CM_ATTACK_UUID,
                "CurseMarkAttack", attackAdd, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22283_, CM_ATTACK_SPEED_UUID,
                "CurseMarkAttackSpeed", attackSpeedAdd, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22284_, CM_ARMOR_UUID,
                "CurseMarkArmor", armorAdd, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22285_, CM_TOUGH_UUID,
                "CurseMarkToughness", toughnessAdd, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22278_, CM_KNOCKBACK_UUID,
                "CurseMarkKnockback", knockbackAdd, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22276_, CM_HP_UUID,
                "CurseMarkHP", hpAdd, AttributeModifier.Operation.ADDITION);

        healTick(player, healInterval, healAmount);
    }
    private static void removeCurseMarkBuffs(Player player) {
        removeMod(player, Attributes.f_22279_, CM_SPEED_UUID);
        removeMod(player, Attributes.f_22281_, CM_ATTACK_UUID);
        removeMod(player, Attributes.f_22283_, CM_ATTACK_SPEED_UUID);
        removeMod(player, Attributes.f_22284_, CM_ARMOR_UUID);
        removeMod(player, Attributes.f_22285_, CM_TOUGH_UUID);
        removeMod(player, Attributes.f_22278_, CM_KNOCKBACK_UUID);
        removeMod(player, Attributes.f_22276_, CM_HP_UUID);

        clampHealthToMax(player);
    }

    /**
     * Heals the given amount on ticks divisible by the interval, unless the player is dead, downed
     * or at full health. Each buff set calls it separately, so two active sets heal independently;
     * a non-positive interval or amount disables it.
     */
    private static void healTick(Player player, int interval, float amount) {
        if (interval <= 0 || amount <= 0.0F) return;

        if (player.f_19797_ % interval != 0) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // Missing capability variables skip the downed check rather than the heal.
        if (vars != null && isActuallyDeadOrDowned(player, vars)) return;

        if (player.m_21223_() < player.m_21233_()) {
            player.m_5634_(amount);
        }
    }

    /**
     * Needed after any HP modifier is removed, since health can then exceed the lower maximum.
     */
    private static void clampHealthToMax(Player player) {
        float max = player.m_21233_();
        if (player.m_21223_() > max) {
            player.m_21153_(max);
        }
    }

    /**
     * Null vars, a missing value or a non-Boolean value all read as false.
     */
    private static boolean safeGetBool(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) return false;
        Object v = vars.getData(key, Boolean.class.getName());
        return (v instanceof Boolean b) && b;
    }

    /**
     * Null vars or a non-Integer value give the fallback, so the curse mark and sage type reads
     * tolerate missing keys.
     */
    private static int safeGetInt(Player_Capability.PlayerVariables vars, String key, int fallback) {
        if (vars == null) return fallback;
        Object v = vars.getData(key, Integer.class.getName());
        return (v instanceof Integer i) ? i : fallback;
    }
    /**
     * Public, so other code can set a stage directly; stage 0 or below removes the buffs. Each
     * stage adds 8 attack, 0.20 speed, 4 armor, 2 toughness, 0.22 knockback and 40 HP; stage 3,
     * for example, gives +24 attack and +120 HP. A dead or downed player is left unchanged, and
     * vars must be non-null.
     */
    public static void applyJinBuffs(Player player, int stage) {
        if (stage <= 0) {
            removeJinBuffs(player);
            return;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (isActuallyDeadOrDowned(player, vars)) return;

        double atkAdd = stage * 8.0;
        double spdAdd = stage * 0.20;
        double armorAdd = stage * 4.0;
        double toughAdd = stage * 2.0;
        double kbAdd = stage * 0.22;
        double hpAdd = stage * 40.0;

        upsertModifier(player, Attributes.f_22281_, JIN_ATK_UUID,
                "JinAtk", atkAdd, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22279_, JIN_SPD_UUID,
                "JinSpeed", spdAdd, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22284_, JIN_ARMOR_UUID,
                "JinArmor", armorAdd, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22285_, JIN_TOUGH_UUID,
                "JinTough", toughAdd, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22278_, JIN_KB_UUID,
                "JinKB", kbAdd, AttributeModifier.Operation.ADDITION);

        upsertModifier(player, Attributes.f_22276_, JIN_HP_UUID,
                "JinHP", hpAdd, AttributeModifier.Operation.ADDITION);

        // Below the new maximum, health rises by max(2, 2 × stage). onPlayerTick calls this every
        // tick while Jin is active, so it acts as a steady heal, for example 6 health per tick at
        // stage 3.
        float newMax = player.m_21233_();
        if (player.m_21223_() < newMax) {
            float extra = Math.max(2.0F, stage * 2.0F);
            player.m_21153_(Math.min(newMax, player.m_21223_() + extra));
        } else {
            // At or above the maximum, health becomes min(max, health + 0.01), which also pulls it
            // down if the HP modifier shrank.
            player.m_21153_(Math.min(newMax, player.m_21223_() + 0.01F));
        }
    }

    /**
     * Public counterpart; health is clamped because removing the HP modifier lowers the maximum.
     */
    public static void removeJinBuffs(Player player) {
        removeMod(player, Attributes.f_22281_, JIN_ATK_UUID);
        removeMod(player, Attributes.f_22279_, JIN_SPD_UUID);
        removeMod(player, Attributes.f_22284_, JIN_ARMOR_UUID);
        removeMod(player, Attributes.f_22285_, JIN_TOUGH_UUID);
        removeMod(player, Attributes.f_22278_, JIN_KB_UUID);
        removeMod(player, Attributes.f_22276_, JIN_HP_UUID);

        float max = player.m_21233_();
        if (player.m_21223_() > max) {
            player.m_21153_(max);
        }
    }

    /**
     * Keeps one health modifier worth half the medical points, capped at 1000, plus 100 while a
     * Jin stage is applied. Example: 300 points give 150, or 250 at Jin stage 1. The modifier is
     * rebuilt only when the target moves by more than 0.01, after which health is clamped to the
     * new maximum or nudged up by 0.01.
     */
    private static void applyOrUpdateMedicalBonus(Player player, int medicalPoints) {
        AttributeInstance inst = player.m_21051_(Attributes.f_22276_);
        if (inst == null) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (isActuallyDeadOrDowned(player, vars)) return;

        // The cap applies before the Jin bonus, so the total can reach 1100.
        double targetBonus = Math.min(medicalPoints / 2.0, 1000.0);
        int appliedStage = (Integer) vars.getData("JinAppliedStage", Integer.class.getName());
        if (appliedStage > 0) targetBonus += 100.0;

        AttributeModifier existing = inst.m_22111_(MEDICAL_BONUS_UUID);
        double cur = existing != null ? existing.m_22218_() : 0.0;
        if (Math.abs(cur - targetBonus) > 0.01) {
            double oldMax = player.m_21233_();

            if (existing != null) inst.m_22130_(existing);

            inst.m_22125_(new AttributeModifier(
                    MEDICAL_BONUS_UUID,
                    "MedicalBonus",
                    targetBonus,
                    AttributeModifier.Operation.ADDITION
            ));

            double newMax = player.m_21233_();

            if (player.m_21223_() > newMax) {
                player.m_21153_((float) newMax);
            } else if (Math.abs(newMax - oldMax) > 0.01 && player.m_21223_() < newMax) {
                player.m_21153_(Math.min((float) newMax, player.m_21223_() + 0.01F));
            }
        }
    }

    /**
     * Stamina, MaxStamina and StaminaStat are read with direct casts, so each must hold an
     * Integer.
     */
    private static int getStamina(Player_Capability.PlayerVariables vars) {
        return (Integer) vars.getData("Stamina", Integer.class.getName());
    }

    private static int getMaxStamina(Player_Capability.PlayerVariables vars) {
        return (Integer) vars.getData("MaxStamina", Integer.class.getName());
    }

    private static int getStaminaStat(Player_Capability.PlayerVariables vars) {
        return (Integer) vars.getData("StaminaStat", Integer.class.getName());
    }

    /**
     * Clamps to the range 0 to MaxStamina and syncs only on a change. Example: maximum 100 with
     * value 104 stores 100, and value -3 stores 0.
     */
    private static void setStamina(Player player, Player_Capability.PlayerVariables vars, int value) {
        int max = getMaxStamina(vars);
        int clamped = Math.max(0, Math.min(value, max));
        int current = getStamina(vars);
        if (current != clamped) {
            vars.setData("Stamina", Integer.class.getName(), clamped);
            vars.sync(player);
        }
    }

    /**
     * Only lengthens the delay. A request shorter than what remains is ignored, so a 30-tick spend
     * during a 60-tick delay leaves 60; zero or negative ticks do nothing.
     */
    public static void applyStaminaRegenDelay(Player player, Player_Capability.PlayerVariables vars, int ticks) {
        if (ticks <= 0) return;
        int current = (Integer) vars.getData("StaminaRegenDelay", Integer.class.getName());
        if (ticks > current) {
            vars.setData("StaminaRegenDelay", Integer.class.getName(), ticks);
            vars.sync(player);
        }
    }

    /**
     * All or nothing. With less stamina than the amount, nothing is spent and false is returned;
     * zero or negative amounts succeed at no cost. A successful spend also applies the regen
     * delay.
     */
    public static boolean consumeStamina(Player player, Player_Capability.PlayerVariables vars, int amount, int regenDelayTicks) {
        if (amount <= 0) return true;
        int stamina = getStamina(vars);
        if (stamina < amount) return false;

        setStamina(player, vars, stamina - amount);
        applyStaminaRegenDelay(player, vars, regenDelayTicks);
        return true;
    }

    /**
     * Private shorthand that uses the standard 30-tick delay.
     */
    private static boolean consumeStamina(Player player, Player_Capability.PlayerVariables vars, int amount) {
        return consumeStamina(player, vars, amount, STAMINA_REGEN_DELAY_TICKS);
    }

    /**
     * Counts the delay down by one per call without syncing, so the client copy updates only when
     * another change is synced.
     */
    private static void tickStaminaRegenDelay(Player player, Player_Capability.PlayerVariables vars) {
        int delay = getStaminaRegenDelay(vars);
        if (delay > 0) {
            setStaminaRegenDelay(player, vars, delay - 1, false);
        }
    }

    private static void setStaminaRegenDelay(Player player, Player_Capability.PlayerVariables vars, int ticks, boolean sync) {
        int clamped = Math.max(0, ticks);
        int current = getStaminaRegenDelay(vars);
        if (current != clamped) {
            vars.setData("StaminaRegenDelay", Integer.class.getName(), clamped);
            if (sync) vars.sync(player);
        }
    }

    /**
     * Regen stops while sprinting, blocking, dashing, riding or when m_6069_ is true.
     */
    private static boolean canRegenStamina(Player player, boolean isBlocking, boolean isDashingLike) {
        if (player.m_20142_()) return false;
        if (isBlocking) return false;
        if (isDashingLike) return false;
        if (player.m_6069_()) return false;
        if (player.m_20159_()) return false;
        return true;
    }

    private static int getStaminaRegenDelay(Player_Capability.PlayerVariables vars) {
        return (Integer) vars.getData("StaminaRegenDelay", Integer.class.getName());
    }

    /**
     * Server stamina update: the delay countdown comes first, then dash, sprint and block drains
     * on their own moduli, then regen once the delay is 0. Each drain lifts the delay to at least
     * 30 ticks, so regen resumes 30 ticks after the last spend. A maximum of 0 or below stops the
     * method after the delay tick.
     */
    private static void handleStaminaSystem(Player player, Player_Capability.PlayerVariables vars, boolean isBlocking, boolean ninjaGlideActive) {
        tickStaminaRegenDelay(player, vars);

        int stamina = getStamina(vars);
        int staminaMax = getMaxStamina(vars);
        int staminaStat = getStaminaStat(vars);

        if (staminaMax <= 0) return;

        Vec3 motion = player.m_20184_();
        double horizSpeedSq = motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_;
        // Here 0.18 blocks per tick counts as fast, lower than the 0.25 used for step height.
        boolean movingFast = horizSpeedSq > (0.18 * 0.18);

        // Dashing needs the player airborne, ninjaGlideActive true, moving fast, and out of water
        // and lava.
        boolean dashLikeMovement =
                !player.m_20096_() &&
                ninjaGlideActive &&
                movingFast &&
                !player.m_20069_() &&
                !player.m_20077_();

        boolean sprintingHard = player.m_20142_() && movingFast && player.m_20096_();

        if (dashLikeMovement && (player.f_19797_ % STAMINA_DASH_DRAIN_INTERVAL == 0)) {
            // Dash cost grows with the stat as 1 + stat / 40; for example, stat 100 costs 3 every
            // 4 ticks.
            int dashCost = 1 + Math.max(0, staminaStat / 40);
            consumeStamina(player, vars, dashCost);
            stamina = getStamina(vars);
        }

        // Sprint costs 1 every 10 ticks, only when grounded and fast.
        if (sprintingHard && (player.f_19797_ % STAMINA_SPRINT_DRAIN_INTERVAL == 0)) {
            int sprintCost = 1;
            consumeStamina(player, vars, sprintCost);
            stamina = getStamina(vars);
        }

        // Blocking costs 1 every 12 ticks. With no stamina left the consume fails, so nothing is
        // spent and no delay is set.
        if (isBlocking && (player.f_19797_ % STAMINA_BLOCK_COST_INTERVAL == 0)) {
            consumeStamina(player, vars, 1);
            stamina = getStamina(vars);
        }

        int regenDelay = getStaminaRegenDelay(vars);
        // Regen waits until the delay is 0 and stamina is below the maximum, then runs every 8
        // ticks when canRegenStamina allows it.
        if (regenDelay <= 0 && stamina < staminaMax) {
            if (player.f_19797_ % STAMINA_REGEN_INTERVAL == 0 && canRegenStamina(player, isBlocking, dashLikeMovement)) {
                // higher stamina stat regenerates up to 3 points per interval
                int regen = 1 + Math.min(2, staminaStat / 35);
                // setStamina clamps the sum, so 99 of 100 plus a regen of 3 stores 100.
                setStamina(player, vars, stamina + regen);
            }
        }
    }
}
