/*
 * Runs a falling area attack entity on the server. Each tick it runs the base update, moves by its
 * velocity, counts the tick, and checks the block at its new position. On a non-air block or at
 * the tick limit it calls impact and is removed in that same tick, so the area damage happens
 * exactly once. The caster sets the owner, who is spared and credited with the damage, and the
 * second-meteor flag, which is read only at impact to pick the radius and damage.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.tengaimeteor;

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
 * Tengai Shinsei meteor. It falls along the motion the caster gave it, without gravity, and when it
 * reaches a non-air block (or after MAX_FALL_TICKS) it strikes every living entity within its
 * impact radius that its owner may hurt, then disappears. The second meteor hits wider and harder.
 * Only the server moves it and deals damage.
 */
public class TengaiMeteorEntity extends Mob implements GeoEntity {
    /**
     * The counter rises after each move and is compared with >=, so a meteor that never lands
     * impacts on its 400th tick, even in mid-air.
     */
    private static final int MAX_FALL_TICKS = 400;
    /**
     * Added on every side of the bounding box, so the hit area is a box, not a sphere; corners
     * reach further than 8 blocks.
     */
    private static final double IMPACT_RADIUS = 8.0D;
    private static final double SECOND_IMPACT_RADIUS = 12.0D;
    private static final float IMPACT_DAMAGE = 40.0F;
    private static final float SECOND_IMPACT_DAMAGE = 60.0F;

    private static final RawAnimation FALL = RawAnimation.begin().thenLoop("idle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Nullable
    private LivingEntity owner;
    /**
     * Must be set before it lands; it selects 12 and 60 over 8 and 40.
     */
    private boolean secondMeteor = false;
    private int fallTicks = 0;

    public TengaiMeteorEntity(EntityType<? extends TengaiMeteorEntity> type, Level level) {
        super(type, level);
        // Without block collision the meteor is never stopped by terrain; landing is detected only
        // by the block check in the tick.
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public static AttributeSupplier createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1000D)
                .m_22268_(Attributes.f_22279_, 0D)
                .m_22265_();
    }

    public void setOwnerEntity(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    public void setSecondMeteor(boolean secondMeteor) {
        this.secondMeteor = secondMeteor;
    }

    @Override
    protected void m_8099_() {}

    /**
     * Left empty so no friction or gravity changes the velocity; the fall speed stays what the
     * caster set.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients return here, so only the server detects landing and deals damage.
        if (this.m_9236_().f_46443_) {
            return;
        }

        this.m_6478_(MoverType.SELF, this.m_20184_());
        this.fallTicks++;

        // Any non-air block at its position counts, fluids included, so falling into water also
        // triggers impact.
        boolean landed = !this.m_9236_().m_8055_(this.m_20183_()).m_60795_();
        if (landed || this.fallTicks >= MAX_FALL_TICKS) {
            // Impact comes before removal so the hit search runs from the spot where it landed.
            impact();
            this.m_146870_();
        }
    }

    private void impact() {
        double radius = this.secondMeteor ? SECOND_IMPACT_RADIUS : IMPACT_RADIUS;
        float damage = this.secondMeteor ? SECOND_IMPACT_DAMAGE : IMPACT_DAMAGE;
        // No struck set is needed because impact runs once per meteor; other meteors are excluded,
        // so two landing together do not hit each other.
        List<LivingEntity> hits = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(radius),
                candidate -> candidate != this && candidate != this.owner && candidate.m_6084_()
                        && !(candidate instanceof TengaiMeteorEntity)
                        && SquadCombatRules.canDamage(this.owner, candidate));
        for (LivingEntity hit : hits) {
            // Every hit takes the full damage, however far it is from the centre.
            hit.m_6469_(this.m_269291_().m_269333_(this.owner != null ? this.owner : this), damage);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, state -> state.setAndContinue(FALL)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
