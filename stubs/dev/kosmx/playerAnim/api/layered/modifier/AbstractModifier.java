// Stand-in for playerAnimator's AbstractModifier, written from this mod's calls.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Wraps the next animation of a ModifierLayer and passes everything on to it. */
public abstract class AbstractModifier implements IAnimation {
    protected IAnimation anim;
    protected ModifierLayer<?> host;

    public void setAnim(IAnimation anim) {
        this.anim = anim;
    }

    public void setHost(ModifierLayer<?> host) {
        this.host = host;
    }

    /** Whether the layer may drop this modifier before its next tick. */
    public boolean canRemove() {
        return false;
    }

    @Override
    public boolean isActive() {
        return this.anim != null && this.anim.isActive();
    }

    @Override
    public void tick() {
        if (this.anim != null)
            this.anim.tick();
    }

    @Override
    public void setupAnim(float tickDelta) {
        if (this.anim != null)
            this.anim.setupAnim(tickDelta);
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        return this.anim == null ? value0 : this.anim.get3DTransform(modelName, type, tickDelta, value0);
    }
}
