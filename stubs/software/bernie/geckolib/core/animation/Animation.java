// Stand-in for GeckoLib 4's Animation, written from this mod's calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.keyframe.BoneAnimation;

/** A named animation: its length in ticks, how it loops and its bones' keyframes. */
public record Animation(String name, double length, LoopType loopType, BoneAnimation[] boneAnimations) {
    public enum LoopType {
        DEFAULT, PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP
    }
}
