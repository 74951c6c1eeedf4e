// Stand-in for GeckoLib 4's KeyframeStack, written from this mod's calls.
package software.bernie.geckolib.core.keyframe;

import java.util.List;

/** The keyframes of the three axes of one transform. */
public record KeyframeStack<T extends Keyframe<?>>(List<T> xKeyframes, List<T> yKeyframes, List<T> zKeyframes) {
}
