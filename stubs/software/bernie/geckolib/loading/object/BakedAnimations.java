// Stand-in for GeckoLib 4's BakedAnimations, written from this mod's calls.
package software.bernie.geckolib.loading.object;

import java.util.Map;

import software.bernie.geckolib.core.animation.Animation;

/** The animations of one animation file, by name. */
public record BakedAnimations(Map<String, Animation> animations) {
    public Animation getAnimation(String name) {
        return this.animations.get(name);
    }
}
