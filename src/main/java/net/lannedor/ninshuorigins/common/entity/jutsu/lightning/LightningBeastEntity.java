/*
 * Short-lived mob that each server tick ages, is removed after 60 ticks, and steers toward the
 * nearest allowed living target within 16 blocks, or keeps its current yaw when there is none. It
 * then moves along that direction at 0.9 per tick and checks a 1-block radius for a hit. A hit
 * deals 14 damage credited to the owner when one is set and removes the beast. setOwnerEntity
 * provides the owner used for both damage credit and SquadCombatRules filtering.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.lightning;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Lightning Beast Tracking Fang. The beast runs ahead of its caster, turns toward the nearest
 * living target it may hurt, and bites it with lightning, which ends it. It fades after
 * MAX_LIFETIME_TICKS. Only the server moves it and deals damage.
 */
public class LightningBeastEntity extends Mob implements GeoEntity {
    /**
     * Because the count is raised before the check, the beast runs through tick 60 and is removed
     * on tick 61.
     */
    private static final int MAX_LIFETIME_TICKS = 60;
    /**
     * Length of the velocity set each tick, whether or not there is a target.
     */
    private static final double SPEED = 0.9D;
    /**
     * The bounding box is grown by this amount in every axis, so the search area is a box, not a
     * sphere.
     */
    private static final double SEEK_RANGE = 16.0D;
    private static final double HIT_RADIUS = 1.0D;
    private static final float DAMAGE = 14.0F;

    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Not saved, so a beast loaded from disk has no owner.
     */
    @Nullable
    private LivingEntity owner;
    private int lifeTicks = 0;

    public LightningBeastEntity(EntityType<? extends LightningBeastEntity> type, Level level) {
        super(type, level);
        // These flags make it pass through blocks and ignore gravity, so its motion comes only
        // from the velocity set each tick.
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public static AttributeSupplier createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20D)
                .m_22268_(Attributes.f_22279_, 0D)
                .m_22265_();
    }

    public void setOwnerEntity(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    @Override
    protected void m_8099_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client runs only the base tick; aging, steering and damage happen on the server.
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (++this.lifeTicks > MAX_LIFETIME_TICKS) {
            this.m_146870_();
            return;
        }

        // Heads for the nearest valid target; with none in range it keeps running straight.
        LivingEntity target = findTarget(SEEK_RANGE);
        // Aims at the target as a unit vector, or otherwise uses the level direction of the
        // current yaw.
        Vec3 direction = target != null
                ? target.m_20182_().m_82546_(this.m_20182_()).m_82541_()
                : Vec3.m_82498_(0.0F, this.m_146908_());
        if (target != null) {
            // Turns the body to face the target: a direction of (1, 0, 0) gives atan2(-1, 0),
            // which is -90 degrees.
            this.m_146922_((float) (Math.atan2(-direction.f_82479_, direction.f_82481_) * (180.0D / Math.PI)));
        }
        this.m_20256_(direction.m_82490_(SPEED));
        // Moves as self-propelled motion by the velocity just set.
        this.m_6478_(MoverType.SELF, this.m_20184_());

        // The hit test runs after moving, so a target reached during this tick is hit in the same
        // tick.
        LivingEntity hit = findTarget(HIT_RADIUS);
        if (hit != null) {
            // The damage source names the owner as attacker, or the beast itself when no owner is
            // set.
            hit.m_6469_(this.m_269291_().m_269333_(this.owner != null ? this.owner : this), DAMAGE);
            this.m_146870_();
        }
    }

    @Nullable
    private LivingEntity findTarget(double range) {
        // Skips the beast itself, its owner, dead entities and other beasts, and keeps only those
        // SquadCombatRules lets the owner damage; the owner is passed even when null.
        List<LivingEntity> candidates = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(range),
                candidate -> candidate != this && candidate != this.owner && candidate.m_6084_()
                        && !(candidate instanceof LightningBeastEntity)
                        && SquadCombatRules.canDamage(this.owner, candidate));
        // Picks the candidate with the smallest squared distance to the beast, or null when none
        // remain.
        return candidates.stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Loops the run animation for the beast's whole life.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> state.setAndContinue(RUN)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
