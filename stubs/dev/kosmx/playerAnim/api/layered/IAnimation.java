// Stand-in for playerAnimator's IAnimation, written from this mod's calls.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** A player animation; its transform of a body part is applied to no model here. */
public interface IAnimation {
    boolean isActive();

    default void tick() {
    }

    default void setupAnim(float tickDelta) {
    }

    default Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        return value0;
    }
}
