/*
 * Thrown shuriken projectile that turns to face its direction of motion while in flight. When it
 * hits an entity, it damages that entity and is removed; when it hits a block, it sticks there.
 * The server decides when it sticks and shares this with clients through three synced values
 * (stuck flag, yaw, pitch), which every tick then reapplies with zero motion. A stuck shuriken
 * that allows pickup can be collected by walking near it or by interacting with it. One that
 * disallows pickup is removed after a fixed lifetime, or when a player with the instant-build
 * ability interacts with it. Damage, pickup permission and stuck state are saved to and restored
 * from NBT.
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
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

public class ShurikenEntity extends ThrowableItemProjectile {
    /**
     * Counted in ticks, so 1200 is about 60 seconds at 20 ticks per second; the count runs only on
     * the server and only while pickup is disallowed.
     */
    private static final int NON_PICKUP_STUCK_LIFETIME = 1_200; // 60 segundos
    /**
     * These are synced so that clients render the orientation the server froze at impact, rather
     * than orientations derived from their own motion.
     */
    private static final EntityDataAccessor<Boolean> DATA_STUCK = SynchedEntityData.m_135353_(ShurikenEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_STUCK_YAW = SynchedEntityData.m_135353_(ShurikenEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_STUCK_PITCH = SynchedEntityData.m_135353_(ShurikenEntity.class, EntityDataSerializers.f_135029_);

    private Direction stuckDirection = Direction.NORTH;
    private float shurikenDamage = 4.0F;
    private boolean pickupAllowed = true;
    private int stuckTicks;

    public void setShurikenDamage(float shurikenDamage) {
        // Negative input is clamped, so it becomes zero damage.
        this.shurikenDamage = Math.max(0.0F, shurikenDamage);
    }

    public ShurikenEntity(EntityType<? extends ShurikenEntity> type, Level level) {
        super(type, level);
    }

    public ShurikenEntity(Level world, LivingEntity thrower) {
        super(ModEntities.SHURIKEN.get(), thrower, world);
    }

    /**
     * The thrown stack is copied down to a single item for rendering, so the thrower's stack is
     * not held; this copy is also what getPickupStack hands back.
     */
    public ShurikenEntity(Level world, LivingEntity thrower, ItemStack projectileStack, float shurikenDamage) {
        this(world, thrower);
        ItemStack renderedStack = projectileStack.m_41777_();
        renderedStack.m_41764_(1);
        m_37446_(renderedStack);
        setShurikenDamage(shurikenDamage);
    }

    public void setPickupAllowed(boolean pickupAllowed) {
        this.pickupAllowed = pickupAllowed;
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
        // super.tick moves the projectile and runs hit detection first, so a block hit during this
        // call has already set the stuck flag before it is checked below.
        super.m_8119_();

        if (!isStuck()) {
            Vec3 motion = m_20184_();
            // Near-zero motion (squared length at or below 1e-4) is skipped, because atan2 of a
            // near-zero vector gives no meaningful facing.
            if (motion.m_82556_() > 1.0E-4D) {
                double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
                // The arguments are x then z, so motion (1,0,1) gives a yaw of 45 degrees; pitch
                // compares the vertical component with the horizontal length, so (0,1,1) gives 45
                // degrees.
                float yaw = (float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI));
                float pitch = (float) (Mth.m_14136_(motion.f_82480_, horizontal) * (180.0D / Math.PI));
                m_146922_(yaw);
                m_146926_(pitch);
            }
            return;
        }

        // The lifetime counts only on the server; clients see the removal when the server discards
        // the entity.
        if (!this.m_9236_().f_46443_ && !pickupAllowed) {
            stuckTicks++;
            if (stuckTicks >= NON_PICKUP_STUCK_LIFETIME) {
                m_146870_();
                return;
            }
        }

        // The synced angles and zero motion are reapplied every tick, so the stuck pose holds on
        // both sides even if super.tick changed it.
        m_146922_(getStuckYaw());
        m_146926_(getStuckPitch());
        m_20256_(Vec3.f_82478_);

        if (pickupAllowed && !this.m_9236_().f_46443_ && this.m_6084_()) {
            // Inflating the bounding box by 0.5 on every side sets the collection reach around the
            // shuriken.
            List<Player> players = this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(0.5));
            for (Player player : players) {
                if (player.m_5833_()) {
                    continue;
                }
                // Each nearby player is tried in turn; if no inventory accepts one copy, the
                // shuriken stays where it is.
                if (player.m_150109_().m_36054_(getPickupStack())) {
                    this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
                    this.m_146870_();
                    return;
                }
            }
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);

        Direction hitDirection = result.m_82434_();

        if (this.m_9236_().f_46443_) {
            return;
        }

        // Only the server records the stuck state; clients receive it through the synced values
        // written just below.
        stuckDirection = hitDirection;
        float stuckYaw = this.m_146908_();
        float stuckPitch = this.m_146909_();
        this.f_19804_.m_135381_(DATA_STUCK_YAW, stuckYaw);
        this.f_19804_.m_135381_(DATA_STUCK_PITCH, stuckPitch);
        this.f_19804_.m_135381_(DATA_STUCK, true);
        // Resetting the counter means a shuriken that sticks again starts a fresh lifetime.
        this.stuckTicks = 0;

        // The impact point is pushed 0.01 outward along the face normal; for example, hitting a
        // top face at y=64 leaves the shuriken at y=64.01, outside the block.
        Vec3 impact = result.m_82450_().m_82520_(hitDirection.m_122429_() * 0.01D, hitDirection.m_122430_() * 0.01D, hitDirection.m_122431_() * 0.01D);
        this.m_6034_(impact.f_82479_, impact.f_82480_, impact.f_82481_);
        m_20256_(Vec3.f_82478_);
        this.m_20242_(true);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        if (this.m_9236_().f_46443_) {
            return;
        }

        // The damage source names the shuriken as the direct cause and its owner as the attacker;
        // quest progress counts only hits the target reports as damaging, and only when the owner
        // is a player.
        boolean damaged = result.m_82443_().m_6469_(this.m_9236_().m_269111_().m_269390_(this, m_19749_()), this.shurikenDamage);
        if (damaged && this.m_19749_() instanceof Player shooter) {
            QuestUtil.addProgress(shooter, "shuriken", 1);
        }
        // The shuriken is removed after any entity hit, even when no damage was applied.
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.stuckDirection == null) {
            this.stuckDirection = Direction.NORTH;
        }
        tag.m_128379_("Stuck", isStuck());
        // The direction is stored by name, and m_7378_ reads it back by name.
        tag.m_128359_("StuckDirection", this.stuckDirection.m_7912_());
        tag.m_128350_("StuckYaw", getStuckYaw());
        tag.m_128350_("StuckPitch", getStuckPitch());
        tag.m_128350_("ShurikenDamage", this.shurikenDamage);
        tag.m_128379_("PickupAllowed", this.pickupAllowed);
        tag.m_128405_("StuckTicks", this.stuckTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        Direction savedDirection = Direction.m_122402_(tag.m_128461_("StuckDirection"));
        // A name that does not resolve to a direction falls back to NORTH.
        this.stuckDirection = savedDirection == null ? Direction.NORTH : savedDirection;
        this.f_19804_.m_135381_(DATA_STUCK, tag.m_128471_("Stuck"));
        this.f_19804_.m_135381_(DATA_STUCK_YAW, tag.m_128457_("StuckYaw"));
        this.f_19804_.m_135381_(DATA_STUCK_PITCH, tag.m_128457_("StuckPitch"));
        // Saves without these keys keep the field defaults: 4 damage and pickup allowed.
        if (tag.m_128441_("ShurikenDamage")) {
            this.shurikenDamage = Math.max(0.0F, tag.m_128457_("ShurikenDamage"));
        }
        if (tag.m_128441_("PickupAllowed")) {
            this.pickupAllowed = tag.m_128471_("PickupAllowed");
        }
        // Negative stored counts are clamped to zero.
        this.stuckTicks = Math.max(0, tag.m_128451_("StuckTicks"));
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (player.m_5833_()) {
            return InteractionResult.PASS;
        }

        if (this.m_9236_().f_46443_) {
            // The client returns SUCCESS without changing state and leaves the actual outcome to
            // the server.
            return InteractionResult.SUCCESS;
        }

        // Shurikens without pickup give no item; only a player with the instant-build ability can
        // clear them, and everyone else gets PASS.
        if (!pickupAllowed) {
            if (player.m_150110_().f_35937_) {
                player.m_7938_(this, 1);
                this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
                this.m_146870_();
                return InteractionResult.CONSUME;
            }
            return InteractionResult.PASS;
        }

        ItemStack stack = getPickupStack();
        if (player.m_36356_(stack)) {
            player.m_7938_(this, 1);
            this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
            this.m_146870_();
            return InteractionResult.CONSUME;
        }
        // FAIL is returned when the item cannot be added, leaving the shuriken in place.
        return InteractionResult.FAIL;
    }

    @Override
    protected Item m_7881_() {
        return ModItems.WEAPON_SHURIKEN.get();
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

    @Override
    public float m_6143_() {
        // The item decides the value returned here: 0.4 for the kamui shuriken and 0.15 for any
        // other item.
        return this.m_7846_().m_150930_(ModItems.WEAPON_KAMUI_SHURIKEN.get()) ? 0.4F : 0.15F;
    }

    private ItemStack getPickupStack() {
        ItemStack stack = this.m_7846_();
        // An empty projectile item falls back to a fresh default shuriken stack, so pickup always
        // yields an item.
        if (stack.m_41619_()) {
            return new ItemStack((ItemLike) ModItems.WEAPON_SHURIKEN.get());
        }
        ItemStack pickupStack = stack.m_41777_();
        pickupStack.m_41764_(1);
        return pickupStack;
    }
}
