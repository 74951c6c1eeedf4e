// Stand-in for GeckoLib 4's EasingType, written from this mod's calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.keyframe.AnimationPoint;

public enum EasingType {
    LINEAR, EASE_IN_OUT_SINE;

    private double ease(double t) {
        return this == EASE_IN_OUT_SINE ? -(Math.cos(Math.PI * t) - 1) / 2 : t;
    }

    /** The value at the point, eased by the override if given, else by the keyframe's own easing. */
    public static double lerpWithOverride(AnimationPoint point, EasingType override) {
        EasingType easing = override != null ? override
                : point.keyFrame() != null && point.keyFrame().easingType() != null ? point.keyFrame().easingType() : LINEAR;
        if (point.currentTick() >= point.transitionLength())
            return point.animationEndValue();
        double t = easing.ease(point.currentTick() / point.transitionLength());
        return point.animationStartValue() + (point.animationEndValue() - point.animationStartValue()) * t;
    }
}
