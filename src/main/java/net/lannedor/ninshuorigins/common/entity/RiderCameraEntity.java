/*
 * Camera offsets a ridden entity can provide for its rider's first-person and third-person views;
 * every default returns 0, so an implementer overrides only the offsets it needs.
 */
package net.lannedor.ninshuorigins.common.entity;

public interface RiderCameraEntity {
    default double getRiderFirstPersonCameraForwardDistance() {
        return 0.0D;
    }

    default double getRiderFirstPersonCameraHeightOffset() {
        return 0.0D;
    }

    default double getRiderFirstPersonCameraSideOffset() {
        return 0.0D;
    }

    default double getRiderCameraBackDistance() {
        return 0.0D;
    }

    default double getRiderCameraHeightOffset() {
        return 0.0D;
    }

    default double getRiderCameraSideOffset() {
        return 0.0D;
    }
}
