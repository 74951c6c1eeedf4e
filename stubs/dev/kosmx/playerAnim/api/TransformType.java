// Stand-in for playerAnimator's TransformType, written from this mod's calls.
package dev.kosmx.playerAnim.api;

public enum TransformType {
    POSITION, ROTATION, SCALE, BEND
}
