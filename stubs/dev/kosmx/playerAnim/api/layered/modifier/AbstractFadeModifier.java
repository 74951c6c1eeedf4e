// Stand-in for playerAnimator's AbstractFadeModifier, written from this mod's calls.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Ease;

/** Fades from a begin animation into the wrapped one over length ticks (both stay active meanwhile); no pose is blended here. */
public abstract class AbstractFadeModifier extends AbstractModifier {
    protected int time = 0;
    protected int length;
    protected IAnimation beginAnimation;

    protected AbstractFadeModifier(int length) {
        this.length = length;
    }

    public void setBeginAnimation(IAnimation beginAnimation) {
        this.beginAnimation = beginAnimation;
    }

    @Override
    public boolean isActive() {
        return super.isActive() || this.time <= this.length && this.beginAnimation != null && this.beginAnimation.isActive();
    }

    /** A fade that has run its length leaves the layer. */
    @Override
    public boolean canRemove() {
        return this.length <= this.time;
    }

    @Override
    public void tick() {
        this.time++;
        super.tick();
        if (this.beginAnimation != null)
            this.beginAnimation.tick();
    }

    /** How far the blend has gone at progress (0..1); no pose is blended here, so nothing here asks. */
    protected abstract float getAlpha(String modelName, TransformType type, float progress);

    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
        return new AbstractFadeModifier(length) {
            @Override
            protected float getAlpha(String modelName, TransformType type, float progress) {
                return ease.invoke(progress);
            }
        };
    }
}
