// Stand-in for playerAnimator's Ease, written from this mod's calls.
package dev.kosmx.playerAnim.core.util;

public enum Ease {
    LINEAR, INOUTSINE;

    /** The eased value of t (0..1). */
    public float invoke(float t) {
        return this == INOUTSINE ? (float) (-(Math.cos(Math.PI * t) - 1) / 2) : t;
    }
}
