// Stand-in for playerAnimator's AbstractFadeModifier, written from this mod's calls.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Blends from a begin animation into the wrapped one over length ticks, by getAlpha. */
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

    @Override
    public void tick() {
        this.time++;
        super.tick();
        if (this.beginAnimation != null)
            this.beginAnimation.tick();
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        float progress = this.length <= 0 ? 1 : (this.time + tickDelta) / this.length;
        Vec3f to = super.get3DTransform(modelName, type, tickDelta, value0);
        if (progress >= 1)
            return to;
        Vec3f from = this.beginAnimation == null ? value0 : this.beginAnimation.get3DTransform(modelName, type, tickDelta, value0);
        float a = getAlpha(modelName, type, progress);
        return new Vec3f(from.getX() + (to.getX() - from.getX()) * a, from.getY() + (to.getY() - from.getY()) * a,
                from.getZ() + (to.getZ() - from.getZ()) * a);
    }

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
