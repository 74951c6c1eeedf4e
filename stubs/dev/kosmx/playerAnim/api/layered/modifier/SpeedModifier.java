// Stand-in for playerAnimator's SpeedModifier, written from this mod's calls.
package dev.kosmx.playerAnim.api.layered.modifier;

/** Keeps a playback speed; no keyframes are played here, so it only passes calls on. */
public class SpeedModifier extends AbstractModifier {
    public float speed;

    public SpeedModifier(float speed) {
        this.speed = speed;
    }
}
