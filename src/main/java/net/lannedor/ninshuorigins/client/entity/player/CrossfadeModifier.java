/*
 * Blends from one player animation into another over a given length, weighting the blend linearly
 * by fade progress.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.util.Ease;

public class CrossfadeModifier extends AbstractFadeModifier {

    /**
     * The from animation becomes the fade's start and to becomes its target.
     */
    public CrossfadeModifier(IAnimation from, IAnimation to, int length) {
        super(length);
        setBeginAnimation(from);
        setAnim(to);
    }

    @Override
    protected float getAlpha(String modelName, TransformType transformType, float progress) {
        return Ease.LINEAR.invoke(progress);
    }
}
