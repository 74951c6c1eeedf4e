/*
 * A thrown kunai that flies pointed along its velocity, sticks into blocks it hits and can then be
 * picked up; hitting an entity deals THROWN_DAMAGE and removes the kunai. The stuck flag and the
 * frozen yaw and pitch are synced data, so the client sees the stuck angle too, while life,
 * stuckDirection and pickupAllowed are server fields saved to the tag. The block-hit handler turns
 * the stuck state on; m_8119_ then counts life only while stuck, removes the kunai after 600
 * ticks, and allows pickup by walking close or by interacting, as pickupAllowed permits.
 */
package net.lannedor.ninshuorigins.common.entity;

import java.util.List;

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

public class RaijinEntity extends ThrowableItemProjectile {

    /**
     * Damage applied to any entity the kunai hits in flight.
     */
    public static final float THROWN_DAMAGE = 5.0F;

    /**
     * Stuck flag and frozen angles are synced so the client keeps the angle the server froze.
     */
    private static final EntityDataAccessor<Boolean> DATA_STUCK =
            SynchedEntityData.m_135353_(RaijinEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Float> DATA_STUCK_YAW =
            SynchedEntityData.m_135353_(RaijinEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_STUCK_PITCH =
            SynchedEntityData.m_135353_(RaijinEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Face of the block that was hit; saved by name and falls back to NORTH.
     */
    private Direction stuckDirection = Direction.NORTH;
    /**
     * Rises only while stuck, so flight time does not count toward the 600-tick limit.
     */
    private int life = 0;

    /**
     * True unless a constructor or the saved tag says otherwise; it controls both proximity pickup
     * and normal interaction pickup.
     */
    private boolean pickupAllowed = true;

    public RaijinEntity(EntityType<? extends RaijinEntity> type, Level level) {
        super((EntityType) type, level);
    }

    public RaijinEntity(Level world, LivingEntity thrower) {
        super((EntityType) ModEntities.RAIJIN_KUNAI.get(), thrower, world);
    }

    /**
     * Renders a copy of the thrown stack reduced to one item, whatever the size of the thrown
     * stack.
     */
    public RaijinEntity(Level world, LivingEntity thrower, ItemStack thrownStack, boolean pickupAllowed) {
        this(world, thrower);
        ItemStack renderedStack = thrownStack.m_41777_();
        renderedStack.m_41764_(1);
        this.m_37446_(renderedStack);
        this.pickupAllowed = pickupAllowed;
    }

    public RaijinEntity(Level world, double x, double y, double z) {
        super((EntityType) ModEntities.RAIJIN_KUNAI.get(), x, y, z, world);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.WEAPON_RAIJINKUNAI.get();
    }

    /**
     * New kunai start as not stuck with zero angles.
     */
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

        // In flight the facing follows velocity: motion (0, -1, 1) gives yaw 0 and pitch atan2(-1,
        // 1), which is -45 degrees.
        if (!this.isStuck()) {
            Vec3 motion = this.m_20184_();
            double horizontalSpeed = Math.sqrt((motion.f_82479_ * motion.f_82479_) + (motion.f_82481_ * motion.f_82481_));

            float yaw = (float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180.0F / Math.PI));
            float pitch = (float) (Mth.m_14136_(motion.f_82480_, horizontalSpeed) * (180.0F / Math.PI));

            this.m_146922_(yaw);
            this.m_146926_(pitch);
        } else {
            this.life++;

            // The stored angles are applied every tick so the stuck kunai keeps the orientation it
            // had on impact.
            this.m_146922_(this.getStuckYaw());
            this.m_146926_(this.getStuckPitch());

            // O autopickup por proximidade só vale quando pickupAllowed.
            if (this.pickupAllowed && !this.m_9236_().f_46443_ && this.m_6084_()) {
                // Looks for players within the kunai's box grown by 0.5 on every side.
                List<Player> players = this.m_9236_().m_45976_(
                        Player.class,
                        this.m_20191_().m_82400_(0.5D)
                );

                for (Player player : players) {
                    // Skips spectators and players who fail the inventory check for the pickup
                    // stack; the first player who passes ends the tick, skipping the lifetime
                    // check below.
                    if (player.m_5833_() || !player.m_150109_().m_36054_(this.getPickupStack())) {
                        continue;
                    }

                    this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
                    this.m_146870_();
                    return;
                }
            }
        }

        // A stuck kunai is removed on the server once life reaches 601, about 30 seconds at 20
        // ticks per second.
        if (!this.m_9236_().f_46443_ && this.life > 600) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);

        Direction hitDirection = result.m_82434_();
        Vec3 hitVec = result.m_82450_();

        double inset = 0.05D;
        // Pushes the position 0.05 into the block against the face normal: a hit on an UP face at
        // y 64.0 puts it at 63.95.
        double x = hitVec.f_82479_ - (hitDirection.m_122429_() * inset);
        double y = hitVec.f_82480_ - (hitDirection.m_122430_() * inset);
        double z = hitVec.f_82481_ - (hitDirection.m_122431_() * inset);

        this.m_6034_(x, y, z);

        // Freezes the current yaw and pitch as the stuck angles, then clears velocity and turns
        // gravity off so the kunai stays in place.
        this.f_19804_.m_135381_(DATA_STUCK, true);
        this.stuckDirection = hitDirection;
        this.f_19804_.m_135381_(DATA_STUCK_YAW, this.m_146908_());
        this.f_19804_.m_135381_(DATA_STUCK_PITCH, this.m_146909_());

        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(true);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        // The damage source is built from this projectile and its owner; the kunai is then
        // removed, so an entity hit never leaves it stuck.
        result.m_82443_().m_6469_(
                this.m_9236_().m_269111_().m_269390_(this, this.m_19749_()),
                THROWN_DAMAGE
        );

        this.m_146870_();
    }

