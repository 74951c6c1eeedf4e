/*
 * A large thrown shuriken that faces along its velocity, grazes living things it passes and sticks
 * in blocks. In flight, the server damages each living entity inside a slightly grown hitbox once
 * per throw, tracking their ids in a set. A separate entity-collision check adds damage and
 * removes the shuriken, but only for a nearly head-on hit. A block hit freezes the angles and the
 * stuck flag in synced data. After that, the update counts life, times out non-pickup shuriken,
 * and lets players collect pickup ones automatically or by interacting. Both hit handlers also set
 * a static stuck-render flag through GiantShurikenItem.
 */
package net.lannedor.ninshuorigins.common.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.GiantShurikenItem;

public class GiantShurikenEntity extends ThrowableItemProjectile{

    /**
     * Grazing is independent of the head-on check, so a target hit squarely can take both the 4
     * graze damage and the 6 direct damage.
     */
    public static final float GRAZE_DAMAGE = 4.0F;
    public static final float DIRECT_HIT_DAMAGE = 6.0F;
    /**
     * Compared against life, which counts updates while stuck: 1200 before a non-pickup shuriken
     * removes itself.
     */
    private static final int NON_PICKUP_STUCK_LIFETIME = 20 * 60;

    private static final EntityDataAccessor<Boolean> DATA_STUCK =
            SynchedEntityData.m_135353_(GiantShurikenEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_STUCK_YAW =
            SynchedEntityData.m_135353_(GiantShurikenEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_STUCK_PITCH =
            SynchedEntityData.m_135353_(GiantShurikenEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Loading can leave this null when the saved name matches no direction; saving maps that back
     * to NORTH.
     */
    private Direction stuckDirection = Direction.NORTH;

    /**
     * Incremented on every stuck update on both sides, reset on block hit, and saved as Life.
     */
    private int life = 0;
    private boolean pickupAllowed = true;

    public GiantShurikenEntity(EntityType<? extends GiantShurikenEntity> type, Level level) {
        super((EntityType) type, level);
    }

    /**
     * Sets no carried stack and leaves pickup allowed; the four-argument form builds on this one.
     */
    public GiantShurikenEntity(Level world, LivingEntity thrower) {
        super((EntityType) ModEntities.GIANT_SHURIKEN.get(), thrower, world);
    }

    /**
     * Copies the thrown stack down to one item, used for rendering and for pickup.
     */
    public GiantShurikenEntity(Level world, LivingEntity thrower, ItemStack thrownStack, boolean pickupAllowed) {
        this(world, thrower);
        ItemStack renderedStack = thrownStack.m_41777_();
        renderedStack.m_41764_(1);
        this.m_37446_(renderedStack);
        this.pickupAllowed = pickupAllowed;
    }

    /**
     * Ids of entities already grazed on this throw. The set is never cleared, so each entity is
     * grazed at most once per shuriken. It is not saved, so it starts empty again after a reload.
     */
    private final Set<Integer> damagedEntities = new HashSet<>();

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STUCK, false);
        this.f_19804_.m_135372_(DATA_STUCK_YAW, 0.0F);
        this.f_19804_.m_135372_(DATA_STUCK_PITCH, 0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The facing follows velocity: motion (0, 0, 1) gives yaw 0 and pitch 0, and (0.6, 0.8, 0)
        // gives a pitch of about 53 degrees.
        if (!this.isStuck()) {
            Vec3 motion = this.m_20184_();

            double horizontalSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);

            float yaw = (float)(Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI));
            float pitch = (float)(Mth.m_14136_(motion.f_82480_, horizontalSpeed) * (180.0D / Math.PI));

            this.m_146922_(yaw);
            this.m_146926_(pitch);

            // Grazing runs only on the server, over living entities in the hitbox grown by 0.25,
            // leaving out the owner and dead entities.
            if (!this.m_9236_().f_46443_) {
                List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(0.25D), (entity) -> entity != this.m_19749_() && entity.m_6084_()
                );

                for (LivingEntity livingEntity : entities) {
                    // The id is recorded even when the damage is refused, so a blocked graze is
                    // not retried.
                    if (!damagedEntities.contains(livingEntity.m_19879_())) {
                        livingEntity.m_6469_(
                                m_9236_().m_269111_().m_269390_(this, this.m_19749_()), GRAZE_DAMAGE
                        );
                        damagedEntities.add(livingEntity.m_19879_());
                    }
                }
            }


        } else {
            // Counted on both sides, but only the server acts on it.
            this.life++;
            this.m_146922_(this.getStuckYaw());
            this.m_146926_(this.getStuckPitch());

            // Velocity is not zeroed on each stuck update here; the block hit zeroes it once.
            if (!this.m_9236_().f_46443_ && !this.pickupAllowed && this.life >= NON_PICKUP_STUCK_LIFETIME) {
                this.m_146870_();
                return;
            }

            if (!this.pickupAllowed || this.m_9236_().f_46443_ || !this.m_6084_()) {
                return;
            }

            // Players within the hitbox grown by 0.5 are checked in order; the first whose
            // inventory takes the one-item stack collects it and the shuriken is removed.
            List<Player> players = this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(0.5D));
            for (Player player : players) {
                if (player.m_5833_()) {
                    continue;
                }
                if(player.m_150109_().m_36054_(this.getPickupStack())) {
                    this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
                    this.m_146870_();
                    return;
                }
            }
        }

    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // There is no side check here, so the stuck state, the static render flag and the position
        // nudge run on client and server alike.
        super.m_8060_(result);

        Direction hitDirection = result.m_82434_();
        this.stuckDirection = hitDirection;
        this.f_19804_.m_135381_(DATA_STUCK_YAW, this.m_146908_());
        this.f_19804_.m_135381_(DATA_STUCK_PITCH, this.m_146909_());
        this.life = 0;
        // A static call, so this flag is not tied to this particular entity.
        GiantShurikenItem.setRenderedAsStuck(true);
        this.f_19804_.m_135381_(DATA_STUCK, true);


        // Moves the resting point 0.01 out along the hit face's normal. A hit on a face whose
        // normal is +x at x = 10.0 rests at x = 10.01.
        Vec3 impact = result.m_82450_().m_82520_(
                hitDirection.m_122429_() * 0.01D,
                hitDirection.m_122430_() * 0.01D,
                hitDirection.m_122431_() * 0.01D
        );

        this.m_6034_(impact.f_82479_, impact.f_82480_, impact.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(true);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if(!this.m_9236_().f_46443_) {
            // Both vectors are normalised, so dot is the cosine of the angle between the direction
            // of travel and the direction to the target's position. A threshold of 0.95 is about
            // 18 degrees; a target 30 degrees off gives about 0.87, so no direct damage applies.
            Vec3 toEntity = result.m_82443_().m_20182_().m_82546_(this.m_20182_()).m_82541_();
            Vec3 motion = this.m_20184_().m_82541_();
            double dot = motion.m_82526_(toEntity);
            GiantShurikenItem.setRenderedAsStuck(true);
            // Only a nearly head-on hit counts as a direct hit
            if (dot > 0.95D) {
                result.m_82443_().m_6469_(
                        this.m_9236_().m_269111_().m_269390_(this, this.m_19749_()), DIRECT_HIT_DAMAGE
                );
                // This handler removes the shuriken only after a direct hit; a glancing contact
                // leaves it to the graze logic.
                this.m_146870_();
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);

        // Loading sets null when the saved name matches no direction. Defaulting it here lets its
        // name be written.
        if (this.stuckDirection == null) {
            this.stuckDirection = Direction.NORTH;
        }

        tag.m_128379_("Stuck", this.isStuck());
        tag.m_128359_("StuckDirection", this.stuckDirection.m_7912_());
        tag.m_128350_("StuckYaw", this.getStuckYaw());
        tag.m_128350_("StuckPitch", this.getStuckPitch());
        tag.m_128405_("Life", this.life);
        tag.m_128379_("PickupAllowed", this.pickupAllowed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // An unknown name leaves stuckDirection null until the next save replaces it with NORTH.
        this.f_19804_.m_135381_(DATA_STUCK, tag.m_128471_("Stuck"));
        this.stuckDirection = Direction.m_122402_(tag.m_128461_("StuckDirection"));
        this.f_19804_.m_135381_(DATA_STUCK_YAW, tag.m_128457_("StuckYaw"));
        this.f_19804_.m_135381_(DATA_STUCK_PITCH, tag.m_128457_("StuckPitch"));
        // A negative Life is clamped to 0. PickupAllowed keeps its default of true when the key is
        // absent.
        this.life = Math.max(0, tag.m_128451_("Life"));
        if (tag.m_128441_("PickupAllowed")) {
            this.pickupAllowed = tag.m_128471_("PickupAllowed");
        }
    }


    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if(player.m_5833_()) {
            return InteractionResult.PASS;
        }
        // The client reports success without changing anything; the server decides the outcome.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // A non-pickup shuriken can be taken down only by a player whose ability flag f_35937_ is
        // set, and that player receives no item.
        if (!this.pickupAllowed) {
            if (!player.m_150110_().f_35937_) {
                return InteractionResult.PASS;
            }
            player.m_7938_(this, 1);
            this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
            this.m_146870_();
            return InteractionResult.CONSUME;
        }

        ItemStack stack = this.getPickupStack();
        // The one-item stack goes into the inventory. If it can't be added the result is FAIL and
        // the shuriken stays.
        if(player.m_36356_(stack)) {
            player.m_7938_(this, 1);
            this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
            this.m_146870_();
            return InteractionResult.CONSUME;
        }
        return InteractionResult.FAIL;
    }

    public boolean isStuck() {
        return this.f_19804_.m_135370_(DATA_STUCK);
    }

    public float getStuckYaw() {
        return this.f_19804_.m_135370_(DATA_STUCK_YAW);
    }

    public float getStuckPitch() {
        return this.f_19804_.m_135370_(DATA_STUCK_PITCH);
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    public float m_6143_() {
        return 0.15F;
    }

    /**
     * Always returns exactly one item: a copy of the carried stack, or a fresh weapon item when
     * that stack is empty.
     */
    private ItemStack getPickupStack() {
        ItemStack stack = this.m_7846_();
        ItemStack pickupStack = stack.m_41619_() ? new ItemStack((ItemLike) ModItems.WEAPON_GIANTSHURIKEN.get()) : stack.m_41777_();
        pickupStack.m_41764_(1);
        return pickupStack;
    }

    protected Item m_7881_() {
        return ModItems.WEAPON_GIANTSHURIKEN.get();
    }
}
