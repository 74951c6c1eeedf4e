/*
 * Defines a pathfinding mob animated through GeckoLib, with a static attribute builder, a set of
 * AI goals and one animation controller. The melee goal is subclassed so that when the target is
 * within the computed reach and m_25565_() is zero or less, it calls m_25563_, then m_6674_ with
 * the main hand, then this entity's own m_7327_. m_7327_ deals damage equal to the f_22281_
 * attribute value and, on a hit, pushes the target using the horizontal offset. The controller
 * picks the looping run or idle clip from the current motion.
 */
package net.lannedor.ninshuorigins.common.entity.npc.itachi;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ItachiEntity extends PathfinderMob implements GeoEntity {

    /**
     * One GeckoLib cache per entity instance, built around this entity and returned as-is by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Clips are looked up by these string names, so they must match the names in the entity's
     * GeckoLib animation resource.
     */
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");

    public ItachiEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from TamableAnimal.m_21552_() and overrides six attributes with fixed values; the
     * f_22281_ value of 20 is what m_7327_ later reads back as hit damage.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 400D)
                .m_22268_(Attributes.f_22278_, 0.6D)
                .m_22268_(Attributes.f_22281_, 20D)
                .m_22268_(Attributes.f_22279_, 0.7D)
                .m_22268_(Attributes.f_22277_, 64D)
                .m_22268_(Attributes.f_22283_, 2D)
                .m_22265_();
    }



    @Override
    protected void m_8099_() {

        this.f_21345_.m_25352_(0, new FloatGoal(this));

        // Speed modifier 1.2 while chasing; false means the goal does not keep following a target
        // it cannot see.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, false) {
            @Override
            protected double m_6639_(LivingEntity pAttackTarget) {
                // Reach is squared distance: with both widths from m_20205_ at 0.6, the radius is
                // 1.2 and the reach is 1.44 + 0.6 = 2.04, compared against the squared distance
                // passed to m_6739_.
                float attackRadius = ItachiEntity.this.m_20205_() * 2.0F;
                return attackRadius * attackRadius + pAttackTarget.m_20205_();
            }

            @Override
            protected void m_6739_(LivingEntity pEnemy, double pDistToEnemySqr) {
                // Reuses the overridden formula above, so the check below compares squared
                // distance with squared reach.
                double attackReachSqr = this.m_6639_(pEnemy);
                // m_25563_ runs before the damage call, so a second attack waits until m_25565_
                // drops to zero again even if this one misses.
                if (pDistToEnemySqr <= attackReachSqr && this.m_25565_() <= 0) {
                    this.m_25563_();

                    // graphic feedback
                    ItachiEntity.this.m_6674_(InteractionHand.MAIN_HAND);

                    // APPLICA SEMPRE IL DANNO
                    ItachiEntity.this.m_7327_(pEnemy);
                }
            }
        });

        // Lower numbers take precedence, so floating and attacking win over strolling, looking at
        // players within 16 blocks and idle looking.
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this,1D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 16F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        // Retaliation against whatever hurt the entity comes first; otherwise the nearest player
        // is targeted, and true requires line of sight.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class,true));
    }

    /**
     * Non-living targets return false with no effect. The boolean from m_6469_ is returned, but
     * the melee goal above ignores it.
     */
    @Override
    public boolean m_7327_(Entity pEntity) {
        if (!(pEntity instanceof LivingEntity livingEntity)) {
            return false;
        }

        // Danno base dell'entity
        float attackDamage = (float) this.m_21133_(Attributes.f_22281_);

        boolean hit = livingEntity.m_6469_(this.m_269291_().m_269333_(this), attackDamage);

        if (hit) {
            // Only the horizontal offset from the target to this entity is passed to m_147240_,
            // with strength 0.8.
            double dx = this.m_20185_() - livingEntity.m_20185_();
            double dz = this.m_20189_() - livingEntity.m_20189_();

            livingEntity.m_147240_(0.8F, dx, dz);

            // applies enchantment damage effects
            this.m_19970_(this, pEntity);
        }

        return hit;
    }
    /**
     * Whatever the side or hand, the superclass result is returned.
     */
    @Override
    public InteractionResult m_6071_(Player pPlayer, InteractionHand pHand) {
        if (!this.m_9236_().f_46443_ && pHand == InteractionHand.MAIN_HAND) {


        }
        return super.m_6071_(pPlayer, pHand);
    }



    /**
     * A single controller named "controller" with a 5-tick transition between clips.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar animatableManager) {
        animatableManager.add(
                new AnimationController<ItachiEntity>(this, "controller", 5, state -> {
                    // horizontal movement decides between run and idle
                    double deltaX = this.m_20184_().m_165925_();

                    // The 1.0E-6 threshold keeps tiny leftover motion from playing the run clip,
                    // so a nearly still entity shows idle.
                    if (deltaX > 1.0E-6D) { // Se si muove
                        return state.setAndContinue(RUN);
                    } else {
                        // idle
                        return state.setAndContinue(IDLE_ANIM);
                    }
                })
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache(){
        return this.cache;
    }


}
