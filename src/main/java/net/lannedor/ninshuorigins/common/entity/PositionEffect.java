/*
 * Places a client-side Photon effect at a fixed world position stored in offset, optionally turned
 * by Euler angles or toward a block face. Callers build it with the constructor and chained
 * setters, then call start, which applies any face rotation, creates the runtime, sets its root
 * position, rotation and scale, and emits it.
 */
package net.lannedor.ninshuorigins.common.entity;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.gameobject.IFXObject;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class PositionEffect extends FXEffect {

    /**
     * Stored in radians as x = pitch, y = yaw, z = roll and passed as is to the root object's
     * rotation.
     */
    private final Vector3f rotEulerRad = new Vector3f();
    private Direction attachedFace = null;
    private boolean rotateToFace = false;

    public PositionEffect(FX fx, Level level, double x, double y, double z) {
        super(fx, level);
        this.offset.set((float) x, (float) y, (float) z);
    }

    public PositionEffect allowMulti(boolean allow) {
        super.setAllowMulti(allow);
        return this;
    }

    /**
     * Arguments come in yaw, pitch, roll order but are stored pitch first: (90, 0, 0) puts about
     * π/2 into y.
     */
    public PositionEffect setRotationDegrees(float yawDeg, float pitchDeg, float rollDeg) {
        rotEulerRad.set(
                (float) Math.toRadians(pitchDeg),
                (float) Math.toRadians(yawDeg),
                (float) Math.toRadians(rollDeg)
        );
        return this;
    }

    /**
     * Only records the face; the rotation is applied in start and overrides any earlier
     * setRotationDegrees.
     */
    public PositionEffect setFace(Direction face) {
        this.attachedFace = face;
        this.rotateToFace = true;
        return this;
    }

    /**
     * UP leaves zero rotation, DOWN pitches 180, and the four sides pitch 90 and use yaw 0, 90,
     * 180 or -90 to choose the side.
     */
    private void applyFaceRotation(Direction face) {
        if (face == null) return;
        switch (face) {
            case UP -> setRotationDegrees(0, 0, 0);
            case DOWN -> setRotationDegrees(0, 180, 0);
            case NORTH -> setRotationDegrees(180, 90, 0);
            case SOUTH -> setRotationDegrees(0, 90, 0);
            case WEST -> setRotationDegrees(90, 90, 0);
            case EAST -> setRotationDegrees(-90, 90, 0);
        }
    }

    @Override
    public void start() {
        if (rotateToFace && attachedFace != null) {
            applyFaceRotation(attachedFace);
        }

        // Every start builds a new runtime from the FX, so calling start again replaces the
        // previous runtime reference.
        this.runtime = this.fx.createRuntime();

        IFXObject root = this.runtime.getRoot();

        root.updatePos(new Vector3f(offset.x, offset.y, offset.z));
        root.updateRotation(rotEulerRad);
        root.updateScale(this.scale);

        this.runtime.emmit(this);
    }
}
