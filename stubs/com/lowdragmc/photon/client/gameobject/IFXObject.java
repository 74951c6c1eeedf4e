// Stand-in for Photon's IFXObject, written from this mod's calls.
package com.lowdragmc.photon.client.gameobject;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public interface IFXObject {
    void updatePos(Vector3f pos);
    void updateRotation(Quaternionf rotation);
    /** Euler angles in radians. */
    default void updateRotation(Vector3f rotation) {}
    void updateScale(Vector3f scale);
}
