// Stand-in for GeckoLib 4's Keyframe, written from this mod's calls.
package software.bernie.geckolib.core.keyframe;

import com.eliotlash.mclib.math.IValue;

import software.bernie.geckolib.core.animation.EasingType;

/** One step of an axis: its length in ticks and the values it goes from and to. */
public record Keyframe<T extends IValue>(double length, T startValue, T endValue, EasingType easingType) {
}
