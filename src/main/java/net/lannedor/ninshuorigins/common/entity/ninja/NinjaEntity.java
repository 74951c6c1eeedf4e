/*
 * A tamable ninja mob that also acts as a merchant. Its village, clan, rank, looks and eye data
 * live in synced entity data, which m_8097_ gives defaults and m_7380_/m_7378_ write to and read
 * from the save tag, together with plain fields for chakra, stamina, throw budgets, natures and
 * stun. m_6518_ fixes one village for a whole spawn group and may add a pack, and during the first
 * ticks m_8119_ randomises whatever is not preset, then sets rank stats, natures, quest giving and
 * the outfit. Each later tick counts down stun and dash state, follows an owner's fights,
 * regenerates chakra and stamina and tries an air jump over obstacles. The goals from m_8099_
 * fight with melee, shuriken throws, DashTowardsTargetGoal, TeleportBehindTargetGoal and
 * nature-based jutsu, while m_6071_ hands out quests on a plain click or opens village-only
 * trading on a sneaking click.
 */
package net.lannedor.ninshuorigins.common.entity.ninja;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.data.Affiliation;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.data.customization.EyeBrows;
import net.lannedor.ninshuorigins.common.data.customization.EyeLids;
import net.lannedor.ninshuorigins.common.data.customization.Gender;
import net.lannedor.ninshuorigins.common.data.customization.Hair;
import net.lannedor.ninshuorigins.common.data.customization.Skin;
import net.lannedor.ninshuorigins.common.data.quests.QuestRegistry;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.ShurikenEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.registry.JutsuRegistry;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.ColorUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

public class NinjaEntity extends TamableAnimal implements Merchant {

    /**
     * Pack spawning settings. On a group's first natural spawn, with probability P_CAPTAIN_GROUP,
     * the spawner rolls a size from PACK_MIN to PACK_MAX inclusive. It then adds that size minus
     * one minions within PACK_RADIUS blocks, so 1 to 7 extra ninjas. Spots that cannot be found
     * make the pack smaller.
     */
    private static final int PACK_MIN = 2;
    private static final int PACK_MAX = 8;
    private static final int PACK_RADIUS = 6;
    private static final double P_CAPTAIN_GROUP = 0.55;

    /**
     * Bucket weights for applyWeightedRank. A bucket's chance is its weight over the sum of the
     * four weights passed in, so leaders and minions shift the odds by passing adjusted values.
     */
    private static final int W_GENIN = 60;
    private static final int W_CHUNIN = 28;
    private static final int W_JONIN = 10;
    private static final int W_CAPTAIN = 2;

    /**
     * Stun left, in ticks. It counts down once per server tick in m_8119_. While it is positive,
     * melee hits are blocked, travel input is zeroed and the mob reports itself immobile. It is
     * saved under StunTicks.
     */
    private int stunTicks = 0;

    public boolean isStunned() {
        return stunTicks > 0;
    }

    /**
     * Higher ranks resist stuns. The base duration is scaled by a rank factor, truncated to int
     * and floored at 5 ticks, and it never shortens a stun already running. Example: 40 base ticks
     * on rank B gives 40 × 0.65 = 26. On rank Z, 10 ticks gives 2.5, which is raised to 5. A new
     * 5-tick stun while 20 ticks remain leaves 20.
     */
    public void applyTaijutsuStun(int baseTicks) {
        NinjaRank rank = this.getNinjaRank();
        float mul;
        switch (rank) {
            case E: {
                mul = 1.00f;
            } break;
            case D: {
                mul = 0.90f;
            } break;
            case C: {
                mul = 0.80f;
            } break;
            case B: {
                mul = 0.65f;
            } break;
            case A: {
                mul = 0.50f;
            } break;
            case S: {
                mul = 0.40f;
            } break;
            case SS: {
                mul = 0.30f;
            } break;
            case Z: {
                mul = 0.25f;
            } break;
            default: {
                mul = 1.00f;
            } break;
        }

        int finalTicks = (int) Math.max(5f, baseTicks * mul);
        this.stunTicks = Math.max(this.stunTicks, finalTicks);
    }

    public NinjaEntity(EntityType<? extends TamableAnimal> entityType, Level world) {
        super(entityType, world);
    }

    private boolean chargingChakra;

    public boolean isChargingChakra() {
        return chargingChakra;
    }

    public void setChargingChakra(boolean charging) {
        this.chargingChakra = charging;
    }

