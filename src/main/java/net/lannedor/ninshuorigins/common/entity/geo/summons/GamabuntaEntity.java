/*
 * A rideable summoned creature with the same attributes, random chop flag, animation predicate and
 * rider steering as GamaEntity, but with no training handshake. Mounting requires the server side,
 * a player not in the m_6144_ state, m_21824_ and m_21830_ for that player, and it works from
 * either hand. Its target goal has no predicate, so unlike GamaEntity it does not leave out its
 * owner.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class GamabuntaEntity extends SummonableEntity implements GeoEntity {

    /**
     * The single cache returned to GeckoLib; unlike GamaEntity's field, this one is not final.
     */
    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public GamabuntaEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }
    /**
     * Built on TamableAnimal.m_21552_ with five overrides whose values match
     * GamaEntity.setAttributes.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 200D)
                .m_22268_(Attributes.f_22278_, 3D)
                .m_22268_(Attributes.f_22279_, 0.4F)
                .m_22268_(Attributes.f_22283_, 1D)
                .m_22268_(Attributes.f_22281_, 4D)
                .m_22265_();
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean result = super.m_7327_(target);
        // After each call, whether or not it hit, a draw below 0.33f sets f_20911_, which makes
        // predicate choose karate_chop.
        if (m_9236_().f_46441_.m_188501_() < 0.33f){
            this.f_20911_ = true;
        }

        return result;
    }

    /* --- Interactions --- */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {

        // The client fails the first check, so on the client every interaction falls through to
        // the parent.
        if(!m_9236_().f_46443_ && !player.m_6144_() && this.m_21824_() && this.m_21830_(player)){
            player.m_20329_(this);
            return InteractionResult.SUCCESS;
        }

        return super.m_6071_(player, hand);
    }

    @Override
    public double m_6048_() {
        return 1.3;
    }

    /* --- Animations --- */
    private PlayState predicate(AnimationState<GamabuntaEntity> state) {
        // The checks run in order: dead or zero health plays death once; ridden shows idle; moving
        // shows walk; then f_20911_ shows the chop; anything else loops idle.
        if(!this.f_20890_ && !(this.m_21223_() <= 0)){
            if(this.m_20160_()){
                state.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
                return PlayState.CONTINUE;
            }
            if(state.isMoving()){
                state.getController().setAnimation(RawAnimation.begin().then("walk", Animation.LoopType.LOOP));
                return PlayState.CONTINUE;
            }
            if(f_20911_){
                state.getController().setAnimation(RawAnimation.begin().then("karate_chop", Animation.LoopType.PLAY_ONCE));
                return PlayState.CONTINUE;
            }

            state.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE));
        return PlayState.CONTINUE;
    }
    /* --- Goals --- */
    @Override
    protected void m_8099_() {
        // Float outranks melee, and melee at 1.2 times speed outranks strolling at 1.0.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        // The three-argument goal requires line of sight and has no filter, so every visible
        // player is a candidate.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /* --- Movement --- */
    @Override
    public void m_7023_(Vec3 travelVector) {
        if (this.m_20160_() && this.m_6688_() instanceof Player player) {

            this.m_146922_(player.m_146908_());
            this.f_19859_ = this.m_146908_();
            this.m_146926_(player.m_146909_());
            this.m_19915_(this.m_146908_(), this.m_146909_());
            this.f_20883_ = this.m_146908_();
            this.f_20885_ = this.m_146908_();

            // Sideways input is halved and forward input is kept, so full strafe and forward input
            // gives (0.5, vertical, 1.0), with the vertical part taken from travelVector.
            float strafe = player.f_20900_ * 0.5f;
            float forward = player.f_20902_;

            // Setting m_7910_ from the attribute on each ridden step makes ridden speed follow the
            // current attribute value.
            this.m_7910_((float) this.m_21133_(Attributes.f_22279_));
            super.m_7023_(new Vec3(strafe, travelVector.f_82480_, forward));
        } else {
            super.m_7023_(travelVector);
        }
    }

    /* --- GeckoLib implementations */
    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) {
        return null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // A single controller with a transition length of 0 re-evaluates predicate on every
        // animation update.
        controllerRegistrar.add(new AnimationController<GamabuntaEntity>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
