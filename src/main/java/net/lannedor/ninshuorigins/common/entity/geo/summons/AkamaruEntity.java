/*
 * A tameable GeckoLib-animated creature that its owner can carry on their head. Head carrying is
 * held in two synced data fields, a flag and the carrier's UUID. Shift-interaction sets or clears
 * them through attachToHead and detachFromHead. While the flag is set, each tick looks the carrier
 * up by UUID, halts movement and AI and snaps the entity onto the carrier's head, or detaches it
 * once the checks fail. The same flag blocks pushing and knockback, picks the "sit" animation, and
 * is saved to and restored from NBT with the UUID.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class AkamaruEntity extends TamableAnimal implements GeoEntity {
    /**
     * Used for both taming and the tempt goal, so one item both lures and tames.
     */
    private static final Ingredient TAMING_ITEMS = Ingredient.m_43929_(new ItemLike[]{Items.f_42500_});
    /**
     * Synced flag read by isOnOwnerHead and checked by nearly every override below.
     */
    private static final EntityDataAccessor<Boolean> DATA_ON_OWNER_HEAD = SynchedEntityData.m_135353_(AkamaruEntity.class, EntityDataSerializers.f_135035_);
    /**
     * UUID of the carrying player; empty whenever the entity is not on a head.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_HEAD_OWNER_UUID = SynchedEntityData.m_135353_(AkamaruEntity.class, EntityDataSerializers.f_135041_);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AkamaruEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /**
     * Sets the two attributes to 20.0 and 0.3 on top of the Mob base builder.
     */
    public static AttributeSupplier createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22265_();
    }

    @Override
    protected void m_8097_() {
        // Both head fields must be defined here before any get or set call on them, or those calls
        // cannot find the accessors.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ON_OWNER_HEAD, false);
        this.f_19804_.m_135372_(DATA_HEAD_OWNER_UUID, Optional.empty());
    }

    @Override
    protected void m_8099_() {
        // Sit command highest priority
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        
        // Only follow when not sitting
        this.f_21345_.m_25352_(2, new FollowOwnerGoal(this, 1.0D, 5.0F, 2.0F, false));
        
        // Goals are listed from 1 to 6, so sitting and following the owner outrank tempting,
        // looking and wandering.
        this.f_21345_.m_25352_(3, new TemptGoal(this, 1.25D, TAMING_ITEMS, false));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Off the head, the entity only runs the inherited tick.
        if (!isOnOwnerHead()) {
            return; // Normal behavior
        }
        
        // Head attachment behavior
        Player carrier = getHeadCarrier();
        
        // Detaches if the carrier is not found in the level (for example a saved UUID whose player
        // is absent), or if either entity or the m_6162_ check fails.
        if (carrier == null || !carrier.m_6084_() || !this.m_6084_() || !this.m_6162_()) {
            // Auto-detach if conditions are no longer met
            if (!this.m_9236_().f_46443_) {
                // Only the server clears the state, and passing null leaves the entity where it is
                // instead of placing it beside a player.
                detachFromHead(null);
            }
            return;
        }
        
        // Stop all normal behaviors
        this.m_21839_(false);
        // Repeated every tick, not only on attach, so goals cannot restart while carried.
        this.m_21837_(false);
        this.f_21344_.m_26573_();
        this.m_6710_(null);
        
        // Disable physics
        this.m_20242_(true);
        // These physics resets match attachToHead and are reapplied each tick in case the
        // inherited tick changed them.
        this.f_19794_ = true;
        this.f_19789_ = 0;
        this.m_20256_(Vec3.f_82478_);
        
        // Update position to stay on player's head
        moveToPlayerHead(carrier);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            // Checks run in priority order: death first, then head carrying, then sitting, then
            // moving, else idle.
            if (this.m_21224_()) {
                return state.setAndContinue(RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE));
            }
            
            if (isOnOwnerHead()) {
                // Carried and sitting share the same held "sit" pose.
                return state.setAndContinue(RawAnimation.begin().then("sit", Animation.LoopType.HOLD_ON_LAST_FRAME));
            }
            
            if (this.m_21825_()) {
                return state.setAndContinue(RawAnimation.begin().then("sit", Animation.LoopType.HOLD_ON_LAST_FRAME));
            }
            
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().then("run", Animation.LoopType.LOOP));
            }
            
            return state.setAndContinue(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        
        // All custom handling runs only when the level's f_46443_ flag is false; otherwise the
        // call falls through to the inherited handling.
        if (!this.m_9236_().f_46443_) {
            // Shift-right-click to attach/detach from HEAD (only if baby and tamed)
            if (player.m_6144_() && this.m_21824_() && this.m_21830_(player)) {
                // When m_6162_() is false the player gets a message and nothing else happens.
                if (!this.m_6162_()) {
                    player.m_5661_(Component.m_237113_("Akamaru is too big to ride on your head now."), true);
                    return InteractionResult.SUCCESS;
                }
                
                // Baby Akamaru: shift-click to carry on head
                if (isOnOwnerHead()) {
                    // A player whose UUID differs from the stored carrier gets SUCCESS with no
                    // change.
                    if (isCarriedBy(player)) {
                        detachFromHead(player);
                    }
                    return InteractionResult.SUCCESS;
                }
                
                attachToHead(player);
                return InteractionResult.SUCCESS;
            }
            
            // Only a tamed entity accepts the sit toggle, and only from an m_21830_ player with a
            // non-empty stack; other cases fall through to the inherited handling.
            if (this.m_21824_()) {
                // Sit command
                if (this.m_21830_(player) && !itemstack.m_41614_()) {
                    // m_21839_ gets the negation of m_21827_(), then m_21837_ gets m_21827_() read
                    // after that call, and navigation is stopped.
                    this.m_21839_(!this.m_21827_());
                    this.m_21837_(this.m_21827_());
                    this.f_21344_.m_26573_();
                    return InteractionResult.SUCCESS;
                }
            } else if (TAMING_ITEMS.test(itemstack)) {
                // The item is consumed only when the player's f_35937_ flag is false.
                if (!player.m_150110_().f_35937_) {
                    itemstack.m_41774_(1);
                }
                
                // Taming succeeds only when m_188503_(3) returns 0; either result sends an entity
                // event (7 or 6) and returns SUCCESS.
                if (this.f_19796_.m_188503_(3) == 0) {
                    this.m_21828_(player);
                    this.m_9236_().m_7605_(this, (byte)7);
                } else {
                    this.m_9236_().m_7605_(this, (byte)6);
                }
                
                return InteractionResult.SUCCESS;
            }
        }
        
        return super.m_6071_(player, hand);
    }

    /**
     * Clears sitting, navigation and target before setting the synced flag and UUID, then places
     * the entity at once instead of waiting for the next tick.
     */
    private void attachToHead(Player player) {
        if (player == null) return;
        
        // Stop all normal behaviors before attaching
        this.m_21839_(false);
        this.m_21837_(false);
        this.f_21344_.m_26573_();
        this.m_6710_(null);
        
        this.f_19804_.m_135381_(DATA_ON_OWNER_HEAD, true);
        this.f_19804_.m_135381_(DATA_HEAD_OWNER_UUID, Optional.of(player.m_20148_()));
        this.m_20242_(true);
        this.f_19794_ = true;
        this.f_19789_ = 0;
        this.m_20256_(Vec3.f_82478_);
        
        // Position on player's head immediately
        moveToPlayerHead(player);
    }

    /**
     * Reverses attachToHead's data and physics changes; with a non-null player it also moves the
     * entity to the player's feet.
     */
    private void detachFromHead(@Nullable Player player) {
        this.f_19804_.m_135381_(DATA_ON_OWNER_HEAD, false);
        this.f_19804_.m_135381_(DATA_HEAD_OWNER_UUID, Optional.empty());
        this.m_20242_(false);
        this.f_19794_ = false;
        this.f_19789_ = 0;
        this.m_20256_(Vec3.f_82478_);
        
        // Place on ground next to player
        if (player != null) {
            // 0.017453292 is π/180, turning the yaw in degrees into radians.
            float yawRad = player.m_146908_() * 0.017453292F;
            // The same offset form as moveToPlayerHead, but scaled by 0.8 instead of 0.05, so the
            // entity lands beside the player rather than on top.
            double offsetX = -Mth.m_14031_(yawRad) * 0.8;
            double offsetZ = Mth.m_14089_(yawRad) * 0.8;
            // Placed 0.05 above the player's Y with the player's yaw and zero pitch.
            this.m_7678_(
                player.m_20185_() + offsetX,
                player.m_20186_() + 0.05,
                player.m_20189_() + offsetZ,
                player.m_146908_(),
                0.0F
            );
        }
    }

    /**
     * Called each tick while carried and once on attach, so the entity follows the carrier's
     * movement and turning.
     */
    private void moveToPlayerHead(Player player) {
        if (player == null) return;
        
        // Calculate position on player's head
        float yawRad = player.m_146908_() * 0.017453292F;
        double forwardX = -Mth.m_14031_(yawRad) * 0.05;
        double forwardZ = Mth.m_14089_(yawRad) * 0.05;
        
        // Position slightly in front of center, like on top of head
        double headX = player.m_20185_() + forwardX;
        // Sits 0.03 above the player's Y plus m_20206_(); for Y 64.0 and m_20206_() 1.8 this gives
        // 65.83.
        double headY = player.m_20186_() + player.m_20206_() + 0.03;
        double headZ = player.m_20189_() + forwardZ;
        
        this.m_7678_(headX, headY, headZ, player.m_146908_(), 0.0F);
        
        // Match body and head rotation
        this.f_20883_ = player.m_146908_();
        this.f_20884_ = player.f_20884_;
        this.f_20885_ = player.m_6080_();
        this.f_20886_ = player.f_20886_;
    }

    private boolean isOnOwnerHead() {
        return this.f_19804_.m_135370_(DATA_ON_OWNER_HEAD);
    }

    private boolean isCarriedBy(Player player) {
        if (player == null) return false;
        // Compares against the stored UUID only, so it works without a level lookup.
        Optional<UUID> owner = this.f_19804_.m_135370_(DATA_HEAD_OWNER_UUID);
        return owner.isPresent() && owner.get().equals(player.m_20148_());
    }

    @Nullable
    private Player getHeadCarrier() {
        Optional<UUID> uuid = this.f_19804_.m_135370_(DATA_HEAD_OWNER_UUID);
        if (uuid.isEmpty()) return null;
        // Returns whatever the level lookup gives for that UUID, which the tick treats as a
        // missing carrier when null.
        return this.m_9236_().m_46003_(uuid.get());
    }

    @Override
    public boolean m_6094_() {
        // Always false while carried, so the flag overrides the inherited result.
        return !isOnOwnerHead() && super.m_6094_();
    }

    @Override
    protected void m_7324_(Entity entity) {
        // Collisions with other entities are skipped while carried.
        if (!isOnOwnerHead()) {
            super.m_7324_(entity);
        }
    }

    @Override
    public void m_5997_(double x, double y, double z) {
        // Pushes are ignored while carried, so they cannot move the entity off the head between
        // ticks.
        if (!isOnOwnerHead()) {
            super.m_5997_(x, y, z);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The flag is always written; the UUID key is written only when one is present.
        tag.m_128379_("OnOwnerHead", isOnOwnerHead());
        Optional<UUID> headOwner = this.f_19804_.m_135370_(DATA_HEAD_OWNER_UUID);
        headOwner.ifPresent(uuid -> tag.m_128362_("HeadOwnerUUID", uuid));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing "OnOwnerHead" key reads as false, and a missing UUID key resets the carrier to
        // empty.
        boolean onHead = tag.m_128471_("OnOwnerHead");
        this.f_19804_.m_135381_(DATA_ON_OWNER_HEAD, onHead);
        
        if (tag.m_128403_("HeadOwnerUUID")) {
            this.f_19804_.m_135381_(DATA_HEAD_OWNER_UUID, Optional.of(tag.m_128342_("HeadOwnerUUID")));
        } else {
            this.f_19804_.m_135381_(DATA_HEAD_OWNER_UUID, Optional.empty());
        }
        
        // Restores the physics flags to match the flag; the position is corrected by the next tick
        // through moveToPlayerHead, or the tick detaches if no carrier is found.
        if (onHead) {
            this.m_20242_(true);
            this.f_19794_ = true;
        } else {
            this.m_20242_(false);
            this.f_19794_ = false;
        }
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob ageableMob) {
        // Returning null means this entity never produces offspring.
        return null;
    }
}
