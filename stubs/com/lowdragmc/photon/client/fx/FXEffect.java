// Stand-in for Photon's FXEffect, written from this mod's calls. It keeps its settings; nothing is shown.
package com.lowdragmc.photon.client.fx;

import com.lowdragmc.photon.client.gameobject.IFXObject;
import net.minecraft.world.level.Level;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public abstract class FXEffect {
    public final FX fx;
    protected final Level level;
    protected final Vector3f offset = new Vector3f();
    protected final Quaternionf rotation = new Quaternionf();
    protected final Vector3f scale = new Vector3f(1, 1, 1);
    protected boolean forcedDeath;
    protected boolean allowMulti;
    protected FXRuntime runtime;

    protected FXEffect(FX fx, Level level) {
        this.fx = fx;
        this.level = level;
    }

    public FXRuntime getRuntime() { return runtime; }

    public void setOffset(double x, double y, double z) { offset.set((float) x, (float) y, (float) z); }
    public void setOffset(Vector3f offset) { this.offset.set(offset); }
    public void setRotation(Quaternionf rotation) { this.rotation.set(rotation); }
    public void setScale(double x, double y, double z) { scale.set((float) x, (float) y, (float) z); }
    public void setForcedDeath(boolean forcedDeath) { this.forcedDeath = forcedDeath; }
    public void setAllowMulti(boolean allowMulti) { this.allowMulti = allowMulti; }

    public void updateFXObjectTick(IFXObject fxObject) {}

    public void updateFXObjectFrame(IFXObject fxObject, float partialTicks) {}

    public abstract void start();

    /** Ends the effect at once. */
    public void destroyNow() { if (runtime != null) runtime.destroy(true); }
}
