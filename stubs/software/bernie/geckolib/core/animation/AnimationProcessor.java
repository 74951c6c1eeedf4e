// Stand-in for GeckoLib 4's AnimationProcessor, written from this mod's calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

/** Would move a model's bones; no model is loaded here, so it has no bones. */
public class AnimationProcessor {
    public CoreGeoBone getBone(String boneName) {
        return null;
    }

    public record QueuedAnimation(Animation animation, Animation.LoopType loopType) {
    }
}
