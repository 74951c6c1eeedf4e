/*
 * Player-animation fade whose weight drops linearly from full to none over the given length.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.util.Ease;

public class FadeOutModifier extends AbstractFadeModifier {
    public FadeOutModifier(IAnimation anim, int length) {
        super(length);
        this.setBeginAnimation(anim);
    }

    @Override
    protected float getAlpha(String modelName, TransformType type, float progress) {
        // Alpha is 1 - progress: 1 at the start, 0.5 halfway and 0 at the end.
        return 1 - Ease.LINEAR.invoke(progress);
    }
}
