// Stand-in for Photon's FXRuntime, written from this mod's calls. It lives until destroyed and shows nothing.
package com.lowdragmc.photon.client.fx;

import java.util.Map;

import com.lowdragmc.photon.client.gameobject.IFXObject;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class FXRuntime {
    public final FX fx;
    public final IFXObject root = new IFXObject() {
        @Override public void updatePos(Vector3f pos) {}
        @Override public void updateRotation(Quaternionf rotation) {}
        @Override public void updateScale(Vector3f scale) {}
    };
    private boolean alive = true;

    public FXRuntime(FX fx) { this.fx = fx; }

    public IFXObject getRoot() { return root; }

    public Map<String, IFXObject> getObjects() { return Map.of(); }

    public boolean isAlive() { return alive; }

    /**
     * Empty body in this stub; Photon's emmit puts the runtime's objects into the world.
     */
    public void emmit(FXEffect effect) {}

    public void destroy(boolean force) { alive = false; }
}
