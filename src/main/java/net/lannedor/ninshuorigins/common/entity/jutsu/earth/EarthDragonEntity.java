/*
 * A GeckoLib mob that fires volleys of EarthMudEntity projectiles in a cone for a fixed number of
 * ticks, then plays a despawn animation and removes itself. Each counted tick either advances the
 * despawn countdown or lowers the attack cooldown and the lifetime. getAttackForward picks the
 * aim, spawnMudAttack builds a frame around it and ten jittered directions, and spawnSingleMud
 * spawns one projectile per direction. The synced DATA_DESPAWNING flag is the state shared with
 * the animation controller.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.earth;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EarthDragonEntity extends Mob implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Registered with a default of false in m_8097_ and set only by startDespawn. Both the tick
     * and the animation controller read it.
     */
    private static final EntityDataAccessor<Boolean> DATA_DESPAWNING = SynchedEntityData.m_135353_(EarthDragonEntity.class, EntityDataSerializers.f_135035_);

    private static final RawAnimation SPAWN_IDLE_ANIM = RawAnimation.begin().thenPlay("spawn").thenLoop("idle");
    private static final RawAnimation DESPAWN_ANIM = RawAnimation.begin().thenPlayAndHold("despawn");

    private static final int MAX_LIFETIME_TICKS = 200;
    private static final int ATTACK_COOLDOWN_TICKS = 6;
    private static final int MUD_PER_VOLLEY = 10;
    private static final double MUD_SPEED = 3.15D;
    private static final double SHOTGUN_SPREAD_DEGREES = 24.0D;
    private static final double MUZZLE_HEIGHT = 1.35D;
    private static final double MUZZLE_FORWARD_OFFSET = 1.45D;

    private static final int DESPAWN_ANIM_TICKS = 20;

    private int lifetime = MAX_LIFETIME_TICKS;
    /**
     * Starting at 8 rather than 6 delays the first volley. It drops by one per counted tick,
     * reaches 0 on the 8th, and then refires every 6 ticks.
     */
    private int attackCooldown = ATTACK_COOLDOWN_TICKS + 2;
    private int despawnTicks = 0;

    public EarthDragonEntity(EntityType<? extends Mob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public static AttributeSupplier createAttributes(){
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22265_();
    }

    @Override
    protected void m_8099_() {}

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_DESPAWNING, false);
    }

    private boolean isDespawning() {
        return this.f_19804_.m_135370_(DATA_DESPAWNING);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // While despawning, the method returns before the cooldown and lifetime code, so no
        // volleys fire during the 20 ticks left before m_146870_.
        if (this.isDespawning()) {
            this.despawnTicks++;
            if (this.despawnTicks >= DESPAWN_ANIM_TICKS) {
                this.m_146870_();
            }
            return;
        }

        // The attack runs before the lifetime check, so a volley also fires on tick 200, which is
        // the tick that starts the despawn. Volleys therefore come on ticks 8, 14 and so on up to
        // 200, which makes 33 volleys of 10 projectiles.
        this.attackCooldown--;
        if (this.attackCooldown <= 0) {
            this.spawnMudAttack();
            this.attackCooldown = ATTACK_COOLDOWN_TICKS;
        }

        this.lifetime--;
        if (this.lifetime <= 0) {
            this.startDespawn();
        }
    }

    private void spawnMudAttack() {
        Vec3 forward = this.getAttackForward();
        if (forward.m_82556_() < 1.0E-4D) {
            forward = Vec3.m_82498_(this.m_146909_(), this.m_146908_());
        }
        forward = forward.m_82541_();

        Vec3 worldUp = new Vec3(0.0D, 1.0D, 0.0D);
        // right and localUp give sideways and upward axes for the spread offsets. If m_82537_
        // yields a near-zero vector, right falls back to the x axis so the offsets still have a
        // direction.
        Vec3 right = forward.m_82537_(worldUp);
        if (right.m_82556_() < 1.0E-4D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            right = right.m_82541_();
        }
        Vec3 localUp = right.m_82537_(forward);
        if (localUp.m_82556_() < 1.0E-4D) {
            localUp = worldUp;
        } else {
            localUp = localUp.m_82541_();
        }

        Vec3 muzzlePos = this.m_20182_()
                .m_82520_(0.0D, MUZZLE_HEIGHT, 0.0D)
                .m_82549_(forward.m_82490_(MUZZLE_FORWARD_OFFSET));

        RandomSource random = this.m_217043_();
        // tan(24°) ≈ 0.445, so an outer-ring offset added to the unit forward leans the shot about
        // 24° off the axis before the vertical 0.72 squash and the jitter.
        double spread = Math.tan(Math.toRadians(SHOTGUN_SPREAD_DEGREES));

        for (int i = 0; i < MUD_PER_VOLLEY; i++) {
            // Shots sit 36° apart around the axis; even indices use the inner ring at 0.65 and odd
            // indices the full ring. For example, i = 1 gives side ≈ cos 36° × 0.445 ≈ 0.36 and up
            // ≈ sin 36° × 0.445 × 0.72 ≈ 0.19 before jitter.
            double angle = (Math.PI * 2D / MUD_PER_VOLLEY) * i;
            double ringPower = i % 2 == 0 ? 0.65D : 1.0D;

            double randomAngleOffset = (random.m_188500_() - 0.5D) * 0.22D;
            double randomSpreadOffset = (random.m_188500_() - 0.5D) * 0.10D;
            angle += randomAngleOffset;

            double sideOffset = Math.cos(angle) * spread * ringPower;
            double upOffset = Math.sin(angle) * spread * ringPower * 0.72D;

            sideOffset += randomSpreadOffset;
            upOffset += (random.m_188500_() - 0.5D) * 0.08D;

            Vec3 shotDirection = forward
                    .m_82549_(right.m_82490_(sideOffset))
                    .m_82549_(localUp.m_82490_(upOffset))
                    .m_82541_();

            this.spawnSingleMud(muzzlePos, shotDirection);
        }
    }

    /**
     * Aims from muzzle height at a point 0.15 below the target's m_146892_ when m_5448_ is
     * non-null and m_6084_ holds. Otherwise, or when that vector is near zero, it uses m_20154_,
     * and as a last resort Vec3.m_82498_ of m_146909_ and m_146908_.
     */
    private Vec3 getAttackForward() {
        LivingEntity target = this.m_5448_();
        Vec3 start = this.m_20182_().m_82520_(0.0D, MUZZLE_HEIGHT, 0.0D);

        if (target != null && target.m_6084_()) {
            Vec3 targetPos = target.m_146892_().m_82520_(0.0D, -0.15D, 0.0D);
            Vec3 toTarget = targetPos.m_82546_(start);
            if (toTarget.m_82556_() > 1.0E-4D) {
                return toTarget.m_82541_();
            }
        }

        Vec3 look = this.m_20154_();
        if (look.m_82556_() > 1.0E-4D) {
            return look.m_82541_();
        }

        return Vec3.m_82498_(this.m_146909_(), this.m_146908_()).m_82541_();
    }

    private void spawnSingleMud(Vec3 spawnPos, Vec3 direction) {
        EarthMudEntity mud = new EarthMudEntity(ModEntities.EARTH_MUD.get(), this.m_9236_());
        mud.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

        // For example, direction (0, 0, 1) gives atan2(1, 0) = 90°, minus 90, so yRot is 0; with
        // no vertical part, xRot is also 0.
        float yRot = (float)(Math.atan2(direction.f_82481_, direction.f_82479_) * (180.0D / Math.PI)) - 90.0F;
        double horizontalDistance = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        float xRot = (float)(-(Math.atan2(direction.f_82480_, horizontalDistance) * (180.0D / Math.PI)));

        mud.m_146922_(yRot);
        mud.m_146926_(xRot);

        mud.m_5602_(this);
        mud.m_20242_(true);
        // The direction is already unit length, so every shot leaves at speed 3.15 whatever its
        // spread.
        mud.m_20256_(direction.m_82490_(MUD_SPEED));
        mud.f_19812_ = true;

        this.m_9236_().m_7967_(mud);
    }

    private void startDespawn() {
        // Guarded so repeated calls don't reset despawnTicks and restart the 20-tick countdown.
        if (this.isDespawning()) return;
        this.f_19804_.m_135381_(DATA_DESPAWNING, true);
        this.despawnTicks = 0;
        this.m_20331_(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // With a transition length of 5, the controller holds the despawn clip while the synced
        // flag is set. Otherwise it plays spawn once and then loops idle.
        controllerRegistrar.add(new AnimationController(this, "controller", 5, (state) -> {
            if (this.isDespawning()) {
                return state.setAndContinue(DESPAWN_ANIM);
            }
            return state.setAndContinue(SPAWN_IDLE_ANIM);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
