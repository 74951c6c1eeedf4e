/*
 * Defines a player-targeting pathfinding NPC animated through GeckoLib. setAttributes supplies its
 * base attribute values, and m_8099_ registers its movement, looking and targeting goals. The
 * custom melee goal hands every hit to this class's own m_7327_, which deals damage equal to the
 * attribute set to 20.0 and knocks the target back. registerControllers picks a looping run, walk
 * or idle animation from the mob's current motion. The cache returned by
 * getAnimatableInstanceCache holds GeckoLib's animation state for each instance.
 */
package net.lannedor.ninshuorigins.common.entity.npc.whitezetsu;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class WhiteZetsuEntity extends PathfinderMob implements GeoEntity {

    /**
     * GeckoLib's animation state for this one instance, returned unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Static looping animations shared by every instance; the strings must match the animation
     * names in this model's animation file or nothing plays.
     */
    private static final RawAnimation WALKING = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUNNING = RawAnimation.begin().thenLoop("narutorun");
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");


    public WhiteZetsuEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }


    /**
     * Starts from TamableAnimal's base builder even though this class extends PathfinderMob. The
     * 20.0 set on f_22281_ is read back by m_7327_ as the damage of each hit, so changing it
     * changes every melee attack.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 400.0D)
                .m_22268_(Attributes.f_22278_, 0.60)
                .m_22268_(Attributes.f_22281_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.70)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22283_, 2.0D)
                .m_22265_();
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // In this MeleeAttackGoal, 1.2 is the chase speed modifier and false stops the chase once
        // the target can't be seen; the two overrides below decide reach and when a hit happens.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, false) {
            @Override
            protected double m_6639_(net.minecraft.world.entity.LivingEntity target) {
                // Reach is compared against a squared distance: (attackerWidth*2)^2 plus the
                // target's value, unsquared. For example, 0.6 against a 0.6 target gives 1.2*1.2 +
                // 0.6 = 2.04.
                float attackerWidth = ((WhiteZetsuEntity) this.f_25540_).m_20205_();
                return attackerWidth * 2.0F * attackerWidth * 2.0F + target.m_20205_();
            }

            @Override
            protected void m_6739_(net.minecraft.world.entity.LivingEntity target, double distToTargetSqr) {
                // A hit needs both conditions: the squared distance is within reach and m_25565_
                // is zero or below. m_25563_ is called before the main-hand swing, and the damage
                // itself goes through this class's m_7327_.
                if (distToTargetSqr <= this.m_6639_(target) && this.m_25565_() <= 0) {
                    this.m_25563_();
                    ((WhiteZetsuEntity) this.f_25540_).m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
                    this.f_25540_.m_7327_(target);
                }
            }
        });
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, net.minecraft.world.entity.player.Player.class, 16.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        // In the second selector, HurtByTargetGoal at priority 1 comes before picking the nearest
        // Player, and true there requires line of sight.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, net.minecraft.world.entity.player.Player.class, true));
    }

    /**
     * Returns whether the hit landed; a target that isn't a LivingEntity is ignored and yields
     * false with no effect.
     */
    @Override
    public boolean m_7327_(Entity target) {
        if (target instanceof net.minecraft.world.entity.LivingEntity livingTarget) {
            float attackDamage = (float) this.m_21133_(Attributes.f_22281_);
            boolean hurt = livingTarget.m_6469_(this.m_269291_().m_269333_(this), attackDamage);
            // Knockback and the m_19970_ call only follow when m_6469_ reports the damage applied.
            // The x and z arguments are this mob's position minus the target's.
            if (hurt) {
                livingTarget.m_147240_(0.800000011920929D,
                        this.m_20185_() - livingTarget.m_20185_(),
                        this.m_20189_() - livingTarget.m_20189_());
                this.m_19970_(this, target);
            }
            return hurt;
        }
        return false;
    }

    @Override
    public net.minecraft.world.InteractionResult m_6071_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        if (!this.m_9236_().f_46443_ && hand == net.minecraft.world.InteractionHand.MAIN_HAND) {}
        return super.m_6071_(player, hand);
    }

    //ANIMATION CONTROLLER

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with a 5-tick blend between animations; the lambda always continues
        // with one of the three loops, so it never stops animating.
        controllers.add(new AnimationController<>(this,"controller",5,state -> {
            // The thresholds apply to this motion value: above 0.02 runs, above 0.000001 walks,
            // and anything else idles. For example, 0.01 plays the walk loop and 0.0 plays idle.
            double horizontalSpeed = this.m_20184_().m_165925_();
            if (horizontalSpeed > 0.02) {
                return state.setAndContinue(RUNNING);
            } else if (horizontalSpeed > 0.000001) {
                return state.setAndContinue(WALKING);
            } else {
                return state.setAndContinue(IDLE_ANIM);
            }
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
