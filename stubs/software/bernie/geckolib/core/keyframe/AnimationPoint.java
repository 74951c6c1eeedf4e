// Stand-in for GeckoLib 4's AnimationPoint, written from this mod's calls.
package software.bernie.geckolib.core.keyframe;

/** A point in a keyframe: ticks into it, its length, and the values at its start and end. */
public record AnimationPoint(Keyframe<?> keyFrame, double currentTick, double transitionLength,
        double animationStartValue, double animationEndValue) {
}
