// Stand-in for playerAnimator's ModifierLayer, written from this mod's calls.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Holds one animation behind a chain of modifiers (the first modifier wraps the next, the last wraps the animation). */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final List<AbstractModifier> modifiers = new ArrayList<>();
    private T animation;

    public ModifierLayer(T animation, AbstractModifier... modifiers) {
        this.animation = animation;
        for (AbstractModifier modifier : modifiers) {
            modifier.setHost(this);
            this.modifiers.add(modifier);
        }
        linkModifiers();
    }

    public T getAnimation() {
        return this.animation;
    }

    public void setAnimation(T animation) {
        this.animation = animation;
        linkModifiers();
    }

    /** Fades from the current animation into the new one (from nothing too, when fadeFromNothing). */
    public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, T newAnimation, boolean fadeFromNothing) {
        if (fadeFromNothing || getAnimation() != null && getAnimation().isActive()) {
            fadeModifier.setBeginAnimation(getAnimation());
            addModifierLast(fadeModifier);
        }
        setAnimation(newAnimation);
    }

    public void addModifierLast(AbstractModifier modifier) {
        modifier.setHost(this);
        this.modifiers.add(modifier);
        linkModifiers();
    }

    public void removeModifier(int index) {
        this.modifiers.remove(index);
        linkModifiers();
    }

    public int size() {
        return this.modifiers.size();
    }

    private void linkModifiers() {
        for (int i = 0; i < this.modifiers.size(); i++)
            this.modifiers.get(i).setAnim(i + 1 < this.modifiers.size() ? this.modifiers.get(i + 1) : this.animation);
    }

    private IAnimation head() {
        return this.modifiers.isEmpty() ? this.animation : this.modifiers.get(0);
    }

    @Override
    public boolean isActive() {
        return head() != null && head().isActive();
    }

    @Override
    public void tick() {
        if (this.modifiers.removeIf(AbstractModifier::canRemove))
            linkModifiers();
        if (head() != null)
            head().tick();
    }

    @Override
    public void setupAnim(float tickDelta) {
        if (head() != null)
            head().setupAnim(tickDelta);
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        return head() == null ? value0 : head().get3DTransform(modelName, type, tickDelta, value0);
    }
}
