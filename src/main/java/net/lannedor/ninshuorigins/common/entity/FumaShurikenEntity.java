/*
 * A thrown shuriken projectile that faces along its velocity while flying, sticks where it hits a
 * block, and deals damage and vanishes when it hits an entity. The stuck state is set only on the
 * server, in the block-hit handler, which copies the current yaw, the current pitch and a stuck
 * flag into synced data. The per-tick update and the animation controller then read that data on
 * both sides. While stuck, a shuriken that allows pickup goes into a nearby player's inventory or
 * is taken by interacting with it; one that doesn't allow pickup removes itself after a fixed
 * count of updates. Saving and loading carry the stuck state, the pickup flag and that counter
 * across reloads.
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

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FumaShurikenEntity extends ThrowableItemProjectile implements GeoEntity {
    public static final float THROWN_DAMAGE = 8.0F;
    /**
     * Counted by stuckTicks, one per stuck update: 20 * 60 = 1200 updates before a non-pickup
     * stuck shuriken removes itself. Shuriken that allow pickup never expire this way.
     */
    private static final int NON_PICKUP_STUCK_LIFETIME = 20 * 60;

    /**
     * The stuck flag and the frozen yaw and pitch are synced data so clients see the server's
     * decision. The server writes them on block hit and on load; elsewhere they are only read.
     */
    private static final EntityDataAccessor<Boolean> DATA_STUCK =
            SynchedEntityData.m_135353_(FumaShurikenEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_STUCK_YAW =
            SynchedEntityData.m_135353_(FumaShurikenEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_STUCK_PITCH =
            SynchedEntityData.m_135353_(FumaShurikenEntity.class, EntityDataSerializers.f_135029_);

    private static final RawAnimation SPIN = RawAnimation.begin().thenLoop("spin");
    private static final RawAnimation OPEN_IDLE = RawAnimation.begin().thenLoop("open_idle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The face of the block that was hit, written to the save tag and read back on load.
     */
    private Direction stuckDirection = Direction.NORTH;
    /**
     * Set only by the four-argument constructor and by loading. When false, normal players can't
     * collect the shuriken and it times out instead.
     */
    private boolean pickupAllowed = true;
    private int stuckTicks;

    public FumaShurikenEntity(EntityType<? extends FumaShurikenEntity> type, Level level) {
        super((EntityType) type, level);
    }

    /**
     * Stores a single-item copy of the thrown stack, so rendering and later pickup use that item
     * and never the thrower's stack or its count.
     */
    public FumaShurikenEntity(Level level, LivingEntity thrower, ItemStack thrownStack, boolean pickupAllowed) {
        super((EntityType) ModEntities.FUMA_SHURIKEN.get(), thrower, level);
        ItemStack renderedStack = thrownStack.m_41777_();
        renderedStack.m_41764_(1);
        this.m_37446_(renderedStack);
        this.pickupAllowed = pickupAllowed;
    }

    /**
     * Gives the synced values their defaults: not stuck, with yaw and pitch 0. They must be
     * defined here before the getters or the block-hit handler touch them.
     */
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STUCK, false);
        this.f_19804_.m_135372_(DATA_STUCK_YAW, 0.0F);
        this.f_19804_.m_135372_(DATA_STUCK_PITCH, 0.0F);
    }

    public void m_8119_() {
        super.m_8119_();

        // In flight the facing follows velocity. Pitch is the angle of vertical speed against
        // horizontal speed, so motion (0.6, 0.8, 0) gives a horizontal speed of 0.6 and a pitch of
        // about 53 degrees.
        if (!this.isStuck()) {
            Vec3 motion = this.m_20184_();

            // A near-zero velocity would give meaningless angles, so the last facing is kept. For
            // example, (0.005, 0, 0.005) has a squared length of 0.00005, which is at most 0.0001.
            if (motion.m_82556_() <= 0.0001D) {
                return;
            }

            double horizontalSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
            this.m_146922_((float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI)));
            this.m_146926_((float) (Mth.m_14136_(motion.f_82480_, horizontalSpeed) * (180.0D / Math.PI)));
            return;
        }

        // Once stuck, the frozen angles are reapplied and velocity is zeroed on every update, so
        // nothing the parent update did can turn or move it.
        this.m_146922_(this.getStuckYaw());
        this.m_146926_(this.getStuckPitch());
        this.m_20256_(Vec3.f_82478_);

        // Only the server counts and removes. The counter advances only when pickup is disallowed,
        // because the increment sits after the pickup test in the short-circuit.
        if (!this.m_9236_().f_46443_ && !this.pickupAllowed && ++this.stuckTicks >= NON_PICKUP_STUCK_LIFETIME) {
            this.m_146870_();
            return;
        }

        // Automatic pickup runs only on the server, and only for a live shuriken that allows
        // pickup.
        if (!this.pickupAllowed || this.m_9236_().f_46443_ || !this.m_6084_()) {
            return;
        }

        // Looks for players within the hitbox grown by 0.5 on every side. The first player whose
        // inventory accepts the one-item stack gets it, the sound plays and the entity is removed,
        // so it can't be collected twice.
        List<Player> players = this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(0.5D));
        for (Player player : players) {
            // Players for whom this test holds are also turned away with PASS by the interaction
            // handler.
            if (player.m_5833_()) {
                continue;
            }
            if (player.m_150109_().m_36054_(this.getPickupStack())) {
                this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
                this.m_146870_();
                return;
            }
        }
    }

    /**
     * The parent call runs on both sides, but the stuck state is set only on the server and
     * reaches clients through the synced data.
     */
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (this.m_9236_().f_46443_) {
            return;
        }

        Direction hitDirection = result.m_82434_();
        this.stuckDirection = hitDirection;
        // Freezes the angles the shuriken had at impact; the update keeps reapplying them
        // afterwards.
        this.f_19804_.m_135381_(DATA_STUCK_YAW, this.m_146908_());
        this.f_19804_.m_135381_(DATA_STUCK_PITCH, this.m_146909_());
        this.f_19804_.m_135381_(DATA_STUCK, true);
        this.stuckTicks = 0;

        // Moves the resting point 0.01 out along the hit face's normal, so the shuriken sits just
        // off the surface. A hit on the top face at y = 64.0 rests at y = 64.01.
        Vec3 impact = result.m_82450_().m_82520_(
                hitDirection.m_122429_() * 0.01D,
                hitDirection.m_122430_() * 0.01D,
                hitDirection.m_122431_() * 0.01D
        );

        this.m_6034_(impact.f_82479_, impact.f_82480_, impact.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        // With velocity zeroed, this flag keeps the shuriken hanging in place. Loading sets the
        // same flag again for a stuck shuriken.
        this.m_20242_(true);
    }

    /**
     * Entity hits are resolved on the server: 8 damage is credited to this shuriken and its owner.
     * The shuriken is then removed whether or not the damage landed, so it never sticks in an
     * entity.
     */
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().f_46443_) {
            return;
        }

        boolean damaged = result.m_82443_().m_6469_(
                this.m_9236_().m_269111_().m_269390_(this, this.m_19749_()), THROWN_DAMAGE
        );
        // Quest progress counts only hits the target accepted, and only when the owner is a
        // player.
        if (damaged && this.m_19749_() instanceof Player player) {
            QuestUtil.addProgress(player, "shuriken", 1);
        }
        this.m_146870_();
    }

    /**
     * The client reports success without changing anything; the server decides the outcome.
     */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (player.m_5833_()) {
            return InteractionResult.PASS;
        }
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // A non-pickup shuriken can be taken down only by a player whose ability flag f_35937_ is
        // set. It then disappears with the pickup sound and gives no item.
        if (!this.pickupAllowed) {
            if (!player.m_150110_().f_35937_) {
                return InteractionResult.PASS;
            }
            player.m_7938_(this, 1);
            this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
            this.m_146870_();
            return InteractionResult.CONSUME;
        }

        // Otherwise the one-item stack goes into the player's inventory. If it can't be added the
        // result is FAIL and the shuriken stays where it is.
        if (player.m_36356_(this.getPickupStack())) {
            player.m_7938_(this, 1);
            this.m_5496_(SoundEvents.f_12019_, 1.0F, 1.0F);
            this.m_146870_();
            return InteractionResult.CONSUME;
        }
        return InteractionResult.FAIL;
    }

    public boolean m_6087_() {
        return true;
    }

    public float m_6143_() {
        return 0.5F;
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

    /**
     * Always returns exactly one item: a copy of the carried stack, or a fresh weapon item if that
     * stack is empty.
     */
    private ItemStack getPickupStack() {
        ItemStack stack = this.m_7846_();
        ItemStack pickupStack = stack.m_41619_() ? new ItemStack((ItemLike) ModItems.WEAPON_FUMA_SHURIKEN.get()) : stack.m_41777_();
        pickupStack.m_41764_(1);
        return pickupStack;
    }

    protected Item m_7881_() {
        return ModItems.WEAPON_FUMA_SHURIKEN.get();
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Stuck", this.isStuck());
        tag.m_128359_("StuckDirection", this.stuckDirection.m_7912_());
        tag.m_128350_("StuckYaw", this.getStuckYaw());
        tag.m_128350_("StuckPitch", this.getStuckPitch());
        tag.m_128379_("PickupAllowed", this.pickupAllowed);
        tag.m_128405_("StuckTicks", this.stuckTicks);
    }

    /**
     * An unreadable or missing direction name falls back to NORTH. A negative saved counter is
     * clamped to 0, and a tag lacking PickupAllowed keeps the default of true.
     */
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        Direction savedDirection = Direction.m_122402_(tag.m_128461_("StuckDirection"));
        this.stuckDirection = savedDirection == null ? Direction.NORTH : savedDirection;
        this.f_19804_.m_135381_(DATA_STUCK, tag.m_128471_("Stuck"));
        this.f_19804_.m_135381_(DATA_STUCK_YAW, tag.m_128457_("StuckYaw"));
        this.f_19804_.m_135381_(DATA_STUCK_PITCH, tag.m_128457_("StuckPitch"));
        if (tag.m_128441_("PickupAllowed")) {
            this.pickupAllowed = tag.m_128471_("PickupAllowed");
        }
        this.stuckTicks = Math.max(0, tag.m_128451_("StuckTicks"));
        // Velocity and the gravity flag are not among the saved stuck fields, so a stuck shuriken
        // is pinned in place again here.
        if (this.isStuck()) {
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);
        }
    }

    /**
     * A single controller with no transition ticks. Each time it is evaluated it plays the open
     * idle loop once the shuriken is stuck and the spin loop otherwise.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController(this, "controller", 0, state ->
                state.setAndContinue(this.isStuck() ? OPEN_IDLE : SPIN)));
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
