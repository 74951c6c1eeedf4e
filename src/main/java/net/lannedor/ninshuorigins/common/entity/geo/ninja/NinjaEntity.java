/*
 * Defines a GeckoLib-animated tamable mob that seeks out players and attacks them in melee. Nine
 * synced data entries hold its village, clan, affiliation, rogue flag and looks. While FIRSTSPAWN
 * is true, the constructor picks random values for these entries and the first m_8119_ tick equips
 * armor and a weapon, then clears the flag. m_7380_ and m_7378_ save and restore all nine entries,
 * so a reloaded entity keeps its look and is not equipped again. When m_6667_ runs with a source
 * that has an m_7639_ entity, that entity's capability gains 1 to 3 JP or SP points.
 */
package net.lannedor.ninshuorigins.common.entity.geo.ninja;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Affiliation;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.data.customization.Gender;
import net.lannedor.ninshuorigins.common.data.customization.Hair;
import net.lannedor.ninshuorigins.common.data.customization.Skin;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.ColorUtils;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class NinjaEntity extends TamableAnimal implements GeoEntity {
    /**
     * One shared animation cache for this entity; getAnimatableInstanceCache returns it so
     * GeckoLib can keep animation state across frames.
     */
    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    /**
     * Each of these nine keys gets a default in m_8097_, is saved by m_7380_ under a matching tag
     * name, and is restored by m_7378_. FIRSTSPAWN is shared by the constructor and m_8119_ as a
     * one-time setup flag.
     */
    public static final EntityDataAccessor<Boolean> FIRSTSPAWN = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Integer> VILLAGE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> AFFILIATION = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Boolean> ROGUE = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Integer> CLAN = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> GENDER = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> SKINCOLOR = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_); //Skin Color
    public static final EntityDataAccessor<Integer> HAIR = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_); //Hair type
    public static final EntityDataAccessor<Integer> HAIRCOLOR = SynchedEntityData.m_135353_(NinjaEntity.class, EntityDataSerializers.f_135028_); //Hair Color

    /**
     * Starts from TamableAnimal's base supplier, sets five attribute values and builds the result.
     * The method is static, so no instance is needed to call it.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22278_, 3.0F)
                .m_22268_(Attributes.f_22279_, 0.4f)
                .m_22268_(Attributes.f_22283_, 1.0D)
                .m_22268_(Attributes.f_22281_, 6.0F)
                .m_22265_();
    }

    public NinjaEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
        // FIRSTSPAWN starts true from the defaults in m_8097_, so a fresh entity gets random
        // values here. When an entity is loaded from a save, m_7378_ later replaces these values
        // with the stored ones.
        if (this.m_20088_().m_135370_(FIRSTSPAWN)) {
            this.f_19804_.m_135381_(VILLAGE, Village.getRandomInt());
            this.f_19804_.m_135381_(CLAN, Clan.getRandomInt());
            this.f_19804_.m_135381_(AFFILIATION, Affiliation.Enum.NONE.getID());
            this.f_19804_.m_135381_(ROGUE, false);
            this.f_19804_.m_135381_(HAIR, Hair.getRandomInt());
            this.f_19804_.m_135381_(GENDER, Gender.getRandomInt());
            this.f_19804_.m_135381_(SKINCOLOR, Skin.getRandomInt());
            // Each colour channel is a random float from 0 to 1.
            this.f_19804_.m_135381_(HAIRCOLOR, ColorUtils.colorToInt(1F, f_19796_.m_188501_(), f_19796_.m_188501_(), f_19796_.m_188501_()));
            // The clan check must come after the random roll. For an Uchiha roll it replaces the
            // random hair colour and skin with the same values that m_8097_ uses as defaults.
            if (this.m_20088_().m_135370_(CLAN) == Clan.Enum.UCHIHA.getID()) {
                this.f_19804_.m_135381_(HAIRCOLOR, ColorUtils.colorToInt(1F, 1F, 1F, 1F));
                this.f_19804_.m_135381_(SKINCOLOR, Skin.Enum.DATA_2.getID());
            }
        }
    }

    @Override
    protected void m_8097_() {
        // Gives every accessor a starting value. The constructor reads FIRSTSPAWN and CLAN, so
        // these defaults must be in place before its body runs.
        super.m_8097_();
        this.f_19804_.m_135372_(FIRSTSPAWN, true);
        this.f_19804_.m_135372_(VILLAGE, Village.Enum.LEAF.getID());
        this.f_19804_.m_135372_(CLAN, Clan.Enum.SENJU.getID());
        this.f_19804_.m_135372_(AFFILIATION, Affiliation.Enum.NONE.getID());
        this.f_19804_.m_135372_(ROGUE, false);
        this.f_19804_.m_135372_(GENDER, Gender.Enum.MALE.getID());
        this.f_19804_.m_135372_(HAIR, Hair.Enum.DATA_4.getID());
        this.f_19804_.m_135372_(HAIRCOLOR, ColorUtils.colorToInt(1F, 1F, 1F, 1F));
        this.f_19804_.m_135372_(SKINCOLOR, Skin.Enum.DATA_2.getID());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves the FirstSpawn flag as well. Once m_8119_ has cleared it, a reloaded entity skips
        // both the random setup and the equipment step.
        tag.m_128379_("FirstSpawn", this.f_19804_.m_135370_(FIRSTSPAWN));
        tag.m_128405_("Village", this.f_19804_.m_135370_(VILLAGE));
        tag.m_128405_("Affiliation", this.f_19804_.m_135370_(AFFILIATION));
        tag.m_128379_("Rogue", this.f_19804_.m_135370_(ROGUE));
        tag.m_128405_("Clan", this.f_19804_.m_135370_(CLAN));
        tag.m_128405_("Gender", this.f_19804_.m_135370_(GENDER));
        tag.m_128405_("SkinColor", this.f_19804_.m_135370_(SKINCOLOR));
        tag.m_128405_("Hair", this.f_19804_.m_135370_(HAIR));
        tag.m_128405_("HairColor", this.f_19804_.m_135370_(HAIRCOLOR));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The nine values are read only when a FirstSpawn key is present. A tag without that key
        // leaves the values the constructor set.
        if (tag.m_128441_("FirstSpawn")) {
            this.f_19804_.m_135381_(FIRSTSPAWN, tag.m_128471_("FirstSpawn"));
            this.f_19804_.m_135381_(VILLAGE, tag.m_128451_("Village"));
            this.f_19804_.m_135381_(AFFILIATION, tag.m_128451_("Affiliation"));
            this.f_19804_.m_135381_(ROGUE, tag.m_128471_("Rogue"));
            this.f_19804_.m_135381_(CLAN, tag.m_128451_("Clan"));
            this.f_19804_.m_135381_(GENDER, tag.m_128451_("Gender"));
            this.f_19804_.m_135381_(SKINCOLOR, tag.m_128451_("SkinColor"));
            this.f_19804_.m_135381_(HAIR, tag.m_128451_("Hair"));
            this.f_19804_.m_135381_(HAIRCOLOR, tag.m_128451_("HairColor"));
        }
    }

    @Override
    public void m_6667_(DamageSource pDamageSource) {
        super.m_6667_(pDamageSource);

        // The reward is given only when the level's f_46443_ flag is false and the damage source
        // has an m_7639_ entity. Points are added to that entity's capability and then synced to
        // it.
        if (!this.f_19853_.f_46443_ && pDamageSource.m_7639_() != null) {
            Random random = new Random();
            // nextInt(3) yields 0 to 2, so a roll of 2 gives 3 points.
            int points = random.nextInt(3) + 1; // Generate a random number between 1 and 3 for the JP points

            boolean giveJP = random.nextBoolean(); // Randomly decide whether to give JP or SP

            Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(pDamageSource.m_7639_());
            if (giveJP) {
                sendMessageToPlayer("+" + points + " JP!");
                // Reads the current JP value, adds the points and writes the sum back. With JP at
                // 5 and 2 points rolled, the stored value becomes 7.
                variables.setData("JP", Integer.class.getName(), (int) variables.getData("JP", Integer.class.getName()) + points);
            } else {
                sendMessageToPlayer("+" + points + " SP!");
                variables.setData("SP", Integer.class.getName(), (int) variables.getData("SP", Integer.class.getName()) + points);
            }
            variables.sync(pDamageSource.m_7639_());
        }
    }

    /**
     * The message goes to whatever m_21188_ returns, which need not be the entity credited in
     * m_6667_. Nothing is sent unless the level is a ServerLevel.
     */
    private void sendMessageToPlayer(String message) {
        if (this.f_19853_ instanceof ServerLevel) {
            // The message is only sent when m_21188_ returns a Player.
            if (this.m_21188_() instanceof Player player) {
                player.m_213846_(Component.m_130674_(message));
            }
        }
    }


    @Override
    @Nullable
    public LivingEntity m_6688_() {
        // Returns null in every case.
        return null;
    }

    public float getMeleeDistance() {
        return 10.0F;
    }

    @Override
    public InteractionResult m_6071_(Player pPlayer, InteractionHand pHand) {
        // Reports SUCCESS for any player and hand, and changes no state.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void m_274498_(LivingEntity entity, Vec3 travelVec) {
        // After the parent's step, the rotation follows the given entity. m_19915_ gets that
        // entity's m_146908_ value and half its m_146909_ value, so 40 becomes 20. The three
        // fields then copy this entity's own m_146908_ value so they agree with it.
        super.m_274498_(entity, travelVec);
        this.m_19915_(entity.m_146908_(), entity.m_146909_() * 0.5F);
        this.f_20885_ = this.f_20883_ = this.f_19859_ = this.m_146908_();
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        super.m_7023_(travelVector);
    }

    /**
     * Builds the movement vector from the passenger's inputs. Strafe is always halved, and forward
     * is halved only when it is zero or backward. For strafe 0.8 and forward -1, the result is
     * (0.4, 0, -0.5); the vertical part is always 0.
     */
    protected Vec3 m_274312_(LivingEntity passenger, Vec3 walkVec) {
        float strafe = passenger.f_20900_ * 0.5F;
        float forward = passenger.f_20902_;
        if (forward <= 0.0F) {
            forward *= 0.5F;
        }

        return new Vec3(strafe, 0.0D, forward);
    }

    public boolean m_275843_() {
        return false;
    }

    protected float m_245547_(LivingEntity pRider) {
        // A fixed 0.25 for any rider.
        return 0.25F;
    }

    public boolean shouldRiderSit() {
        return false;
    }

    @Override
    public double m_6048_() {
        // Shifts the parent's value down by 1.7.
        return super.m_6048_() - 1.7D;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Runs the setup only once: clearing FIRSTSPAWN right afterwards stops later ticks from
        // equipping the entity again.
        if (this.m_20088_().m_135370_(FIRSTSPAWN)) {
            spawnRogueNinjaWithArmorAndKunai();
            this.f_19804_.m_135381_(FIRSTSPAWN, false);
        }
    }

    private void spawnRogueNinjaWithArmorAndKunai() {
        Random rand = new Random();
        ItemStack[] armorSet = new ItemStack[4]; // Armor set array (head, chest, legs, feet)
        ItemStack kunai;

        //Armor set
        armorSet[0] = randomArmorPiece(0);
        // Each index from 0 to 3 maps to one fixed armor item. The four pieces are placed in the
        // head, chest, legs and feet slots in that order.
        armorSet[1] = randomArmorPiece(1);
        armorSet[2] = randomArmorPiece(2);
        armorSet[3] = randomArmorPiece(3);
        this.m_8061_(EquipmentSlot.HEAD, armorSet[0]);
        this.m_8061_(EquipmentSlot.CHEST, armorSet[1]);
        this.m_8061_(EquipmentSlot.LEGS, armorSet[2]);
        this.m_8061_(EquipmentSlot.FEET, armorSet[3]);

        //Random weapon
        kunai = randomWeapon();
        // The main hand gets any one of the four weapons from randomWeapon, not only a kunai.
        this.m_21008_(InteractionHand.MAIN_HAND, kunai);
    }

    /**
     * The index selects a fixed item; only 0 to 3 give a stack, and any other value returns null.
     * The only caller passes exactly 0 to 3.
     */
    private ItemStack randomArmorPiece(int type) {
        switch (type) {
            case 0: // Helmet
                return new ItemStack(ModItems.ARMOR_SANDJONIN_HELMET.get());
            case 1: // Chestplate
                return new ItemStack(ModItems.ARMOR_SANDJONIN_CHESTPLATE.get());
            case 2: // Leggings
                return new ItemStack(ModItems.ARMOR_SANDJONIN_LEGGINGS.get());
            case 3: // Boots
                return new ItemStack(ModItems.ARMOR_JAYONES.get());
        }
        return null;
    }

    private ItemStack randomWeapon() {
        Random random = new Random();
        // nextInt(4) yields 0 to 3, each with a one-in-four chance, so the default branch is never
        // taken.
        int randomIndex = random.nextInt(4);
        switch (randomIndex) {
            case 0:
                return new ItemStack(ModItems.WEAPON_KUNAI.get());
            case 1:
                return new ItemStack(ModItems.WEAPON_DARUISWORD.get());
            case 2:
                return new ItemStack(ModItems.WEAPON_KUSINAGI.get());
            case 3:
                return new ItemStack(ModItems.WEAPON_CONCHSHELLMACE.get());
            default:
                return new ItemStack(ModItems.WEAPON_KUSINAGI.get());
        }
    }


    @Override
    protected void m_8099_() {
        // Lower numbers run first. Floating outranks the melee attack at speed 1.2, which outranks
        // wandering. The target selector limits the nearest-target search to entities that
        // canTargetPredicate accepts.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, true, this::canTargetPredicate));
    }

    private boolean canTargetPredicate(LivingEntity entity) {
        // Only players are targeted
        if (entity instanceof Player) {
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) {
        // Returns null for every partner.
        return null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // Registers a single controller named "controller" with a transition time of 0. Each frame
        // it asks predicate which clip to play.
        controllerRegistrar.add(new AnimationController<NinjaEntity>
                (this, "controller", 0, this::predicate));
    }

    /**
     * Chooses the clip from movement alone: "naruto run" while moving, otherwise "ninjastanceone",
     * both looping. It always returns CONTINUE, so the controller never stops.
     */
    private PlayState predicate(AnimationState<NinjaEntity> event) {
        AnimationController<NinjaEntity> controller = event.getController();

        if (event.isMoving()) {
            controller.setAnimation(RawAnimation.begin().then("naruto run", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }
        controller.setAnimation(RawAnimation.begin().then("ninjastanceone", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public void meleeAttack() {
        this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0);
    }
}