    /**
     * A clone of the player with the player's looks, IS_CLONE set and the given CLONETYPE, owned
     * by the player. It is placed on the first free spot next to the player and added to the
     * level; null when no spot nearby is free.
     */
    public static NinjaEntity makeClone(Player player, Level level, int cloneType) {
        NinjaEntity clone = new NinjaEntity(ModEntities.NINJA.get(), level);
        net.lannedor.ninshuorigins.common.capability.Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // Without capability variables the clone keeps the appearance defaults defined in m_8097_.
        if (vars != null) {
            clone.f_19804_.m_135381_(VILLAGE, (Integer) vars.getData("Village", Integer.class.getName()));
            clone.f_19804_.m_135381_(CLAN, (Integer) vars.getData("Clan", Integer.class.getName()));
            clone.f_19804_.m_135381_(GENDER, (Integer) vars.getData("Gender", Integer.class.getName()));
            clone.f_19804_.m_135381_(HAIR, (Integer) vars.getData("Hair_Type_1", Integer.class.getName()));
            clone.f_19804_.m_135381_(HAIRCOLOR, (Integer) vars.getData("Hair_Type_1_Color", Integer.class.getName()));
            clone.f_19804_.m_135381_(SKINCOLOR, (Integer) vars.getData("Skin", Integer.class.getName()));
            clone.f_19804_.m_135381_(EYECOLOR, (Integer) vars.getData("Eye_Color", Integer.class.getName()));
            clone.f_19804_.m_135381_(EYEBROWS, (Integer) vars.getData("EyeBrows", Integer.class.getName()));
            clone.f_19804_.m_135381_(EYELIDS, (Integer) vars.getData("EyeLids", Integer.class.getName()));
            clone.f_19804_.m_135381_(NOSE, (Integer) vars.getData("Nose", Integer.class.getName()));
            clone.f_19804_.m_135381_(MOUTH, (Integer) vars.getData("Mouth", Integer.class.getName()));
            clone.f_19804_.m_135381_(LEFT_EYE, (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName()));
            clone.f_19804_.m_135381_(RIGHT_EYE, (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName()));
        }
        // IS_CLONE and a false FIRSTSPAWN both keep the first-spawn block in m_8119_ from
        // re-rolling the copied looks. IS_CLONE also turns on the quarter-health vanish in
        // m_6469_, skips death drops and XP, and blocks quests and trading.
        clone.f_19804_.m_135381_(IS_CLONE, true);
        clone.f_19804_.m_135381_(CLONETYPE, cloneType);
        clone.f_19804_.m_135381_(FIRSTSPAWN, false);
        // The clone shows the player's name and is owned by the player's UUID. That ownership
        // makes m_8119_ copy the owner's speed and join the owner's fights.
        clone.m_6593_(Component.m_237113_(player.m_7755_().getString()));
        clone.m_20340_(true);
        clone.m_21816_(player.m_20148_());

        // Spots one and two blocks around the player, nearest first.
        for (int r = 1; r <= 2; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Only cells on the ring at Chebyshev distance r are tried, so ring one tests
                    // 8 spots and ring two 16, for at most 24. The first spot where the clone's
                    // box collides with nothing wins; the clone stands at the player's height and
                    // faces the player's yaw.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    clone.m_7678_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz, player.m_146908_(), 0.0F);
                    if (level.m_45756_(clone, clone.m_20191_())) {
                        level.m_7967_(clone);
                        return clone;
                    }
                }
            }
        }
        // The clone is never added to the level in this case, so callers must handle null.
        return null;
    }

    /**
     * Ninjas of the victim's village within 32 blocks of it, other than clones and rogues, take the
     * attacker as their target.
     */
    public static void alertNearbyVillageDefenders(LivingEntity victim, LivingEntity attacker, int village) {
        // The search box is the victim's bounding box grown by 32 on every side, so reach is
        // measured per axis rather than as a sphere. The attacker itself and dead ninjas are
        // skipped. Each match simply has its target replaced, even if it was already fighting
        // something else.
        for (NinjaEntity ninja : victim.m_9236_().m_6443_(NinjaEntity.class, victim.m_20191_().m_82400_(32.0D),
                n -> n != attacker && n.m_6084_() && n.f_19804_.m_135370_(VILLAGE) == village
                        && !n.f_19804_.m_135370_(IS_CLONE) && !n.f_19804_.m_135370_(ROGUE))) {
            ninja.m_6710_(attacker);
        }
    }

    /**
     * Group data handed between spawns of one spawn group. m_6518_ reuses its village for every
     * member it receives it with, and groupSpawned ensures that only the first natural spawn of
     * the group rolls for a pack.
     */
    public static class NinjaGroupData implements SpawnGroupData {
        public final Village.Enum village;
        public boolean groupSpawned;

        public NinjaGroupData(Village.Enum v) {
            this.village = v;
        }
    }

    /**
     * Synced values, given their defaults in m_8097_. All of them except WEAPON_ID and the four
     * cursemark and sage mode entries are written to and read from the save tag, so those five
     * return to their defaults after a reload. Appearance entries hold ids from their data enums,
     * while HAIRCOLOR and EYECOLOR hold packed colours from ColorUtils.
     */
    public static final EntityDataAccessor<Boolean> FIRSTSPAWN = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Integer> VILLAGE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> AFFILIATION = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Boolean> ROGUE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Integer> CLAN = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> WEAPON_ID = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> EYEBROWS = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> EYELIDS = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Raw rank id, read through NinjaRank.getById. The first-spawn tick stores rank.ordinal()
     * here, and quest checks compare the raw number against QUEST_MIN_RANK.
     */
    public static final EntityDataAccessor<Integer> RANK = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Eye tags start as DojutsuUtils.getBaseEyeTag() and are copied from the player for clones.
     * They go into the dropped cells item on death only when non-empty.
     */
    public static final EntityDataAccessor<CompoundTag> LEFT_EYE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135042_);
    public static final EntityDataAccessor<CompoundTag> RIGHT_EYE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135042_);
    public static final EntityDataAccessor<Boolean> DOJUTSU_ACTIVE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> IS_CLONE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Integer> CLONETYPE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Trading level passed to the trade screen. It starts at 1 and rises by one per completed
     * trade in m_6996_, up to 5.
     */
    public static final EntityDataAccessor<Integer> VILLAGER_LEVEL = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> GENDER = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> SKINCOLOR = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> HAIR = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> HAIRCOLOR = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> EYECOLOR = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Rolled once at first spawn. It is true only for ninjas that are neither rogues nor clones,
     * have a RANK of at least QUEST_MIN_RANK and pass the QUEST_GIVER_CHANCE roll.
     */
    public static final EntityDataAccessor<Boolean> DOES_QUESTS = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Integer> NOSE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> MOUTH = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Which eyes were plucked: 0 none, 1 the left, 2 the right, 3 both.
     */
    public static final EntityDataAccessor<Integer> EYEPLUCKED = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Cursemark and sage mode looks read by EyeFeatureLayer: whether each is shown, the cursemark
     * stage (1 left eye, 2 both) and the sage mode type.
     */
    public static final EntityDataAccessor<Boolean> CURSEMARK_ACTIVE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Integer> CURSEMARK_STAGE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Boolean> SAGE_MODE_ACTIVE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Integer> SAGE_MODE_TYPE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Animation state read by NinjaModel: the entity's own animation, the one the client plays now
     * and the one it fades from, with the tick each started. Empty names play no custom animation.
     */
    private String ninjaAnimation = "";
    private String clientCurrentAnimation = "";
    private String clientPreviousAnimation = "";
    private int clientCurrentAnimationStartTick;
    private int clientPreviousAnimationStartTick;

    public String getNinjaAnimation() { return ninjaAnimation; }
    public String getClientCurrentAnimation() { return clientCurrentAnimation; }
    public String getClientPreviousAnimation() { return clientPreviousAnimation; }
    public int getClientCurrentAnimationStartTick() { return clientCurrentAnimationStartTick; }
    public int getClientPreviousAnimationStartTick() { return clientPreviousAnimationStartTick; }

    /** The fade from the previous animation to the current one, 0 to 1; no fade is kept, so 1. */
    public float getClientAnimationBlend(float partialTick) {
        return 1.0F;
    }

    /**
     * Air jumps left. m_8119_ spends one per air jump and refills it to 1 on landing, so a ninja
     * gets at most one extra jump per time in the air.
     */
    private int remainingJumps = 1;
    /**
     * Stays at -1 until a clone is first hurt. m_6469_ then stores the clone's max health as the
     * baseline for the vanish threshold.
     */
    private float cloneInitialHealth = -1;
    /**
     * The player currently in the trade screen, and the offers shown to them. setupOffers rebuilds
     * the list on every sneaking click.
     */
    private Player tradingPlayer;
    private MerchantOffers offers = new MerchantOffers();

    /**
     * Dash state. dashTicks counts down in m_8119_ and zeroes motion when it reaches 0, and
     * dashCooldown counts down alongside it. remainingDashes refills to 2 once the ninja is on the
     * ground with neither counter running.
     */
    private int dashTicks;
    private int dashCooldown;
    public int remainingDashes = 2;

    /**
     * QUEST_MIN_RANK is the lowest raw RANK value that may give quests, checked in
     * canOfferQuestNow and at first spawn. QUEST_GIVER_CHANCE is the share of eligible ninjas that
     * become quest givers, 3 in 4.
     */
    private static final int QUEST_MIN_RANK = 2;
    private static final float QUEST_GIVER_CHANCE = 0.75f;

    /**
     * These flags are set while reading a save tag that holds Clan, Rank or a non-empty
     * NatureProficiencies. The first-spawn randomisation then keeps those values instead of
     * rolling new ones.
     */
    private boolean presetClan;
    private boolean presetRank;
    private boolean presetNatures;
    /**
     * Natures ids joined by commas, as built by assignRandomNaturesByClanAndRank and parsed by
     * hasNature. An empty string means no natures, which leaves UseAnyJutsuGoal nothing to cast
     * unless persistent data supplies a list.
     */
    private String natureProficiencies = "";

    public String getNatureProficiencies() {
        return natureProficiencies;
    }

    public void setNatureProficiencies(String v) {
        this.natureProficiencies = v;
    }

    /**
     * Set at first spawn from the clan, saved under KG and copied into the dropped cells item. It
     * stays empty for clans other than the two handled there, unless a save tag set it.
     */
    private String kekkeiGenkai = "";

    public String getKekkeiGenkai() {
        return kekkeiGenkai;
    }

    public void setKekkeiGenkai(String v) {
        this.kekkeiGenkai = v;
    }

    /**
     * Chakra and stamina pools. Both start at 100, get rank-based maxima at first spawn and refill
     * in m_8119_: chakra every 10 ticks, stamina every 5. The regen tickers are saved so that a
     * reload does not restart a partial interval.
     */
    private int maxChakra = 100;
    private int chakra = 100;
    private int maxStamina = 100;
    private int stamina = 100;
    private int chakraRegenTicker = 0;
    private int staminaRegenTicker = 0;

    public int getChakra() {
        return chakra;
    }

    public int getMaxChakra() {
        return maxChakra;
    }

    public int getStamina() {
        return stamina;
    }

    public int getMaxStamina() {
        return maxStamina;
    }

    /**
     * All-or-nothing spend. Zero or negative amounts succeed without changing anything. A spend
     * larger than the pool fails and leaves the pool untouched. Example: with 10 chakra, asking
     * for 12 returns false and chakra stays 10.
     */
    public boolean consumeChakra(int amount) {
        if (amount <= 0) return true;
        if (chakra < amount) return false;
        chakra -= amount;
        return true;
    }

    /**
     * Same rules as consumeChakra. Starting a dash costs 12 and an air jump 8 through this method.
     */
    public boolean consumeStamina(int amount) {
        if (amount <= 0) return true;
        if (stamina < amount) return false;
        stamina -= amount;
        return true;
    }

    /**
     * Gains are capped at the maximum and non-positive amounts are ignored. Example: 95 of 100
     * plus 8 gives 100.
     */
    public void addChakra(int amount) {
        if (amount <= 0) return;
        chakra = Math.min(maxChakra, chakra + amount);
    }

    public void addStamina(int amount) {
        if (amount <= 0) return;
        stamina = Math.min(maxStamina, stamina + amount);
    }

    /**
     * Throw budgets, refilled to their maximum by the reset methods; consuming never goes below
     * zero. Kunai start with no uses until first spawn assigns a rank-based maximum and resets
     * them.
     */
    private int shurikenMaxUses = 3;
    private int shurikenUsesLeft = 3;

    public int getShurikenUsesLeft() {
        return shurikenUsesLeft;
    }

    public void resetShurikenUses() {
        shurikenUsesLeft = shurikenMaxUses;
    }

    public void consumeShurikenUse() {
        if (shurikenUsesLeft > 0) shurikenUsesLeft--;
    }

    private int kunaiMaxUses = 0;
    private int kunaiUsesLeft = 0;

    public int getKunaiUsesLeft() {
        return kunaiUsesLeft;
    }

    public void resetKunaiUses() {
        kunaiUsesLeft = kunaiMaxUses;
    }

    public void consumeKunaiUse() {
        if (kunaiUsesLeft > 0) kunaiUsesLeft--;
    }

    /**
     * Stun resistance, regen and first-spawn stats read the rank through here. Drops and shuriken
     * cooldowns call NinjaRank.getById directly.
     */
    public NinjaRank getNinjaRank() {
        return NinjaRank.getById(this.f_19804_.m_135370_(RANK));
    }

    /**
     * Spawn placement check. It delegates entirely to Mob's standard rules for the entity type.
     */
    public static boolean canSpawn(EntityType<NinjaEntity> entity, LevelAccessor world, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return Mob.m_217057_(entity, world, reason, pos, random);
    }

    /**
     * Returns 1 as the spawn cluster size. Bigger groups come from the pack logic in m_6518_.
     */
    public int m_5792_() {
        return 1;
    }

    /**
     * Overridden with an empty body, so the base despawn check never runs and these mobs stay
     * until they are killed or discarded.
     */
    public void m_6043_() {
    }

    /**
     * Writes every persisted synced value plus the plain fields. Keys must match those in m_7378_
     * exactly, because a missing key reads back as 0, false or empty and the value is silently
     * lost.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("FirstSpawn", this.f_19804_.m_135370_(FIRSTSPAWN));
        tag.m_128405_("Village", this.f_19804_.m_135370_(VILLAGE));
        tag.m_128405_("Clan", this.f_19804_.m_135370_(CLAN));
        tag.m_128405_("Affiliation", this.f_19804_.m_135370_(AFFILIATION));
        tag.m_128379_("Rogue", this.f_19804_.m_135370_(ROGUE));
        tag.m_128405_("Gender", this.f_19804_.m_135370_(GENDER));
        tag.m_128405_("Hair", this.f_19804_.m_135370_(HAIR));
        tag.m_128405_("HairColor", this.f_19804_.m_135370_(HAIRCOLOR));
        tag.m_128405_("SkinColor", this.f_19804_.m_135370_(SKINCOLOR));
        tag.m_128405_("EyeColor", this.f_19804_.m_135370_(EYECOLOR));
        tag.m_128405_("EyeBrows", this.f_19804_.m_135370_(EYEBROWS));
        tag.m_128405_("EyeLids", this.f_19804_.m_135370_(EYELIDS));
        tag.m_128405_("Rank", this.f_19804_.m_135370_(RANK));
        tag.m_128379_("DojutsuActive", this.f_19804_.m_135370_(DOJUTSU_ACTIVE));
        tag.m_128379_("IsClone", this.f_19804_.m_135370_(IS_CLONE));
        tag.m_128405_("CloneType", this.f_19804_.m_135370_(CLONETYPE));
        tag.m_128365_("LeftEye", this.f_19804_.m_135370_(LEFT_EYE));
        tag.m_128365_("RightEye", this.f_19804_.m_135370_(RIGHT_EYE));
        tag.m_128405_("VillagerLevel", this.f_19804_.m_135370_(VILLAGER_LEVEL));
        tag.m_128379_("DoesQuests", this.f_19804_.m_135370_(DOES_QUESTS));
        tag.m_128405_("Nose", this.f_19804_.m_135370_(NOSE));
        tag.m_128405_("Mouth", this.f_19804_.m_135370_(MOUTH));
        tag.m_128405_("EyePlucked", this.f_19804_.m_135370_(EYEPLUCKED));
        tag.m_128405_("StunTicks", this.stunTicks);
        tag.m_128359_("NatureProficiencies", this.natureProficiencies);
        tag.m_128359_("KG", this.kekkeiGenkai);
        tag.m_128405_("MaxChakra", this.maxChakra);
        tag.m_128405_("Chakra", this.chakra);
        tag.m_128405_("MaxStamina", this.maxStamina);
        tag.m_128405_("Stamina", this.stamina);
        tag.m_128405_("ShurikenMaxUses", this.shurikenMaxUses);
        tag.m_128405_("ShurikenUsesLeft", this.shurikenUsesLeft);
        tag.m_128405_("KunaiMaxUses", this.kunaiMaxUses);
        tag.m_128405_("KunaiUsesLeft", this.kunaiUsesLeft);
        tag.m_128405_("ChakraRegenTicker", this.chakraRegenTicker);
        tag.m_128405_("StaminaRegenTicker", this.staminaRegenTicker);
    }

    /**
     * Missing keys fall back to 0, false, an empty string or an empty tag, except the resource
     * fields, which default to 100 or their maximum. A tag without FirstSpawn therefore leaves
     * FIRSTSPAWN false and skips first-spawn randomisation, so the preset flags only matter when
     * FirstSpawn is true.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(FIRSTSPAWN, tag.m_128471_("FirstSpawn"));

        if (tag.m_128441_("Village")) {
            this.f_19804_.m_135381_(VILLAGE, tag.m_128451_("Village"));
        } else {
            this.f_19804_.m_135381_(VILLAGE, tag.m_128451_("Village"));
        }

        // presetClan and presetRank are set whenever the key exists, even when its value is 0.
        if (tag.m_128441_("Clan")) {
            this.f_19804_.m_135381_(CLAN, tag.m_128451_("Clan"));
            this.presetClan = true;
        } else {
            this.f_19804_.m_135381_(CLAN, tag.m_128451_("Clan"));
        }

        if (tag.m_128441_("Rank")) {
            this.f_19804_.m_135381_(RANK, tag.m_128451_("Rank"));
            this.presetRank = true;
        } else {
            this.f_19804_.m_135381_(RANK, tag.m_128451_("Rank"));
        }

        this.f_19804_.m_135381_(AFFILIATION, tag.m_128451_("Affiliation"));
        this.f_19804_.m_135381_(ROGUE, tag.m_128471_("Rogue"));
        this.f_19804_.m_135381_(GENDER, tag.m_128451_("Gender"));
        this.f_19804_.m_135381_(HAIR, tag.m_128451_("Hair"));
        this.f_19804_.m_135381_(HAIRCOLOR, tag.m_128451_("HairColor"));
        this.f_19804_.m_135381_(SKINCOLOR, tag.m_128451_("SkinColor"));
        this.f_19804_.m_135381_(EYECOLOR, tag.m_128451_("EyeColor"));
        this.f_19804_.m_135381_(EYEBROWS, tag.m_128451_("EyeBrows"));
        this.f_19804_.m_135381_(EYELIDS, tag.m_128451_("EyeLids"));
        this.f_19804_.m_135381_(DOJUTSU_ACTIVE, tag.m_128471_("DojutsuActive"));
        this.f_19804_.m_135381_(IS_CLONE, tag.m_128471_("IsClone"));
        this.f_19804_.m_135381_(CLONETYPE, tag.m_128451_("CloneType"));
        this.f_19804_.m_135381_(LEFT_EYE, tag.m_128469_("LeftEye"));
        this.f_19804_.m_135381_(RIGHT_EYE, tag.m_128469_("RightEye"));
        this.f_19804_.m_135381_(VILLAGER_LEVEL, tag.m_128451_("VillagerLevel"));
        this.f_19804_.m_135381_(DOES_QUESTS, tag.m_128471_("DoesQuests"));
        this.f_19804_.m_135381_(NOSE, tag.m_128451_("Nose"));
        this.f_19804_.m_135381_(MOUTH, tag.m_128451_("Mouth"));
        this.f_19804_.m_135381_(EYEPLUCKED, tag.m_128451_("EyePlucked"));

        this.stunTicks = tag.m_128451_("StunTicks");

        // presetNatures is set only for a non-empty list, so an empty saved string still lets
        // natures be rolled at first spawn.
        if (tag.m_128441_("NatureProficiencies")) {
            this.natureProficiencies = tag.m_128461_("NatureProficiencies");
            this.presetNatures = !this.natureProficiencies.isEmpty();
        } else {
            this.natureProficiencies = tag.m_128461_("NatureProficiencies");
        }

        this.kekkeiGenkai = tag.m_128461_("KG");

        // Example: a tag with MaxChakra 160 and no Chakra loads 160 of 160, and a tag with neither
        // key loads 100 of 100. Kunai default to 0 uses.
        this.maxChakra = tag.m_128441_("MaxChakra") ? tag.m_128451_("MaxChakra") : 100;
        this.chakra = tag.m_128441_("Chakra") ? tag.m_128451_("Chakra") : this.maxChakra;
        this.maxStamina = tag.m_128441_("MaxStamina") ? tag.m_128451_("MaxStamina") : 100;
        this.stamina = tag.m_128441_("Stamina") ? tag.m_128451_("Stamina") : this.maxStamina;
        this.shurikenMaxUses = tag.m_128441_("ShurikenMaxUses") ? tag.m_128451_("ShurikenMaxUses") : 3;
        this.shurikenUsesLeft = tag.m_128441_("ShurikenUsesLeft") ? tag.m_128451_("ShurikenUsesLeft") : this.shurikenMaxUses;
        this.kunaiMaxUses = tag.m_128441_("KunaiMaxUses") ? tag.m_128451_("KunaiMaxUses") : 0;
        this.kunaiUsesLeft = tag.m_128441_("KunaiUsesLeft") ? tag.m_128451_("KunaiUsesLeft") : this.kunaiMaxUses;
        this.chakraRegenTicker = tag.m_128451_("ChakraRegenTicker");
        this.staminaRegenTicker = tag.m_128451_("StaminaRegenTicker");
    }

    public boolean isDashing() {
        return this.dashTicks > 0;
    }

    /**
     * Returns false for every fall, so no fall damage is applied.
     */
    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    /**
     * Only the start of a dash, going from 0 to a positive count, is charged. If the stamina is
     * short, the call returns and dashTicks stays 0. Extending a running dash or setting 0 is
     * free.
     */
    public void setDashTicks(int ticks) {
        // starting a new dash costs stamina
        if (ticks > 0 && this.dashTicks == 0) {
            if (!this.consumeStamina(12)) {
                return;
            }
        }
        this.dashTicks = ticks;
    }

    /**
     * Floors at zero, so extra calls after the last dash change nothing.
     */
    public void decrementDashes() {
        this.remainingDashes = Math.max(0, this.remainingDashes - 1);
    }

    /**
     * Negative cooldowns are clamped to zero; m_8119_ then counts the value down by one per tick.
     */
    public void setDashCooldown(int ticks) {
        this.dashCooldown = Math.max(0, ticks);
    }

    /**
     * The first member of a spawn group gets new NinjaGroupData with a random village, or NONE
     * when Village.getRandom returns null. Later members get the same object back from the spawner
     * and so share that village. The first-spawn tick only replaces VILLAGE when it is -1, so the
     * group's village survives randomisation.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor pLevel, DifficultyInstance pDifficulty, MobSpawnType pSpawnType, @Nullable SpawnGroupData pSpawnGroupData, @Nullable CompoundTag pDataTag) {
        SpawnGroupData out = super.m_6518_(pLevel, pDifficulty, pSpawnType, pSpawnGroupData, pDataTag);

        NinjaGroupData groupData;
        if (out instanceof NinjaGroupData ngd) {
            groupData = ngd;
        } else {
            Village.Enum v = Village.getRandom();
            if (v == null) v = Village.Enum.NONE;
            groupData = new NinjaGroupData(v);
            out = groupData;
        }

        this.m_20088_().m_135381_(VILLAGE, groupData.village.getID());
        setRankWeighted(this);

        // the first natural spawn of a group may bring along a pack of the same village
        if (!groupData.groupSpawned && pSpawnType == MobSpawnType.NATURAL) {
            groupData.groupSpawned = true;
            // With probability P_CAPTAIN_GROUP this ninja leads a pack. Example: a roll of 5 from
            // the inclusive 2..8 range gives 4 extra ninjas, each placed on its own. A spot that
            // fails all eight tries is skipped, so fewer may appear.
            if (this.m_9236_().f_46441_.m_188500_() < P_CAPTAIN_GROUP) {
                int extra = Mth.m_216271_(this.m_9236_().f_46441_, PACK_MIN, PACK_MAX) - 1;
                BlockPos anchor = this.m_20183_();
                for (int i = 0; i < extra; i++) {
                    BlockPos spot = pickNearbySurface(pLevel, anchor, PACK_RADIUS, 8);
                    if (spot == null) continue;
                    // Minions are created and added directly, without going through m_6518_. They
                    // therefore keep FIRSTSPAWN true and are randomised on their first ticks,
                    // while keeping the village set here. Each stands at the centre of its block
                    // with a random yaw.
                    NinjaEntity minion = ModEntities.NINJA.get().m_20615_(this.m_9236_());
                    if (minion != null) {
                        minion.m_20088_().m_135381_(VILLAGE, groupData.village.getID());
                        setRankWeightedMinion(minion);
                        minion.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, this.m_9236_().f_46441_.m_188501_() * 360f, 0);
                        this.m_9236_().m_7967_(minion);
                    }
                }
            } else {
                maybePromoteLeaderSlightly(this);
            }
        }
        return out;
    }

    /**
     * Tries up to tries random columns around center and returns the first standing spot. A spot
     * must be at the heightmap surface ignoring leaves, in a present chunk, over a block with a
     * sturdy top face, with two empty blocks for the body and no fluid. The x and z offsets use
     * separate random lengths, so spots fall inside a square of half-width r. Returns null when
     * every try fails.
     */
    private static BlockPos pickNearbySurface(ServerLevelAccessor level, BlockPos center, int r, int tries) {
        for (int i = 0; i < tries; i++) {
            double ang = level.m_213780_().m_188500_() * Math.PI * 2D;
            int dx = (int) Math.round(Math.cos(ang) * Mth.m_216271_(level.m_213780_(), 0, r));
            int dz = (int) Math.round(Math.sin(ang) * Mth.m_216271_(level.m_213780_(), 0, r));
            int x = center.m_123341_() + dx;
            int z = center.m_123343_() + dz;
            int y = level.m_6018_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            if (!level.m_6018_().m_46749_(pos)) continue;
            if (!level.m_6018_().m_8055_(pos.m_7495_()).m_60783_(level.m_6018_(), pos.m_7495_(), Direction.UP)) continue;
            if (!level.m_6018_().m_46859_(pos)) continue;
            if (!level.m_6018_().m_46859_(pos.m_7494_())) continue;
            if (!level.m_6018_().m_6425_(pos).m_76178_()) continue;
            return pos;
        }
        return null;
    }

    /**
     * Leaders roll with weights 60, 28, 12 and 5 out of 105, roughly 57%, 27%, 11% and 5%.
     */
    private static void setRankWeighted(NinjaEntity n) {
        int g = W_GENIN, c = W_CHUNIN, j = 12, k = 5;
        applyWeightedRank(n, g, c, j, k);
    }

    /**
     * Minion weights are 70, 33, 4 and 0 out of 107. With a last weight of zero, the roll always
     * lands in one of the first three buckets, so a minion never reaches the final branch.
     */
    private static void setRankWeightedMinion(NinjaEntity n) {
        int g = W_GENIN + 10, c = W_CHUNIN + 5, j = Math.max(1, W_JONIN - 6), k = 0;
        applyWeightedRank(n, g, c, j, k);
    }

    private static void maybePromoteLeaderSlightly(NinjaEntity n) {
        if (n.m_9236_().f_46441_.m_188503_(4) == 0) return;
    }

    // picks a rank bucket proportional to the given weights
    private static void applyWeightedRank(NinjaEntity n, int genin, int chunin, int jonin, int captain) {
        // The sum is kept at least 1 so nextInt is never called with zero. Cumulative bounds pick
        // the bucket: with weights 60, 28, 12 and 5, a roll of 0 to 59 is the first, 60 to 87 the
        // second, 88 to 99 the third and 100 to 104 the last.
        int sum = Math.max(1, genin + chunin + jonin + captain);
        int roll = n.m_9236_().f_46441_.m_188503_(sum);
        int acc = genin;
        if (roll < acc) {
            n.setRankGenin();
            return;
        }
        acc += chunin;
        if (roll < acc) {
            n.setRankChunin();
            return;
        }
        acc += jonin;
        if (roll < acc) {
            n.setRankJonin();
            return;
        }
        n.setRankCaptain();
    }

    private void setRankGenin() {
    }

    private void setRankChunin() {
    }

    private void setRankJonin() {
    }

    private void setRankCaptain() {
    }

    /**
     * Base attribute values for the entity type. The first-spawn tick replaces max health, speed,
     * attack speed, damage and follow range with the rank's values, and owned ninjas also have
     * speed overwritten every tick.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 20)
                .m_22268_(Attributes.f_22278_, 0)
                .m_22268_(Attributes.f_22282_, 0.4f)
                .m_22268_(Attributes.f_22279_, 0.4)
                .m_22268_(Attributes.f_22283_, 1)
                .m_22268_(Attributes.f_22281_, 6)
                .m_22268_(Attributes.f_22277_, 64).m_22265_();
    }

    /**
     * Every accessor needs a default here before it is read. VILLAGE starts at -1, which the
     * first-spawn tick treats as unset. Both colours start as ColorUtils.colorToInt(1f, 1f, 1f,
     * 1f), and VILLAGER_LEVEL starts at 1.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(FIRSTSPAWN, true);
        this.f_19804_.m_135372_(VILLAGE, -1);
        this.f_19804_.m_135372_(CLAN, Clan.Enum.SENJU.getID());
        this.f_19804_.m_135372_(AFFILIATION, Affiliation.Enum.NONE.getID());
        this.f_19804_.m_135372_(ROGUE, false);
        this.f_19804_.m_135372_(GENDER, Gender.Enum.MALE.getID());
        this.f_19804_.m_135372_(HAIR, Hair.Enum.DATA_4.getID());
        this.f_19804_.m_135372_(HAIRCOLOR, ColorUtils.colorToInt(1f, 1f, 1f, 1f));
        this.f_19804_.m_135372_(SKINCOLOR, Skin.Enum.DATA_2.getID());
        this.f_19804_.m_135372_(WEAPON_ID, 0);
        this.f_19804_.m_135372_(EYECOLOR, ColorUtils.colorToInt(1f, 1f, 1f, 1f));
        this.f_19804_.m_135372_(EYEBROWS, 0);
        this.f_19804_.m_135372_(EYELIDS, 0);
        this.f_19804_.m_135372_(RANK, 0);
        this.f_19804_.m_135372_(DOJUTSU_ACTIVE, false);
        this.f_19804_.m_135372_(IS_CLONE, false);
        this.f_19804_.m_135372_(DOES_QUESTS, false);
        this.f_19804_.m_135372_(NOSE, 0);
        this.f_19804_.m_135372_(MOUTH, 0);
        this.f_19804_.m_135372_(EYEPLUCKED, 0);
        this.f_19804_.m_135372_(CURSEMARK_ACTIVE, false);
        this.f_19804_.m_135372_(CURSEMARK_STAGE, 0);
        this.f_19804_.m_135372_(SAGE_MODE_ACTIVE, false);
        this.f_19804_.m_135372_(SAGE_MODE_TYPE, 0);
        this.f_19804_.m_135372_(CLONETYPE, 0);
        this.f_19804_.m_135372_(VILLAGER_LEVEL, 1);
        this.f_19804_.m_135372_(RIGHT_EYE, DojutsuUtils.getBaseEyeTag());
        this.f_19804_.m_135372_(LEFT_EYE, DojutsuUtils.getBaseEyeTag());
    }

    /**
     * Base death handling runs first. The rest runs only on the server, only for non-clones and
     * only when the damage came from an entity. The killer does not have to be a player for the
     * cells roll.
     */
    @Override
    public void m_6667_(DamageSource damageSource) {
        super.m_6667_(damageSource);
        if (this.m_9236_().f_46443_) return;
        if (this.f_19804_.m_135370_(IS_CLONE)) return;
        var killer = damageSource.m_7639_();
        if (killer == null) return;
        var random = new Random();
        int rankId = this.m_20088_().m_135370_(RANK);
        NinjaRank rank = NinjaRank.getById(rankId);
        float dropChance;
        // The drop chance rises with rank, from 1 in 5 at E to 3 in 5 at Z; any other rank uses 1
        // in 4.
        switch (rank) {
            case E: {
                dropChance = 0.20f;
            }
            break;
            case D: {
                dropChance = 0.25f;
            }
            break;
            case C: {
                dropChance = 0.30f;
            }
            break;
            case B: {
                dropChance = 0.35f;
            }
            break;
            case A: {
                dropChance = 0.40f;
            }
            break;
            case S: {
                dropChance = 0.45f;
            }
            break;
            case SS: {
                dropChance = 0.50f;
            }
            break;
            case Z: {
                dropChance = 0.60f;
            }
            break;
            default: {
                dropChance = 0.25f;
            }
            break;
        }
        if (random.nextFloat() < dropChance) {
            // The cells item carries the victim's clan, any non-empty eye tags, and its nature and
            // kekkei genkai strings, with null strings stored as empty.
            var dnaCell = new ItemStack(ModItems.CELLS.get());
            var dnaTag = new CompoundTag();
            dnaTag.m_128405_("Clan", this.m_20088_().m_135370_(CLAN));
            var leftEye = this.m_20088_().m_135370_(LEFT_EYE);
            var rightEye = this.m_20088_().m_135370_(RIGHT_EYE);
            if (!leftEye.m_128456_()) {
                dnaTag.m_128365_("LeftEye", leftEye);
            }
            if (!rightEye.m_128456_()) {
                dnaTag.m_128365_("RightEye", rightEye);
            }
            dnaTag.m_128359_("NatureProficiencies", this.natureProficiencies == null ? "" : this.natureProficiencies);
            dnaTag.m_128359_("KG", this.kekkeiGenkai == null ? "" : this.kekkeiGenkai);
            dnaCell.m_41751_(dnaTag);
            this.m_19983_(dnaCell);
        }
        // XP is rolled uniformly between the rank's bounds, both inclusive. Example: min 5 and max
        // 10 gives nextInt(6) + 5, which is 5 to 10.
        int points = random.nextInt((rank.getJPMax() - rank.getJPMin()) + 1) + rank.getJPMin();
        var variables = CapabilityUtils.getPlayerVariables(killer);
        // XP goes only to the killer, and only when it is a Player. The sync call uses the
        // killer's variables.
        if (killer instanceof Player player && variables != null) {
            CapabilityUtils.handleNinjaXpGain(player, points);
            variables.sync(killer);
        }
    }

    @Override
    @Nullable
    public LivingEntity m_6688_() {
        // No passenger ever controls this mob's movement.
        return null;
    }

    /**
     * One equipment set. The shorter constructors fill the missing slots with the empty stack, and
     * spawnRogueNinjaWithArmorAndWeapon leaves the head and feet slots alone when they are empty.
     */
    private static class Outfit {
        public final ItemStack head, chest, legs, feet, weapon;

        public Outfit(ItemStack head, ItemStack chest, ItemStack legs, ItemStack feet, ItemStack weapon) {
            this.head = head;
            this.chest = chest;
            this.legs = legs;
            this.feet = feet;
            this.weapon = weapon;
        }

        public Outfit(ItemStack head, ItemStack chest, ItemStack legs, ItemStack weapon) {
            this(head, chest, legs, ItemStack.f_41583_, weapon);
        }

        public Outfit(ItemStack chest, ItemStack legs, ItemStack weapon) {
            this(ItemStack.f_41583_, chest, legs, ItemStack.f_41583_, weapon);
        }
    }

    /**
     * Outfit tables, built once when the class loads and picked by village or clan in
     * spawnRogueNinjaWithArmorAndWeapon.
     */
    private static final List<Outfit> STAR_NINJA_OUTFITS = List.of(
            new Outfit(new ItemStack(ModItems.ARMOR_STAR_HEADBAND.get()), new ItemStack(ModItems.ARMOR_STARJONIN_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_STARJONIN_LEGGINGS.get()), new ItemStack(ModItems.ARMOR_STARJONIN_BOOTS.get()), new ItemStack(ModItems.WEAPON_SHURIKEN.get()))
    );

    private static final List<Outfit> CLOUD_NINJA_OUTFITS = List.of(
            new Outfit(new ItemStack(ModItems.ARMOR_KUMOGAKURE_HEADBAND.get()), new ItemStack(ModItems.ARMOR_CLOUDJONIN_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_CLOUDJONIN_LEGGINGS.get()), new ItemStack(ModItems.WEAPON_SHURIKEN.get()))
    );

    /**
     * Default table for ninjas whose village and clan match none of the overrides. A Sand ninja,
     * for example, draws from here.
     */
    private static final List<Outfit> ROGUE_NINJA_OUTFITS = List.of(
            new Outfit(new ItemStack(ModItems.ARMOR_SANDJONIN_HELMET.get()), new ItemStack(ModItems.ARMOR_SANDJONIN_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_SANDJONIN_LEGGINGS.get()), new ItemStack(ModItems.WEAPON_KATANA.get())),
            new Outfit(new ItemStack(ModItems.ARMOR_SANDJONIN_HELMET.get()), new ItemStack(ModItems.ARMOR_SANDJONIN_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_SANDJONIN_LEGGINGS.get()), new ItemStack(ModItems.WEAPON_KATANA.get())),
            new Outfit(new ItemStack(ModItems.ARMOR_AMEGAKURE_HEADBAND.get()), new ItemStack(ModItems.ARMOR_MISTJONIN_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_MISTJONIN_LEGGINGS.get()), new ItemStack(ModItems.WEAPON_KATANA.get())),
            new Outfit(new ItemStack(ModItems.ARMOR_SCREAM_MASK.get()), new ItemStack(ModItems.ARMOR_SCREAM_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_SCREAM_LEGGINGS.get()), new ItemStack(ModItems.WEAPON_KNIFE_BLOODY.get())),
            new Outfit(new ItemStack(ModItems.ARMOR_STONEJONIN_HELMET.get()), new ItemStack(ModItems.ARMOR_STONEJONIN_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_STONEJONIN_LEGGINGS.get()), new ItemStack(ModItems.ARMOR_STONEJONIN_BOOTS.get()), new ItemStack(ModItems.WEAPON_SHURIKEN.get())),
            new Outfit(new ItemStack(ModItems.ARMOR_SAMURAI_HELMET.get()), new ItemStack(ModItems.ARMOR_SAMURAI_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_SAMURAI_LEGGINGS.get()), new ItemStack(ModItems.WEAPON_KATANA.get()))
    );

    private static final List<Outfit> UCHIHA_NINJA_OUTFITS = List.of(
            new Outfit(new ItemStack(ModItems.ARMOR_UCHIHAROBE_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_SASUKESHIPPUDEN_LEGGINGS.get()), new ItemStack(ModItems.WEAPON_KATANA.get())),
            new Outfit(new ItemStack(ModItems.ARMOR_SASUKESHIPPUDEN_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_SASUKESHIPPUDEN_LEGGINGS.get()), new ItemStack(ModItems.WEAPON_KUSINAGI.get()))
    );

    /**
     * A single outfit rather than a list, so every Hatake ninja gets the same set unless a later
     * village check in spawnRogueNinjaWithArmorAndWeapon replaces it.
     */
    private static final Outfit LEAF_HATAKE_OUTFIT = new Outfit(
            new ItemStack(ModItems.ARMOR_KAKASHI_HELMET.get()), new ItemStack(ModItems.ARMOR_KAKASHI_CHESTPLATE.get()),
            new ItemStack(ModItems.ARMOR_KAKASHI_LEGGINGS.get()), new ItemStack(ModItems.ARMOR_KAKASHI_BOOTS.get()),
            new ItemStack(ModItems.WEAPON_WHITELIGHTCHAKRA.get())
    );

    private static final List<Outfit> STONE_NINJA_OUTFITS = List.of(
            new Outfit(new ItemStack(ModItems.ARMOR_STONEJONIN_HELMET.get()), new ItemStack(ModItems.ARMOR_STONEJONIN_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_STONEJONIN_LEGGINGS.get()), new ItemStack(ModItems.ARMOR_STONEJONIN_BOOTS.get()), new ItemStack(ModItems.WEAPON_SHURIKEN.get()))
    );

    private static final List<Outfit> LEAF_NINJA_OUTFITS = List.of(
            new Outfit(new ItemStack(ModItems.ARMOR_KONOHA_HEADBAND.get()), new ItemStack(ModItems.ARMOR_KONOHA_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_KONOHA_LEGGINGS.get()), new ItemStack(ModItems.WEAPON_SHURIKEN.get()))
    );

    private static final List<Outfit> SNOW_NINJA_OUTFITS = List.of(
            new Outfit(new ItemStack(ModItems.ARMOR_SNOWJONIN_HELMET.get()), new ItemStack(ModItems.ARMOR_SNOWJONIN_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_SNOWJONIN_LEGGINGS.get()), new ItemStack(ModItems.ARMOR_SNOWJONIN_BOOTS.get()), new ItemStack(ModItems.WEAPON_SHURIKEN.get()))
    );

    private static final List<Outfit> MIST_NINJA_OUTFITS = List.of(
            new Outfit(new ItemStack(ModItems.ARMOR_KIRIGAKURE_HEADBAND.get()), new ItemStack(ModItems.ARMOR_MISTJONIN_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_MISTJONIN_LEGGINGS.get()), new ItemStack(ModItems.WEAPON_SHURIKEN.get()))
    );

    private static final List<Outfit> RAIN_NINJA_OUTFITS = List.of(
            new Outfit(new ItemStack(ModItems.ARMOR_AMEGAKURE_HEADBAND.get()), new ItemStack(ModItems.ARMOR_RAINJONIN_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_RAINJONIN_LEGGINGS.get()), new ItemStack(ModItems.ARMOR_RAINJONIN_BOOTS.get()), new ItemStack(ModItems.WEAPON_SHURIKEN.get())),
            new Outfit(new ItemStack(ModItems.ARMOR_RAINNINJA_HELMET.get()), new ItemStack(ModItems.ARMOR_RAINNINJA_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_RAINNINJA_LEGGINGS.get()), new ItemStack(ModItems.WEAPON_SHURIKEN.get()))
    );

    private static final List<Outfit> SOUND_NINJA_OUTFITS = List.of(
            new Outfit(new ItemStack(ModItems.ARMOR_OTOGAKURE_HEADBAND.get()), new ItemStack(ModItems.ARMOR_SOUND_CHESTPLATE.get()), new ItemStack(ModItems.ARMOR_SOUND_LEGGINGS.get()), new ItemStack(ModItems.WEAPON_SHURIKEN.get()))
    );

    /**
     * On the client, a click just reports success. Clicking a ninja that is currently targeting
     * that player does nothing. A plain click never opens trading: it offers a quest when
     * canOfferQuestNow allows one, and otherwise only consumes the click.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (player == this.m_5448_()) return InteractionResult.CONSUME;
        boolean sneaking = player.m_6144_();
        // plain click offers a mission, sneaking click opens trading
        if (!sneaking) {
            if (canOfferQuestNow(player)) {
                String questId = QuestRegistry.randomId(this.m_217043_());
                // A null quest id consumes the click with no message. A refused addQuest shows the
                // limit message on the action bar.
                if (questId != null) {
                    boolean added = QuestUtil.addQuest(player, questId);
                    if (added) {
                        player.m_5661_(Component.m_237113_("Mission assigned: " + QuestUtil.getQuestName(questId)), false);
                        return InteractionResult.CONSUME;
                    }
                    player.m_5661_(Component.m_237113_("You can’t take more missions right now."), true);
                }
            }
            return InteractionResult.CONSUME;
        }
        // Rogues and clones never trade, and players from another village get only a refusal
        // message.
        if (this.f_19804_.m_135370_(ROGUE) || this.f_19804_.m_135370_(IS_CLONE)) {
            return InteractionResult.CONSUME;
        }
        if (!isSameVillage(player)) {
            player.m_5661_(Component.m_237113_("We only trade within our Village."), true);
            return InteractionResult.CONSUME;
        }
        // The trading player is set before the offers are rebuilt, and the screen opens with the
        // current VILLAGER_LEVEL.
        this.m_7189_(player);
        this.setupOffers(player);
        if (this.offers == null || this.offers.isEmpty()) {
            player.m_5661_(Component.m_237113_("I have nothing to trade."), true);
            return InteractionResult.CONSUME;
        }
        this.m_45301_(player, Component.m_237113_("Ninja Trader"), this.getVillagerLevel());
        return InteractionResult.CONSUME;
    }

    /**
     * Base damage handling runs first so the health check below sees the new value. Example: a
     * clone with 20 max health vanishes once a hit leaves it at 15 or less, and the call then
     * returns false even though the damage landed.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean result = super.m_6469_(source, amount);
        // clones vanish once they lose a quarter of their health
        if (!this.m_9236_().f_46443_ && this.f_19804_.m_135370_(IS_CLONE)) {
            if (cloneInitialHealth <= 0) {
                cloneInitialHealth = this.m_21233_();
            }
            if (this.m_21223_() <= cloneInitialHealth * 0.75f) {
                this.m_146870_();
                return false;
            }
        }
        // Any living attacker becomes the target unless it is this ninja's owner or a tamable with
        // the same owner. For an unowned ninja both owners are null and compare equal, so it does
        // not fight back against other unowned tamables, including unowned ninjas.
        if (!this.m_9236_().f_46443_ && source.m_7639_() instanceof LivingEntity attacker) {
            if (attacker != this.m_269323_() && !(attacker instanceof TamableAnimal tamed && tamed.m_269323_() == this.m_269323_())) {
                this.m_6710_(attacker);
            }
        }
        return result;
    }

    /**
     * Rebuilds the list from scratch: clan trades first, then the village headband when the
     * village has one, and always a final 16-shuriken trade, so the list is never empty after this
     * runs. MerchantOffer takes the price, the result, max uses, trade XP and the price
     * multiplier. Clan and headband trades allow 10 uses and the shuriken trade 99.
     */
    private void setupOffers(Player player) {
        offers.clear();
        int clan = this.f_19804_.m_135370_(CLAN);
        if (clan == Clan.Enum.UCHIHA.getID()) {
            offers.add(new MerchantOffer(new ItemStack(ModItems.RYO_BLACKSTONE.get(), 5), new ItemStack(ModItems.WEAPON_GUNBAI.get()), 10, 1, 0.05f));
        }
        if (clan == Clan.Enum.SENJU.getID()) {
            offers.add(new MerchantOffer(new ItemStack(ModItems.RYO_BLACKSTONE.get(), 5), new ItemStack(ModItems.ARMOR_HASHIRAMA_CHESTPLATE.get()), 10, 1, 0.05f));
            offers.add(new MerchantOffer(new ItemStack(ModItems.RYO_BLACKSTONE.get(), 5), new ItemStack(ModItems.ARMOR_HASHIRAMA_LEGGINGS.get()), 10, 1, 0.05f));
            offers.add(new MerchantOffer(new ItemStack(ModItems.YEN_FIVE.get(), 2), new ItemStack(ModItems.WEAPON_FIRESWORD.get()), 10, 1, 0.05f));
        }
        ItemStack headband = getVillageHeadband(this.f_19804_.m_135370_(VILLAGE));
        if (!headband.m_41619_()) {
            offers.add(new MerchantOffer(new ItemStack(ModItems.RYO_BLACKSTONE.get(), 5), headband, 10, 1, 0.05f));
        }
        if (clan == Clan.Enum.HATAKE.getID()) {
            offers.add(new MerchantOffer(new ItemStack(ModItems.RYO_BLACKSTONE.get(), 3), new ItemStack(ModItems.ARMOR_KAKASHI_HELMET.get()), 10, 1, 0.05f));
            offers.add(new MerchantOffer(new ItemStack(ModItems.RYO_BLACKSTONE.get(), 5), new ItemStack(ModItems.ARMOR_KAKASHI_CHESTPLATE.get()), 10, 1, 0.05f));
            offers.add(new MerchantOffer(new ItemStack(ModItems.RYO_BLACKSTONE.get(), 5), new ItemStack(ModItems.ARMOR_KAKASHI_LEGGINGS.get()), 10, 1, 0.05f));
            offers.add(new MerchantOffer(new ItemStack(ModItems.RYO_BLACKSTONE.get(), 2), new ItemStack(ModItems.ARMOR_KAKASHI_BOOTS.get()), 10, 1, 0.05f));
        }
        offers.add(new MerchantOffer(new ItemStack(ModItems.RYO_BLACKSTONE.get(), 2), new ItemStack(ModItems.WEAPON_SHURIKEN.get(), 16), 99, 1, 0.00f));
    }

    /**
     * Returns a new stack per call. Villages without a listed headband, including -1, get the
     * empty stack, which setupOffers skips.
     */
    public ItemStack getVillageHeadband(int villageId) {
        if (Village.Enum.LEAF.getID() == villageId) return new ItemStack(ModItems.ARMOR_KONOHA_HEADBAND.get());
        if (Village.Enum.SAND.getID() == villageId) return new ItemStack(ModItems.ARMOR_SUNAGAKURE_HEADBAND.get());
        if (Village.Enum.STONE.getID() == villageId) return new ItemStack(ModItems.ARMOR_IWAGAKURE_HEADBAND.get());
        if (Village.Enum.MIST.getID() == villageId) return new ItemStack(ModItems.ARMOR_KIRIGAKURE_HEADBAND.get());
        if (Village.Enum.CLOUD.getID() == villageId) return new ItemStack(ModItems.ARMOR_KUMOGAKURE_HEADBAND.get());
        if (Village.Enum.RAIN.getID() == villageId) return new ItemStack(ModItems.ARMOR_AMEGAKURE_HEADBAND.get());
        if (Village.Enum.SOUND.getID() == villageId) return new ItemStack(ModItems.ARMOR_OTOGAKURE_HEADBAND.get());
        if (Village.Enum.STAR.getID() == villageId) return new ItemStack(ModItems.ARMOR_STAR_HEADBAND.get());
        if (Village.Enum.WATERFALL.getID() == villageId) return new ItemStack(ModItems.ARMOR_TAKIGAKURE_HEADBAND.get());
        return ItemStack.f_41583_;
    }

    /**
     * Null and non-elemental jutsu types are always allowed; the five elemental types need the
     * matching nature in hasNature.
     */
    public boolean canUseJutsuType(Jutsu.Enum type) {
        if (type == null) return true;
        switch (type) {
            case FIRE:
                return hasNature(Natures.Enum.FIRE_RELEASE);
            case WATER:
                return hasNature(Natures.Enum.WATER_RELEASE);
            case WIND:
                return hasNature(Natures.Enum.WIND_RELEASE);
            case LIGHTNING:
                return hasNature(Natures.Enum.LIGHTNING_RELEASE);
            case EARTH:
                return hasNature(Natures.Enum.EARTH_RELEASE);
            default:
                return true;
        }
    }

    /**
     * Merchant hooks. The trading player and the offer list are plain fields, and a missing list
     * is replaced with an empty one when read.
     */
    public void m_7189_(@org.jetbrains.annotations.Nullable Player player) {
        this.tradingPlayer = player;
    }

    @org.jetbrains.annotations.Nullable
    public Player m_7962_() {
        return this.tradingPlayer;
    }

    public MerchantOffers m_6616_() {
        if (this.offers == null) {
            this.offers = new MerchantOffers();
        }
        return this.offers;
    }

    public void m_6255_(MerchantOffers offers) {
        this.offers = offers;
    }

    /**
     * Each completed trade raises VILLAGER_LEVEL by one until it reaches 5; nothing else about the
     * offer is recorded here.
     */
    public void m_6996_(MerchantOffer offer) {
        int currentLevel = this.getVillagerLevel();
        if (currentLevel < 5) {
            this.f_19804_.m_135381_(VILLAGER_LEVEL, currentLevel + 1);
        }
    }

    public void setVillagerLevel(int level) {
        this.f_19804_.m_135381_(VILLAGER_LEVEL, level);
    }

    public int getVillagerLevel() {
        return this.f_19804_.m_135370_(VILLAGER_LEVEL);
    }

    /**
     * The remaining Merchant hooks are fixed: no reaction to the selected trade, 1 merchant XP, XP
     * overrides ignored, no progress bar and no trade sound.
     */
    public void m_7713_(ItemStack stack) {
    }

    public int m_7809_() {
        return 1;
    }

    public void m_6621_(int exp) {
    }

    public boolean m_7826_() {
        return false;
    }

    public SoundEvent m_7596_() {
        return null;
    }

    /**
     * Mirrors the level's client-side flag.
     */
    public boolean m_183595_() {
        return this.m_9236_().f_46443_;
    }

    public boolean hasNature(Natures.Enum nature) {
        if (nature == null) return false;
        String src = this.natureProficiencies;
        // fall back to persistent data keys when the field is empty
        if ((src == null || src.isEmpty()) && this.getPersistentData().m_128441_("Nature_Proficiencies")) {
            src = this.getPersistentData().m_128461_("Nature_Proficiencies");
            this.natureProficiencies = src;
        }
        // Checked only when the first key gave nothing. Either key's value is cached into the
        // field, so later calls skip the lookup.
        if ((src == null || src.isEmpty()) && this.getPersistentData().m_128441_("NatureProficiencies")) {
            src = this.getPersistentData().m_128461_("NatureProficiencies");
            this.natureProficiencies = src;
        }
        if (src == null || src.isEmpty()) return false;
        // Matching compares trimmed tokens with the nature's id as text. Example: for id 5, the
        // list "2, 5" matches and "25" does not.
        String targetId = String.valueOf(nature.getID());
        String[] toks = src.split(",");
        for (String t : toks) {
            if (t.trim().equals(targetId)) return true;
        }
        return false;
    }

    /**
     * Used by the target goal. Other ninjas are valid targets only if they come from a different
     * village, players only if their capability village differs, and every other living entity is
     * ignored.
     */
    private boolean canTargetPredicate(LivingEntity entity) {
        if (entity instanceof NinjaEntity ninja) {
            return !this.isSameVillage(ninja);
        } else if (entity instanceof Player player) {
            var vars = CapabilityUtils.getPlayerVariables(player);
            return this.f_19804_.m_135370_(VILLAGE).intValue() != ((Integer) vars.getData("Village", Integer.class.getName())).intValue();
        }
        return false;
    }

    /**
     * Compares village ids. Entities other than ninjas and players never count as the same
     * village, so they can neither trade nor take quests.
     */
    private boolean isSameVillage(LivingEntity entity) {
        int myVillage = this.f_19804_.m_135370_(VILLAGE);
        if (entity instanceof NinjaEntity otherNinja) {
            return myVillage == otherNinja.f_19804_.m_135370_(VILLAGE);
        } else if (entity instanceof Player player) {
            var vars = CapabilityUtils.getPlayerVariables(player);
            return myVillage == (Integer) vars.getData("Village", Integer.class.getName());
        }
        return false;
    }

    /**
     * All conditions must hold: server side, no current target, neither rogue nor clone,
     * DOES_QUESTS set, same village as the player, and a raw RANK of at least QUEST_MIN_RANK.
     */
    private boolean canOfferQuestNow(Player player) {
        if (this.m_9236_().f_46443_) return false;
        if (this.m_5448_() != null) return false;
        if (this.f_19804_.m_135370_(ROGUE) || this.f_19804_.m_135370_(IS_CLONE)) return false;
        if (!this.f_19804_.m_135370_(DOES_QUESTS)) return false;
        if (!this.isSameVillage(player)) return false;
        return this.f_19804_.m_135370_(RANK) >= QUEST_MIN_RANK;
    }

    /**
     * Cooldown per player and per ninja, stored in the player's capability under a key built from
     * this ninja's UUID. It holds the game time at which offers resume. Example: a pass at time
     * 1000 stores 1600, so calls before 1600 return false.
     */
    private boolean passOfferCooldown(ServerPlayer sp) {
        String key = "QuestOfferCD_" + this.m_20148_();
        var vars = CapabilityUtils.getPlayerVariables(sp);
        long now = ((ServerLevel) this.m_9236_()).m_46467_();
        long until = 0L;
        Object o = vars.getData(key, Long.class.getName());
        if (o instanceof Long l) until = l;
        if (now < until) return false;
        vars.setData(key, Long.class.getName(), now + QUEST_OFFER_COOLDOWN_T);
        vars.sync(sp);
        return true;
    }

    /**
     * 30 seconds at 20 ticks each, which is 600 ticks.
     */
    private static final long QUEST_OFFER_COOLDOWN_T = 20L * 30L;

    /**
     * Starts from a random default outfit, then each matching check replaces it, so the last match
     * wins. The checks run Rain, Snow, Mist, Leaf and Stone villages, then Hatake and Uchiha
     * clans, then Star, Sound and Cloud villages. A Leaf Uchiha therefore wears an Uchiha outfit,
     * while a Cloud Uchiha wears the Cloud one.
     */
    private void spawnRogueNinjaWithArmorAndWeapon() {
        var random = new Random();
        var list = ROGUE_NINJA_OUTFITS;
        var chosenOutfit = list.get(random.nextInt(list.size()));
        if (this.m_20088_().m_135370_(VILLAGE) == Village.Enum.RAIN.getID()) {
            var raincosen = RAIN_NINJA_OUTFITS;
            var rainoutfit = raincosen.get(random.nextInt(raincosen.size()));
            chosenOutfit = rainoutfit;
        }
        if (this.m_20088_().m_135370_(VILLAGE) == Village.Enum.SNOW.getID()) {
            var snowOutfits = SNOW_NINJA_OUTFITS;
            var snowOutfit = snowOutfits.get(random.nextInt(snowOutfits.size()));
            chosenOutfit = snowOutfit;
        }
        if (this.m_20088_().m_135370_(VILLAGE) == Village.Enum.MIST.getID()) {
            var mistcos = MIST_NINJA_OUTFITS;
            var mist = mistcos.get(random.nextInt(mistcos.size()));
            chosenOutfit = mist;
        }
        if (this.m_20088_().m_135370_(VILLAGE) == Village.Enum.LEAF.getID()) {
            var leafcosen = LEAF_NINJA_OUTFITS;
            var leafOutfit = leafcosen.get(random.nextInt(leafcosen.size()));
            chosenOutfit = leafOutfit;
        }
        if (this.m_20088_().m_135370_(VILLAGE) == Village.Enum.STONE.getID()) {
            var stoneOutfits = STONE_NINJA_OUTFITS;
            var stoneOutfit = stoneOutfits.get(random.nextInt(stoneOutfits.size()));
            chosenOutfit = stoneOutfit;
        }
        if (this.m_20088_().m_135370_(CLAN) == Clan.Enum.HATAKE.getID()) {
            var hatake = LEAF_HATAKE_OUTFIT;
            var hatakeOutfit = hatake;
            chosenOutfit = hatakeOutfit;
        }
        if (this.m_20088_().m_135370_(CLAN) == Clan.Enum.UCHIHA.getID()) {
            var uchicos = UCHIHA_NINJA_OUTFITS;
            var uchiha = uchicos.get(random.nextInt(UCHIHA_NINJA_OUTFITS.size()));
            chosenOutfit = uchiha;
        }
        if (this.m_20088_().m_135370_(VILLAGE) == Village.Enum.STAR.getID()) {
            var starcosen = STAR_NINJA_OUTFITS;
            var starinja = starcosen.get(random.nextInt(STAR_NINJA_OUTFITS.size()));
            chosenOutfit = starinja;
        }
        if (this.m_20088_().m_135370_(VILLAGE) == Village.Enum.SOUND.getID()) {
            var soundNinja = SOUND_NINJA_OUTFITS;
            var soundOutfit = soundNinja.get(random.nextInt(SOUND_NINJA_OUTFITS.size()));
            chosenOutfit = soundOutfit;
        }
        if (this.m_20088_().m_135370_(VILLAGE) == Village.Enum.CLOUD.getID()) {
            var cloudNinja = CLOUD_NINJA_OUTFITS;
            var cloudOutfit = cloudNinja.get(random.nextInt(CLOUD_NINJA_OUTFITS.size()));
            chosenOutfit = cloudOutfit;
        }
        // Chest, legs and main hand are always set. Head and feet are set only when the outfit has
        // them, so in that case whatever those slots held before stays.
        if (!chosenOutfit.head.m_41619_()) this.m_8061_(EquipmentSlot.HEAD, chosenOutfit.head);
        this.m_8061_(EquipmentSlot.CHEST, chosenOutfit.chest);
        this.m_8061_(EquipmentSlot.LEGS, chosenOutfit.legs);
        if (!chosenOutfit.feet.m_41619_()) this.m_8061_(EquipmentSlot.FEET, chosenOutfit.feet);
        this.m_21008_(InteractionHand.MAIN_HAND, chosenOutfit.weapon);
        if (!chosenOutfit.head.m_41619_()) {
            this.m_8061_(EquipmentSlot.HEAD, chosenOutfit.head);
            // Only the three covering helmets listed in shouldHideHair switch HAIR to
            // Hair.Enum.DATA_1.
            if (shouldHideHair(chosenOutfit.head)) {
                this.m_20088_().m_135381_(HAIR, Hair.Enum.DATA_1.getID());
            }
        }
    }

    private boolean shouldHideHair(ItemStack headArmor) {
        if (headArmor.m_41619_()) return false;
        Item item = headArmor.m_41720_();
        return item == ModItems.ARMOR_SCREAM_MASK.get() || item == ModItems.ARMOR_SANDJONIN_HELMET.get() || item == ModItems.ARMOR_SAMURAI_HELMET.get();
    }

    /**
     * Looks half a block ahead along the facing direction, at foot level. Returns true only when
     * airborne with a jump left, with a non-air block ahead and air one and two blocks above it.
     */
    private boolean canDoubleJumpWithoutHeadCollision() {
        if (this.m_20096_()) return false;
        if (remainingJumps <= 0) return false;
        Vec3 lookVec = this.m_20154_().m_82541_();
        BlockPos front = BlockPos.m_274446_(this.m_20182_().m_82520_(lookVec.f_82479_ * 0.5, 0, lookVec.f_82481_ * 0.5));
        BlockPos eyeLevel = front.m_7494_();
        BlockPos headLevel = front.m_6630_(2);
        boolean blockInFront = !this.m_9236_().m_8055_(front).m_60795_();
        boolean spaceAtEye = this.m_9236_().m_8055_(eyeLevel).m_60795_();
        boolean spaceAtHead = this.m_9236_().m_8055_(headLevel).m_60795_();
        return blockInFront && spaceAtEye && spaceAtHead;
    }

    /**
     * A stunned ninja lands no melee hits. The stun also counts as immobile and zeroes movement
     * input below.
     */
    @Override
    public boolean m_7327_(Entity target) {
        if (this.isStunned()) return false;
        return super.m_7327_(target);
    }

    @Override
    public boolean m_6107_() {
        return super.m_6107_() || this.isStunned();
    }

    /**
     * While stunned, base movement still runs with a zero input, so gravity and existing motion
     * keep applying but the mob cannot steer.
     */
    @Override
    public void m_7023_(Vec3 travelVec) {
        if (this.isStunned()) {
            super.m_7023_(Vec3.f_82478_);
            return;
        }
        super.m_7023_(travelVec);
    }

    public boolean m_275843_() {
        return false;
    }

    public boolean shouldRiderSit() {
        return false;
    }

    /**
     * Riders sit 1.7 blocks lower than the base offset.
     */
    @Override
    public double m_6048_() {
        return super.m_6048_() - 1.7;
    }

    /**
     * Returns true only for Fluids.f_76193_; every other fluid state returns false.
     */
    public boolean m_203441_(FluidState fluidState) {
        Fluid fluid = fluidState.m_76152_();
        return fluid == Fluids.f_76193_;
    }

    public boolean m_142391_() {
        return true;
    }

    /**
     * Fills the nature list in three stages until it holds count entries: clan affinities first,
     * then the village's signature nature only if no affinity applied, then random basic natures.
     * The random stage stops after 32 draws, so duplicates can leave it short. Affinities and the
     * village nature are added before any size check, so one is kept even when count is 0.
     */
    private void assignRandomNaturesByClanAndRank(NinjaRank rank) {
        if (this.presetNatures && this.natureProficiencies != null && !this.natureProficiencies.isEmpty()) {
            return;
        }
        ArrayList<Natures.Enum> chosen = new ArrayList<>();
        var random = this.m_217043_();
        int count = Natures.rollNatureCount(rank, random);
        var clanEnum = Clan.get(this.f_19804_.m_135370_(CLAN));
        if (clanEnum != null && clanEnum.getAffinities() != null) {
            for (var affinity : clanEnum.getAffinities()) {
                if (affinity != null && affinity != Natures.Enum.NONE && !chosen.contains(affinity)) {
                    chosen.add(affinity);
                    if (chosen.size() >= count) break;
                }
            }
        }
        // no clan affinity: use the village's signature nature
        if (chosen.isEmpty()) {
            int vId = this.f_19804_.m_135370_(VILLAGE);
            if (vId == Village.Enum.SAND.getID()) chosen.add(Natures.Enum.WIND_RELEASE);
            else if (vId == Village.Enum.LEAF.getID()) chosen.add(Natures.Enum.FIRE_RELEASE);
            else if (vId == Village.Enum.MIST.getID()) chosen.add(Natures.Enum.WATER_RELEASE);
            else if (vId == Village.Enum.CLOUD.getID()) chosen.add(Natures.Enum.LIGHTNING_RELEASE);
            else if (vId == Village.Enum.STONE.getID()) chosen.add(Natures.Enum.EARTH_RELEASE);
        }
        int safety = 32;
        while (chosen.size() < count && safety-- > 0) {
            var extra = Natures.getRandomBasic(random);
            if (extra == null || extra == Natures.Enum.NONE) continue;
            if (!chosen.contains(extra)) chosen.add(extra);
        }
        if (chosen.isEmpty()) {
            this.natureProficiencies = "";
            return;
        }
        // Example: affinities with ids 3 and 6 and a count of 2 produce "3,6".
        String csv = chosen.stream().map(n -> Integer.toString(n.getID())).collect(Collectors.joining(","));
        this.natureProficiencies = csv;
    }

    /**
     * Base ticking runs first, then the upkeep. The jump, dash and dash-refill steps run on both
     * sides; the others only on the server.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.stunTicks > 0) {
            this.stunTicks--;
        }
        // An owned ninja takes on whatever its owner last hit, skipping dead entities, the owner
        // and the owner's other tamables. Its target is replaced each time the owner hits
        // something new.
        if (!this.m_9236_().f_46443_ && this.m_269323_() instanceof Player player) {
            LivingEntity ownerTarget = player.m_21214_();
            if (ownerTarget != null && ownerTarget.m_6084_() && ownerTarget != this.m_5448_() && ownerTarget != this.m_269323_()) {
                if (!(ownerTarget instanceof TamableAnimal tamed) || tamed.m_269323_() != this.m_269323_()) {
                    this.m_6710_(ownerTarget);
                }
            }
        }
        // Clones also turn on whatever last hurt their owner, with the same exclusions. Because
        // this runs after the step above, the owner's attacker wins when both apply in one tick.
        if (!this.m_9236_().f_46443_) {
            if (this.f_19804_.m_135370_(IS_CLONE) && this.m_269323_() instanceof Player player) {
                LivingEntity attacker = player.m_21188_();
                if (attacker != null && attacker.m_6084_() && attacker != this.m_5448_() && attacker != this.m_269323_()) {
                    if (!(attacker instanceof TamableAnimal tamed) || tamed.m_269323_() != this.m_269323_()) {
                        this.m_6710_(attacker);
                    }
                }
            }
        }
        if (!this.m_9236_().f_46443_ && this.m_269323_() instanceof Player player) {
            // Owned ninjas move at three times the owner's speed attribute, reset every tick over
            // the rank speed. Example: an owner at 0.1 gives 0.3.
            double playerSpeed = player.m_21133_(Attributes.f_22279_) * 3;
            this.m_21051_(Attributes.f_22279_).m_22100_(playerSpeed);
        }
        // Landing restores the single air jump. In the air, a jump toward an obstacle costs 8
        // stamina and adds 0.6 upward speed; without enough stamina the jump is kept for a later
        // tick.
        if (this.m_20096_() && remainingJumps <= 0) remainingJumps = 1;
        if (!this.m_20096_()) {
            if ((canDoubleJumpWithoutHeadCollision() || shouldDoubleJumpToLedge()) && remainingJumps > 0) {
                if (this.consumeStamina(8)) {
                    this.m_20256_(this.m_20184_().m_82520_(0, 0.6, 0));
                    this.f_19812_ = true;
                    remainingJumps--;
                }
            }
        }
        // A dash ends by zeroing all motion. Dashes refill to 2 only on the ground, after both the
        // dash and its cooldown have run out.
        if (dashTicks > 0) {
            dashTicks--;
            if (dashTicks == 0) {
                this.m_20256_(Vec3.f_82478_);
            }
        }
        if (dashCooldown > 0) dashCooldown--;
        if (this.m_20096_() && dashTicks == 0 && dashCooldown == 0) remainingDashes = 2;
        // Server-only regeneration scaled by the rank's ordinal. Example: ordinal 3 gives 4 chakra
        // every 10 ticks and 5 stamina every 5 ticks, which is 8 and 20 per second.
        if (!this.m_9236_().f_46443_) {
            if (++chakraRegenTicker >= 10) {
                chakraRegenTicker = 0;
                if (chakra < maxChakra) addChakra(1 + getNinjaRank().ordinal());
            }
            if (++staminaRegenTicker >= 5) {
                staminaRegenTicker = 0;
                if (stamina < maxStamina) addStamina(2 + getNinjaRank().ordinal());
            }
        }
        // one-time randomisation of appearance, rank and loadout right after spawning
        if (this.f_19804_.m_135370_(FIRSTSPAWN) && !this.f_19804_.m_135370_(IS_CLONE) && !this.m_9236_().f_46443_ && f_19797_ < 5) {
            // Runs only while FIRSTSPAWN is true within the first five ticks, and never for
            // clones. A village from the spawn group or a save is kept; only the -1 default is
            // replaced.
            if (this.f_19804_.m_135370_(VILLAGE) == -1) {
                this.f_19804_.m_135381_(VILLAGE, Village.getRandomInt());
            }
            if (!this.presetClan) {
                this.f_19804_.m_135381_(CLAN, Clan.getRandomInt());
            }
            // Affiliation and rogue status are reset, and looks are always re-rolled even if a
            // save tag set them. Only clan, rank and natures honour presets.
            this.f_19804_.m_135381_(AFFILIATION, Affiliation.Enum.NONE.getID());
            this.f_19804_.m_135381_(ROGUE, false);
            this.f_19804_.m_135381_(HAIR, Hair.getRandomInt());
            this.f_19804_.m_135381_(GENDER, Gender.getRandomInt());
            this.f_19804_.m_135381_(SKINCOLOR, Skin.getRandomInt());
            this.f_19804_.m_135381_(EYEBROWS, EyeBrows.getRandomInt());
            this.f_19804_.m_135381_(EYELIDS, EyeLids.getRandomInt());
            // Eye and hair colours use a fixed first component of 1 and three random ones. Uchiha
            // then get ColorUtils.colorToInt(1f, 0f, 0f, 0f) hair and Hatake the all-ones value.
            this.f_19804_.m_135381_(EYECOLOR, ColorUtils.colorToInt(1f, f_19796_.m_188501_(), f_19796_.m_188501_(), f_19796_.m_188501_()));
            this.f_19804_.m_135381_(HAIRCOLOR, ColorUtils.colorToInt(1f, f_19796_.m_188501_(), f_19796_.m_188501_(), f_19796_.m_188501_()));
            if (this.f_19804_.m_135370_(CLAN) == Clan.Enum.UCHIHA.getID()) {
                this.f_19804_.m_135381_(HAIRCOLOR, ColorUtils.colorToInt(1f, 0f, 0f, 0f));
            }
            if (this.f_19804_.m_135370_(CLAN) == Clan.Enum.HATAKE.getID()) {
                this.f_19804_.m_135381_(HAIRCOLOR, ColorUtils.colorToInt(1f, 1f, 1f, 1f));
            }
            NinjaRank rank;
            // A preset rank is read back. Otherwise NinjaRank.pickWeighted chooses one, and its
            // ordinal is what RANK stores and later feeds to NinjaRank.getById.
            if (this.presetRank) {
                rank = getNinjaRank();
            } else {
                rank = NinjaRank.pickWeighted(this.f_19796_);
                this.f_19804_.m_135381_(RANK, rank.ordinal());
            }
            this.m_21051_(Attributes.f_22276_).m_22100_(rank.getBaseHealth());
            this.m_21051_(Attributes.f_22279_).m_22100_(rank.getMoveSpeed());
            this.m_21051_(Attributes.f_22283_).m_22100_(rank.getAttackSpeed());
            this.m_21051_(Attributes.f_22281_).m_22100_(rank.getAttackDamage());
            this.m_21051_(Attributes.f_22277_).m_22100_(rank.getFollowRange());
            // Health is set to the new maximum so the ninja starts full at its rank's health.
            this.m_21153_((float) rank.getBaseHealth());
            // Pools and throw budgets grow with rank, from 60 chakra, 60 stamina, 3 shuriken and 1
            // kunai at E up to 400, 300, 12 and 5 at Z. Any other rank keeps the current values.
            switch (rank) {
                case E: {
                    maxChakra = 60;
                    maxStamina = 60;
                    shurikenMaxUses = 3;
                    kunaiMaxUses = 1;
                }
                break;
                case D: {
                    maxChakra = 80;
                    maxStamina = 80;
                    shurikenMaxUses = 4;
                    kunaiMaxUses = 1;
                }
                break;
                case C: {
                    maxChakra = 120;
                    maxStamina = 100;
                    shurikenMaxUses = 5;
                    kunaiMaxUses = 2;
                }
                break;
                case B: {
                    maxChakra = 160;
                    maxStamina = 140;
                    shurikenMaxUses = 6;
                    kunaiMaxUses = 2;
                }
                break;
                case A: {
                    maxChakra = 220;
                    maxStamina = 180;
                    shurikenMaxUses = 7;
                    kunaiMaxUses = 3;
                }
                break;
                case S: {
                    maxChakra = 260;
                    maxStamina = 220;
                    shurikenMaxUses = 8;
                    kunaiMaxUses = 3;
                }
                break;
                case SS: {
                    maxChakra = 320;
                    maxStamina = 260;
                    shurikenMaxUses = 10;
                    kunaiMaxUses = 4;
                }
                break;
                case Z: {
                    maxChakra = 400;
                    maxStamina = 300;
                    shurikenMaxUses = 12;
                    kunaiMaxUses = 5;
                }
                break;
                default:
                    break;
            }
            // Pools and budgets start full once the maxima have changed.
            chakra = maxChakra;
            stamina = maxStamina;
            resetShurikenUses();
            resetKunaiUses();
            if (!this.presetNatures && (this.natureProficiencies == null || this.natureProficiencies.isEmpty())) {
                assignRandomNaturesByClanAndRank(rank);
            }
            // Only these two clans get a kekkei genkai string; other clans keep whatever was
            // loaded, which is empty by default.
            if (this.f_19804_.m_135370_(CLAN) == Clan.Enum.UCHIHA.getID()) {
                this.kekkeiGenkai = "SHARINGAN";
            } else if (this.f_19804_.m_135370_(CLAN) == Clan.Enum.SENJU.getID()) {
                this.kekkeiGenkai = "WOOD_RELEASE";
            }
            boolean eligibleRank = this.f_19804_.m_135370_(RANK) >= QUEST_MIN_RANK;
            boolean notRogueOrClone = !this.f_19804_.m_135370_(ROGUE) && !this.f_19804_.m_135370_(IS_CLONE);
            boolean roll = this.f_19796_.m_188501_() < QUEST_GIVER_CHANCE;
            this.f_19804_.m_135381_(DOES_QUESTS, eligibleRank && notRogueOrClone && roll);
            // The outfit is applied after the hair roll, so a covering helmet's hair change is
            // kept. Clearing FIRSTSPAWN, which is saved with the entity, stops this block from
            // running again.
            spawnRogueNinjaWithArmorAndWeapon();
            this.f_19804_.m_135381_(FIRSTSPAWN, false);
        }
    }

    /**
     * Same geometry as canDoubleJumpWithoutHeadCollision, but only while the ninja has a target;
     * the tick jumps if either check passes.
     */
    private boolean shouldDoubleJumpToLedge() {
        if (this.m_20096_()) return false;
        if (remainingJumps <= 0) return false;
        if (this.m_5448_() == null) return false;
        Vec3 lookVec = this.m_20154_().m_82541_();
        Vec3 checkPos = this.m_20182_().m_82520_(lookVec.f_82479_ * 0.5, 0, lookVec.f_82481_ * 0.5);
        BlockPos front = BlockPos.m_274446_(checkPos);
        BlockPos aboveFront = front.m_7494_();
        BlockPos twoAboveFront = front.m_6630_(2);
        boolean blockInFront = !this.m_9236_().m_8055_(front).m_60795_();
        boolean headSpaceClear = this.m_9236_().m_8055_(aboveFront).m_60795_() && this.m_9236_().m_8055_(twoAboveFront).m_60795_();
        return blockInFront && headSpaceClear;
    }

    /**
     * Lower numbers have higher priority, and the dash and teleport goals share priority 3. The
     * dash goal reads the entity's dash state, which refills in the tick; the local dashState
     * counters are updated alongside it.
     */
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Melee chases at 1.2 times speed, with following an unseen target turned off.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.20, false));
        this.f_21345_.m_25352_(2, new ShurikenThrowGoal(this));
        var dashState = new Object() {
            int ticks = 0;
            int rem = 3;
            int cd = 0;
        };
        // The dash goal receives the entity's own dash methods as callbacks, so the stamina cost
        // in setDashTicks and the ground refill in m_8119_ govern it. requireLOS(true) asks for
        // line of sight.
        this.f_21345_.m_25352_(3, DashTowardsTargetGoal.builder(this).isDashing(() -> isDashing()).remainingDashes(() -> remainingDashes).setDashTicks(t -> {
                    dashState.ticks = Math.max(0, t);
                    setDashTicks(t);
                }).decrementDashes(() -> {
                    if (dashState.rem > 0) dashState.rem--;
                    decrementDashes();
                }).setDashCooldown(t -> {
                    dashState.cd = Math.max(dashState.cd, t);
                    setDashCooldown(t);
                }).requireLOS(true).build()
        );
        this.f_21345_.m_25352_(3, new TeleportBehindTargetGoal(this));
        this.f_21345_.m_25352_(5, new UseAnyJutsuGoal(this));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        // The only target goal: the nearest visible living entity that canTargetPredicate accepts,
        // which limits it to ninjas and players of other villages.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, true, this::canTargetPredicate));
    }

    @org.jetbrains.annotations.Nullable
    public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) {
        return null;
    }

    /**
     * Throws only at a visible, living target between 2 and 10 blocks away, which is a squared
     * distance strictly between 4 and 100.
     */
    public class ShurikenThrowGoal extends Goal {
        private final NinjaEntity ninja;
        private LivingEntity target;
        /**
         * Starts at 0, so the first tick after starting throws at once; the value carries over
         * when the goal stops and starts again.
         */
        private int cooldown = 0;

        public ShurikenThrowGoal(NinjaEntity ninja) {
            this.ninja = ninja;
            this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
        }

        public boolean m_8036_() {
            target = ninja.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            if (!ninja.m_142582_(target)) return false;
            double distSq = ninja.m_20280_(target);
            return distSq > 4.0 && distSq < 100.0;
        }

        public void m_8037_() {
            if (target == null || !target.m_6084_()) return;
            ninja.m_21563_().m_24960_(target, 30f, 30f);
            // Example: a rank with bounds 20 and 40 waits 20 + nextInt(21) ticks between throws,
            // which is 20 to 40.
            if (--cooldown <= 0) {
                cooldown = getCooldownForRank();
                throwShurikenAt(target);
            }
        }

        private void throwShurikenAt(LivingEntity target) {
            Level level = ninja.m_9236_();
            ShurikenEntity shuriken = new ShurikenEntity(level, ninja);
            // Aimed from this ninja's eyes to the target's eyes and launched at speed 1.5 with
            // inaccuracy 1.0, after a main-hand swing.
            Vec3 dir = target.m_146892_().m_82546_(ninja.m_146892_());
            shuriken.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 1.5f, 1.0f);
            ninja.m_6674_(InteractionHand.MAIN_HAND);
            level.m_7967_(shuriken);
        }

        /**
         * A maximum at or below the minimum gives a fixed cooldown of min.
         */
        private int getCooldownForRank() {
            int rankId = ninja.m_20088_().m_135370_(RANK);
            var rank = NinjaRank.getById(rankId);
            int min = rank.getShurikenCooldownMin();
            int max = rank.getShurikenCooldownMax();
            int range = Math.max(0, max - min);
            if (range <= 0) return min;
            return min + ninja.m_217043_().m_188503_(range + 1);
        }
    }

    /**
     * Claims MOVE and LOOK, so while running at priority 5 it blocks the stroll goal and gives way
     * to higher-priority goals holding those flags. m_8036_ draws a usable jutsu only to test that
     * one exists; the tick draws again, so the jutsu cast may differ.
     */
    public class UseAnyJutsuGoal extends Goal {
        private final NinjaEntity ninja;
        private int internalCooldown = 0;

        public UseAnyJutsuGoal(NinjaEntity ninja) {
            this.ninja = ninja;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        public boolean m_8036_() {
            if (ninja.m_9236_().f_46443_) return false;
            LivingEntity target = ninja.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            if (!ninja.m_142582_(target)) return false;
            NinshuJutsu jutsu = pickRandomUsableJutsu();
            return jutsu != null;
        }

        /**
         * Starting clears the cooldown so the first tick casts immediately.
         */
        public void m_8056_() {
            internalCooldown = 0;
        }

        public void m_8037_() {
            LivingEntity target = ninja.m_5448_();
            if (target == null || !target.m_6084_()) return;
            ninja.m_21563_().m_24960_(target, 30f, 30f);
            if (internalCooldown > 0) {
                internalCooldown--;
                return;
            }
            NinshuJutsu jutsu = pickRandomUsableJutsu();
            // With nothing castable it waits 20 ticks; after a cast it waits 40 to 79.
            if (jutsu == null) {
                internalCooldown = 20;
                return;
            }
            jutsu.executeJutsu(ninja, ninja.m_9236_(), 1.0f);
            internalCooldown = 40 + ninja.m_217043_().m_188503_(40);
        }

        // tries random jutsu of the ninja's natures until one is usable and affordable
        private NinshuJutsu pickRandomUsableJutsu() {
            // Draws only from the natures the ninja holds, making three random draws per nature.
            // Example: two natures give six draws. Drawing a jutsu that was already rejected uses
            // up a draw without checking it again.
            List<Natures.Enum> natures = new ArrayList<>();
            for (Natures.Enum n : Natures.Enum.values()) {
                if (ninja.hasNature(n)) natures.add(n);
            }
            if (natures.isEmpty()) return null;
            List<NinshuJutsu> tried = new ArrayList<>();
            int attempts = natures.size() * 3;
            for (int i = 0; i < attempts; i++) {
                Natures.Enum randomNature = natures.get(ninja.m_217043_().m_188503_(natures.size()));
                NinshuJutsu candidate = JutsuRegistry.getRandomForNature(randomNature, ninja.m_217043_());
                if (candidate == null || tried.contains(candidate)) continue;
                tried.add(candidate);
                Jutsu.Enum type = candidate.getJutsuType();
                if (!ninja.canUseJutsuType(type)) continue;
                if (!candidate.isUnlocked(ninja, ninja.m_9236_())) continue;
                if (candidate.onCooldown(ninja, ninja.m_9236_())) continue;
                int cost = candidate.getCost();
                // Chakra is only compared here, not spent; a cost of zero or less always counts as
                // affordable.
                if (cost <= 0 || ninja.getChakra() >= cost) return candidate;
            }
            return null;
        }
    }
}
