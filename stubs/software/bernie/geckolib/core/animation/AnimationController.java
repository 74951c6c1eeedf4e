// Stand-in for GeckoLib 4's AnimationController, written from this mod's calls.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.keyframe.BoneAnimation;
import software.bernie.geckolib.core.state.BoneSnapshot;
import software.bernie.geckolib.core.object.PlayState;

/** Keeps its name, handler, triggerable animations and the animation last set; plays nothing (no transition, easing). */
public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    protected RawAnimation currentRawAnimation;
    protected AnimationProcessor.QueuedAnimation currentAnimation;
    protected State animationState = State.STOPPED;
    protected boolean shouldResetTick = false;

    public AnimationController(T animatable, AnimationStateHandler<T> animationHandler) {
        this(animatable, "base_controller", 0, animationHandler);
    }

    public AnimationController(T animatable, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this(animatable, "base_controller", transitionTickTime, animationHandler);
    }

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return this.name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        this.triggerableAnimations.put(name, animation);
        return this;
    }

    /** Sets the triggerable animation of that name as the current one; false when none has that name. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = this.triggerableAnimations.get(animName);
        if (anim == null)
            return false;
        setAnimation(anim);
        return true;
    }

    /** Stores the animation; its first stage becomes the current animation (no keyframes are played). */
    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (!rawAnimation.equals(this.currentRawAnimation)) {
            RawAnimation.Stage stage = rawAnimation.getAnimationStages().get(0);
            this.currentRawAnimation = rawAnimation;
            this.currentAnimation = new AnimationProcessor.QueuedAnimation(new Animation(stage.animationName(), 0, stage.loopType(), new BoneAnimation[0]), stage.loopType());
            this.animationState = State.RUNNING;
        }
    }

    /** Easing shapes no keyframes here, so the function is not kept. */
    public AnimationController<T> setOverrideEasingTypeFunction(Function<T, EasingType> easingTypeFunction) {
        return this;
    }

    /** The tick into the current animation for a seek time; no clock is kept here. */
    protected double adjustTick(double tick) {
        return tick;
    }

    /** Asks the handler what to play; STOP stops the controller. No bones are moved. */
    public void process(CoreGeoModel<T> model, AnimationState<T> state, Map<String, CoreGeoBone> bones,
            Map<String, BoneSnapshot> snapshots, double seekTime, boolean crashWhenBoneMissing) {
        if (this.stateHandler.handle(state.withController(this)) == PlayState.STOP)
            stop();
    }

    public AnimationProcessor.QueuedAnimation getCurrentAnimation() {
        return this.currentAnimation;
    }

    public State getAnimationState() {
        return this.animationState;
    }

    /** Clears the current animation, so the next setAnimation starts it anew. */
    public void forceAnimationReset() {
        this.currentRawAnimation = null;
    }

    public void stop() {
        this.currentRawAnimation = null;
        this.currentAnimation = null;
        this.animationState = State.STOPPED;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public enum State {
        RUNNING, TRANSITIONING, PAUSED, STOPPED
    }
}