    @Override
    public boolean m_6087_() {
        return this.isStuck();
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Only a stuck kunai can be picked up, and spectators never can.
        if (!this.isStuck() || player.m_5833_()) {
            return InteractionResult.PASS;
        }

        // The client reports success at once; the server decides the real outcome.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        if (!this.pickupAllowed) {
            // Sem pickup permitido: só recolhe em modo criativo, sem devolver item.
            if (!player.m_150110_().f_35937_) {
                return InteractionResult.PASS;
            }

            player.m_7938_(this, 1);
            this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
            this.m_146870_();
            return InteractionResult.CONSUME;
        }

        ItemStack stack = this.getPickupStack();
        // If the stack cannot be added, the result is FAIL and the kunai stays stuck.
        if (player.m_36356_(stack)) {
            player.m_7938_(this, 1);
            this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
            this.m_146870_();
            return InteractionResult.CONSUME;
        }

        return InteractionResult.FAIL;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Stuck", this.isStuck());
        // Direction is stored by name and read back with a NORTH fallback.
        tag.m_128359_("StuckDirection", this.stuckDirection.m_7912_());
        tag.m_128350_("StuckYaw", this.getStuckYaw());
        tag.m_128350_("StuckPitch", this.getStuckPitch());
        tag.m_128405_("Life", this.life);
        tag.m_128379_("PickupAllowed", this.pickupAllowed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_STUCK, tag.m_128471_("Stuck"));
        // An unknown or missing name gives null, which is replaced with NORTH.
        this.stuckDirection = Direction.m_122402_(tag.m_128461_("StuckDirection"));
        if (this.stuckDirection == null) {
            this.stuckDirection = Direction.NORTH;
        }
        this.f_19804_.m_135381_(DATA_STUCK_YAW, tag.m_128457_("StuckYaw"));
        this.f_19804_.m_135381_(DATA_STUCK_PITCH, tag.m_128457_("StuckPitch"));
        this.life = tag.m_128451_("Life");
        // A tag without this key leaves pickupAllowed at its current value, which is true by
        // default.
        if (tag.m_128441_("PickupAllowed")) {
            this.pickupAllowed = tag.m_128471_("PickupAllowed");
        }
    }

    /**
     * Gives one kunai: a new one when no item is stored, otherwise a copy of the stored item with
     * its count set to 1.
     */
    private ItemStack getPickupStack() {
        ItemStack stack = this.m_7846_();
        ItemStack pickupStack = stack.m_41619_()
                ? new ItemStack((ItemLike) ModItems.WEAPON_RAIJINKUNAI.get())
                : stack.m_41777_();
        pickupStack.m_41764_(1);
        return pickupStack;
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
}
