// Stand-in for Photon's ParticleEmitter, written from this mod's calls. It emits nothing.
package com.lowdragmc.photon.client.gameobject.emitter.particle;

import com.lowdragmc.photon.client.gameobject.IFXObject;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ParticleEmitter implements IFXObject {
    public final ParticleConfig config = new ParticleConfig();

    @Override public void updatePos(Vector3f pos) {}
    @Override public void updateRotation(Quaternionf rotation) {}
    @Override public void updateScale(Vector3f scale) {}
}
