package net.lannedor.ninshuorigins.common.entity.geo.susanoo;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Owner checks compare an entity's m_20148_() with m_21805_(). When m_21805_() is null, every
 * owner-only rule below is skipped.
 */
public class SusanooEntity extends TamableAnimal implements GeoEntity {
    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    /**
     * This is set in setJumpingFromPacket and cleared in m_7023_ on the next ridden step. Each
     * instance has its own flag.
     */
    private boolean wantsToJump = false;

    public SusanooEntity(EntityType<? extends TamableAnimal> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public static AttributeSupplier setAttributes(){
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 250)
                .m_22268_(Attributes.f_22278_, 3.0f)
                .m_22268_(Attributes.f_22279_, 0.4f)
                .m_22268_(Attributes.f_22283_, 1.0f)
                .m_22268_(Attributes.f_22281_, 6.0f)
                .m_22265_();
    }

    /**
     * Vertical velocity becomes 0.9 and the horizontal components are kept. The flag then lets
     * m_7023_ apply the same 0.9 again on its next ridden step, if still grounded.
     */
    public void setJumpingFromPacket() {
        // CRITICAL: Runs on Server. Safe to calculate physics here.
        if (!m_9236_().f_46443_ && m_20096_()) {
            m_6862_(true); // Force state change

            Vec3 current = m_20184_();
            // Apply Jump Velocity (0.9)
            m_20334_(current.f_82479_, 0.9D, current.f_82481_);

            wantsToJump = true;
        }
    }

    /** Returns the player who is riding */
    @Override
    @Nullable
    public LivingEntity m_6688_() {
        Entity entity = this.m_146895_();
        if (entity instanceof Player rider) {
            return rider;
        } else {
            return null;
        }
    }

    public float getMeleeDistance(){
        return 10.0f;
    }

    public Entity getNextForm(LivingEntity player){
        return null;
    }

    public Entity getPreviousForm(LivingEntity player){
        return null;
    }

    /**
     * Overrides the default damage hook
     * Prevents damage from the owner or projectiles shot by the owner
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Hits from the owner, or from a projectile whose m_19749_() is the owner, return false
        // before super runs. Sources with no attacker always fall through to super.
        Entity attacker = source.m_7639_();

        if (this.m_21805_() != null && attacker != null) {
            if (attacker.m_20148_().equals(this.m_21805_())) {
                return false;
            }

            if (attacker instanceof Projectile projectile) {
                Entity owner = projectile.m_19749_();
                if (owner != null && owner.m_20148_().equals(this.m_21805_())) {
                    return false;
                }
            }
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public InteractionResult m_6071_(Player pPlayer, InteractionHand pHand) {

        // While any passenger is present, this reports SUCCESS without mounting, so nobody else
        // can board.
        if(this.m_20160_()) {
            return InteractionResult.SUCCESS;
        }

        // An entity with no owner reports SUCCESS, but no one is mounted.
        if(this.m_21805_() == null){
            return InteractionResult.SUCCESS;
        }

        // Only the owner is mounted, and only when f_46443_ is false. Other players get the same
        // result with no effect.
        if(!this.m_9236_().f_46443_){
            if(this.m_21805_().equals(pPlayer.m_20148_())){
                pPlayer.m_20329_(this);
            }
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    @Override
    public void m_8119_(){
        super.m_8119_();

        // Each server tick with no passenger calls m_146870_(). Once the owner is off, it runs on
        // the very next tick.
        if (!this.m_9236_().f_46443_) {
            if(!this.m_20160_()){
                this.m_146870_();
            }

        }
    }

    @Override
    public void m_7023_(Vec3 travelVector) {

        // Only run control logic if we have a player rider
        if (this.m_20160_() && this.m_6688_() instanceof Player rider) {

            // 1. Rotation Logic
            this.m_19915_(rider.m_146908_(), this.m_146909_());
            // Body and head yaw are copied from the yaw just set, so all three stay aligned with
            // the rider.
            this.f_20883_ = this.f_20885_ = this.m_146908_();

            // 2. Backwards movement
            float forward = rider.f_20902_;// basically the "when I move with Z" btn
            float strafe = rider.f_20900_; // basically the "when I move with X" btn

            // If moving backward (forward < 0), scale down speed
            if (forward < 0) {
                forward *= 0.5f; // Backpedal at 50% speed
            }

            // Apply the movement speed attribute
            this.m_7910_((float)this.m_21133_(Attributes.f_22279_));

            // The movement input is rebuilt as (strafe, original y, forward). For example, a
            // backward input of -1.0 arrives here as -0.5.
            super.m_7023_(new Vec3(strafe, travelVector.f_82480_, forward));

            // The jump is only reapplied while m_20096_() holds. Either way, the flag is cleared
            // after this step.
            if (wantsToJump && this.m_20096_()) {

                Vec3 motion = this.m_20184_();

                // 0.9 is a "Medium-High" jump. Try 0.6 for low, or 1.2 for very high.
                this.m_20334_(motion.f_82479_, 0.9D, motion.f_82481_);

                // Mark that the velocity was changed
                this.f_19812_ = true;
            }
            wantsToJump = false;
        }
        else {
            super.m_7023_(travelVector);
        }
    }

    @Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class SusanooEvents {

        @SubscribeEvent
        public static void onAttack(AttackEntityEvent event) {
            Entity attacker = event.getEntity();
            Entity target = event.getTarget();

            // ONLY manage the tamed entity being ATTACKED
            if (target instanceof SusanooEntity susanoo) {
                // For an entity with no owner, the attack is left alone.
                if (susanoo.m_21805_() == null) return;
                // If the owner is attacking their own Susanoo, cancel it.
                if (attacker.m_20148_().equals(susanoo.m_21805_())) {
                    event.setCanceled(true);
                }
            }
        }

        @SubscribeEvent
        public static void onMount(EntityMountEvent event) {
            Entity mounting = event.getEntityMounting();
            Entity mounted = event.getEntityBeingMounted();

            // Only care if we are riding SusanooEntity
            if (mounted instanceof SusanooEntity susanoo) {

                // Keep the owner seated unless a forced dismount is flagged
                if (mounting instanceof Player player) {
                    if (susanoo.m_21805_() == null) return;
                    if(!player.m_20148_().equals(susanoo.m_21805_())) return;

                    // The owner can only get off while this persistent "ForceSusanooDismount" flag
                    // is true. Otherwise every dismount by the owner is cancelled.
                    boolean wantsDismount = player.getPersistentData().m_128471_("ForceSusanooDismount");
                    if(wantsDismount) return;

                    // Only dismount events are cancelled; mounting is never blocked here.
                    if (!event.isMounting()) {
                        event.setCanceled(true);
                    }
                }
            }
        }
    }

    @Override
    protected void m_8099_(){
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel p_146743_, AgeableMob p_146744_) {
        return null;
    }

    @Override
    public boolean m_275843_() {
        return false;
    }


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController(this, "controller", 0,
                this::predicate));
    }

    private PlayState predicate(AnimationState<SusanooEntity> event) {
        if(event.isMoving()) {
            event.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        }else{
            event.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        }
        return PlayState.CONTINUE;
    }

    @Override
    public double m_6048_() {
        // This value is 1.7 below the inherited one.
        return super.m_6048_() - 1.7;
    }

    // Always return false so the rider does not sit
    public boolean shouldRiderSit() {
        return false;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public void meleeAttack() {
        this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0D);
    }
}
