/*
 * Runs a thrown kunai that flies facing its motion and deals 5 damage on hitting an entity, after
 * which it vanishes. On hitting a block it sinks slightly into the face, stops and loses gravity.
 * The stuck flag and frozen yaw and pitch are synced so clients can draw it lodged. While stuck,
 * the server counts its life and discards it after 600 ticks. Pickup happens when a player's
 * inventory can take one copy of the carried item, either by walking into it when pickup is
 * allowed or by interacting with it. Stuck state, angles, life and pickup permission are saved to
 * NBT and restored on load.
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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class KunaiEntity extends ThrowableItemProjectile {
    public static final float THROWN_DAMAGE = 5.0F;

    /**
     * Synced entity data, so the client sees the stuck state and the frozen angles without extra
     * packets.
     */
    private static final EntityDataAccessor<Boolean> DATA_STUCK =
            SynchedEntityData.m_135353_(KunaiEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Float> DATA_STUCK_YAW =
            SynchedEntityData.m_135353_(KunaiEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> DATA_STUCK_PITCH =
            SynchedEntityData.m_135353_(KunaiEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Set on block impact and saved and loaded, but not read anywhere else here.
     */
    private Direction stuckDirection = Direction.NORTH;
    /**
     * Counts only ticks spent stuck, so a kunai in flight never expires by this counter.
     */
    private int life = 0;
    /**
     * When false, walking into the kunai does nothing, and only a player with instant build can
     * remove it, getting no item.
     */
    private boolean pickupAllowed = true;

    public KunaiEntity(EntityType<? extends KunaiEntity> type, Level level) {
        super((EntityType) type, level);
    }

    public KunaiEntity(Level world, LivingEntity thrower) {
        super(ModEntities.KUNAI.get(), thrower, world);
    }

    /**
     * The thrown stack is copied and set to a count of 1, so the kunai carries a single item and
     * never shares the caller's stack.
     */
    public KunaiEntity(Level world, LivingEntity thrower, ItemStack thrownStack, boolean pickupAllowed) {
        this(world, thrower);
        ItemStack renderedStack = thrownStack.m_41777_();
        renderedStack.m_41764_(1);
        m_37446_(renderedStack);
        this.pickupAllowed = pickupAllowed;
    }

    public KunaiEntity(Level world, double x, double y, double z) {
        super((EntityType) ModEntities.KUNAI.get(), x, y, z, world);
    }

    /**
     * Used when the carried item is empty; getPickupStack falls back to the same item.
     */
    @Override
    protected Item m_7881_() {
        return ModItems.WEAPON_KUNAI.get();
    }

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

        if (!isStuck()) {
            Vec3 motion = m_20184_();
            // Yaw is atan2(x, z) in degrees: motion (1,0,0) gives 90 and (0,0,1) gives 0. Pitch is
            // atan2(y, horizontal speed): (0,-1,1) gives -45.
            double horizontalSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);

            float yaw = (float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI));
            float pitch = (float) (Mth.m_14136_(motion.f_82480_, horizontalSpeed) * (180.0D / Math.PI));

            m_146922_(yaw);
            m_146926_(pitch);
        } else {
            this.life++;
            // The impact angles are applied again on each tick, so nothing else can turn a lodged
            // kunai.
            m_146922_(getStuckYaw());
            m_146926_(getStuckPitch());

            // Pickup is decided on the server only; the search box is the kunai's box grown by 0.5
            // on each side.
            if (this.pickupAllowed && !m_9236_().f_46443_ && m_6084_()) {
                List<Player> players = m_9236_().m_45976_(Player.class, m_20191_().m_82400_(0.5));

                for (Player player : players) {
                    if (player.m_5833_())
                        continue;

                    // The inventory add both tests and inserts. A full inventory moves on to the
                    // next player, so the first player who takes it gets it.
                    if (!player.m_150109_().m_36054_(getPickupStack()))
                        continue;

                    m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
                    m_146870_();
                    // Returning skips the life check, since the kunai is already discarded.
                    return;
                }
            }
        }

        // At 601 stuck ticks the server discards the kunai without dropping anything.
        if (!m_9236_().f_46443_ && this.life > 600) {
            m_146870_();
            return;
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);

        Direction hitDirection = result.m_82434_();
        Vec3 hitVec = result.m_82450_();

        // The point moves 0.05 against the face's normal, into the block: a hit on a top face at y
        // = 65.0 ends at y = 64.95.
        double inset = 0.05D;
        double x = hitVec.f_82479_ - hitDirection.m_122429_() * inset;
        double y = hitVec.f_82480_ - hitDirection.m_122430_() * inset;
        double z = hitVec.f_82481_ - hitDirection.m_122431_() * inset;

        m_6034_(x, y, z);

        this.f_19804_.m_135381_(DATA_STUCK, true);
        this.stuckDirection = hitDirection;

        // Stores the angles from the last flight tick, which is the direction the kunai was
        // travelling.
        this.f_19804_.m_135381_(DATA_STUCK_YAW, m_146908_());
        this.f_19804_.m_135381_(DATA_STUCK_PITCH, m_146909_());

        m_20256_(Vec3.f_82478_);
        // Zero velocity and no gravity keep it fixed in the block.
        m_20242_(true);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        // The damage source names the kunai and its owner, so the hit is credited to the thrower.
        result.m_82443_().m_6469_(
                m_9236_().m_269111_().m_269390_(this, m_19749_()),
                THROWN_DAMAGE
        );

        // Hitting an entity consumes the kunai; nothing is dropped.
        m_146870_();
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public float m_6143_() {
        return 0.15F;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (player.m_5833_())
            return InteractionResult.PASS;

        // The client reports success at once and leaves the real pickup to the server.
        if (m_9236_().f_46443_)
            return InteractionResult.SUCCESS;

        if (!this.pickupAllowed) {
            // With pickup disabled, only a player with instant build can clear it, and it is
            // removed without giving an item.
            if (!player.m_150110_().f_35937_)
                return InteractionResult.PASS;

            player.m_7938_(this, 1);
            m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
            m_146870_();
            return InteractionResult.CONSUME;
        }

        ItemStack stack = getPickupStack();

        // If the inventory cannot take the stack, FAIL is returned and the kunai stays.
        if (player.m_36356_(stack)) {
            player.m_7938_(this, 1);
            m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
            m_146870_();
            return InteractionResult.CONSUME;
        }

        return InteractionResult.FAIL;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);

        tag.m_128379_("Stuck", isStuck());
        tag.m_128359_("StuckDirection", this.stuckDirection.m_7912_());
        tag.m_128350_("StuckYaw", getStuckYaw());
        tag.m_128350_("StuckPitch", getStuckPitch());
        tag.m_128405_("Life", this.life);
        tag.m_128379_("PickupAllowed", this.pickupAllowed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);

        this.f_19804_.m_135381_(DATA_STUCK, tag.m_128471_("Stuck"));
        // A missing or unknown name yields null; keep the current direction then.
        Direction savedDirection = Direction.m_122402_(tag.m_128461_("StuckDirection"));
        if (savedDirection != null)
            this.stuckDirection = savedDirection;

        this.f_19804_.m_135381_(DATA_STUCK_YAW, tag.m_128457_("StuckYaw"));
        this.f_19804_.m_135381_(DATA_STUCK_PITCH, tag.m_128457_("StuckPitch"));

        // A negative saved life is clamped to 0; a missing key reads as 0.
        this.life = Math.max(0, tag.m_128451_("Life"));

        // Without the key, the current value is kept, which is true for a kunai built without a
        // pickup flag.
        if (tag.m_128441_("PickupAllowed"))
            this.pickupAllowed = tag.m_128471_("PickupAllowed");
    }

    /**
     * Always returns a fresh stack of one, using the default kunai when the carried item is empty.
     */
    private ItemStack getPickupStack() {
        ItemStack stack = m_7846_();

        ItemStack pickupStack = stack.m_41619_()
                ? new ItemStack(ModItems.WEAPON_KUNAI.get())
                : stack.m_41777_();

        pickupStack.m_41764_(1);
        return pickupStack;
    }

    public boolean isStuck() {
        return this.f_19804_.<Boolean>m_135370_(DATA_STUCK);
    }

    public float getStuckYaw() {
        return this.f_19804_.<Float>m_135370_(DATA_STUCK_YAW);
    }

    public float getStuckPitch() {
        return this.f_19804_.<Float>m_135370_(DATA_STUCK_PITCH);
    }
}
