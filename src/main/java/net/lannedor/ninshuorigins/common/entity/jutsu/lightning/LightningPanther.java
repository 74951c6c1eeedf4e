/*
 * Runs a server-side charging attack entity. Each tick it runs the base update, moves by its own
 * velocity, then damages nearby living entities it has not hit yet. The owner set through
 * setOwnerEntity is both spared and credited with the damage; with no owner the panther itself is
 * the damage source. The tick counter and the struck set belong to each instance, so the lifetime
 * and hit-once tracking last only as long as that entity exists.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.lightning;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
 * Black Panther. It charges along the motion its caster launched it with and strikes every living
 * entity it runs through once, until MAX_LIFETIME_TICKS. Only the server moves it and deals damage.
 */
public class LightningPanther extends Mob implements GeoEntity {
    /**
     * Compared after a pre-increment, so the panther moves and hits on ticks 1 through 60 and is
     * removed on tick 61 before moving again.
     */
    private static final int MAX_LIFETIME_TICKS = 60;
    /**
     * Added on every side of the bounding box when gathering targets, so reach grows with the
     * entity's own size.
     */
    private static final double HIT_RADIUS = 1.25D;
    private static final float DAMAGE = 18.0F;

    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Nullable
    private LivingEntity owner;
    private int lifeTicks = 0;
    /**
     * Ids of entities already struck, so each takes the hit once per charge.
     */
    private final Set<Integer> struck = new HashSet<>();

    public LightningPanther(EntityType<? extends LightningPanther> type, Level level) {
        super(type, level);
        // Block collision is switched off and gravity removed, so the launch velocity carries it
        // straight through terrain without falling.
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

    /**
     * No goals are registered, so no AI steers or retargets it.
     */
    @Override
    protected void m_8099_() {}

    /**
     * Left empty so the usual travel step adds no friction or steering; the velocity given at
     * launch stays the same for the whole charge.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client returns here, so lifetime, movement and damage are all handled on the server.
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (++this.lifeTicks > MAX_LIFETIME_TICKS) {
            this.m_146870_();
            return;
        }

        // Since travel does nothing, this call is its only movement, one velocity step per tick.
        this.m_6478_(MoverType.SELF, this.m_20184_());

        // Skips itself, its owner, other panthers, dead entities and anything already struck, then
        // asks the squad rules whether the owner may hurt the candidate.
        List<LivingEntity> hits = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(HIT_RADIUS),
                candidate -> candidate != this && candidate != this.owner && candidate.m_6084_()
                        && !(candidate instanceof LightningPanther)
                        && !this.struck.contains(candidate.m_19879_())
                        && SquadCombatRules.canDamage(this.owner, candidate));
        for (LivingEntity hit : hits) {
            // The id is recorded before damage is dealt, so the entity is not tried again this
            // charge, whatever the hurt call returns.
            this.struck.add(hit.m_19879_());
            // Counts as a mob attack by the owner when set, otherwise by the panther.
            hit.m_6469_(this.m_269291_().m_269333_(this.owner != null ? this.owner : this), DAMAGE);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, state -> state.setAndContinue(RUN)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
