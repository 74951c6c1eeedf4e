// Stand-in for GeckoLib 4's BoneAnimation, written from this mod's calls.
package software.bernie.geckolib.core.keyframe;

import com.eliotlash.mclib.math.IValue;

/** The rotation (radians), position and scale keyframes of one bone in one animation. */
public record BoneAnimation(String boneName, KeyframeStack<Keyframe<IValue>> rotationKeyFrames,
        KeyframeStack<Keyframe<IValue>> positionKeyFrames, KeyframeStack<Keyframe<IValue>> scaleKeyFrames) {
}
