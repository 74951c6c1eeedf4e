/*
 * Defines a melee NPC that stays passive until it is hurt. The goal selector keeps it afloat,
 * chases its target, wanders away from water and looks at nearby players. A target comes only from
 * the hurt-by-target goal, which then drives the melee goal. The animation controller follows its
 * movement, looping walk while it moves and idle while it stands.
 */
package net.lannedor.ninshuorigins.common.entity.npc.orochimaru;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Orochimaru NPC. It wanders and looks at players, and fights back when attacked.
 */
public class OrochimaruEntity extends PathfinderMob implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private static final RawAnimation WALKING = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");

    public OrochimaruEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * 300 health, 12 attack damage, 0.33 speed and a 32 block follow range; the 1.2 chase
     * multiplier gives about 0.396 while attacking.
     */
    public static AttributeSupplier setAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 300.0D)
                .m_22268_(Attributes.f_22281_, 12.0D)
                .m_22268_(Attributes.f_22279_, 0.33D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22265_();
    }

    @Override
    protected void m_8099_() {
        // Priorities run from 0 upward and lower wins, so swimming outranks melee, which outranks
        // strolling and looking.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // With the false flag it does not keep chasing a target it can no longer see.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        // Its only source of targets is whoever last hurt it.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Uses a 5 tick transition, and each animation update chooses walk or idle from whether it
        // is moving.
        controllers.add(new AnimationController<>(this, "controller", 5, state ->
                state.setAndContinue(state.isMoving() ? WALKING : IDLE_ANIM)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
