// Stand-in for playerAnimator's AnimationApplier, written from this mod's calls.
package dev.kosmx.playerAnim.impl.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.model.geom.ModelPart;

/** Would pose model parts from an animation; no model is posed here. */
public class AnimationApplier {
    private final IAnimation animation;
    private float tickDelta;

    public AnimationApplier(IAnimation animation) {
        this.animation = animation;
    }

    public void setTickDelta(float tickDelta) {
        this.tickDelta = tickDelta;
    }

    public void updatePart(String partName, ModelPart part) {
    }
}
