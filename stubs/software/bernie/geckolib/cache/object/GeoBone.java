// Stand-in for GeckoLib 4's GeoBone, written from this mod's calls.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

/** A named bone of a baked model: its transform, visibility and children. Nothing is rendered, so its world position stays at the origin. */
public class GeoBone implements CoreGeoBone {
    private final GeoBone parent;
    private final String name;
    /**
     * Nothing in this stub ever adds a child, so find and BakedGeoModel's lookups match a name
     * only against the bone they start from, such as the top-level bones.
     */
    private final List<GeoBone> children = new ArrayList<>();
    private boolean hidden;
    private boolean trackingMatrices;
    private float rotX, rotY, rotZ, posX, posY, posZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;

    public GeoBone(GeoBone parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    GeoBone find(String name) {
        if (this.name.equals(name))
            return this;
        for (GeoBone child : this.children) {
            GeoBone found = child.find(name);
            if (found != null)
                return found;
        }
        return null;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setTrackingMatrices(boolean trackingMatrices) {
        this.trackingMatrices = trackingMatrices;
    }

    public Vector3d getWorldPosition() {
        return new Vector3d();
    }

    @Override public void setRotX(float value) { this.rotX = value; }
    @Override public void setRotY(float value) { this.rotY = value; }
    @Override public void setRotZ(float value) { this.rotZ = value; }
    @Override public void setPosX(float value) { this.posX = value; }
    @Override public void setPosY(float value) { this.posY = value; }
    @Override public void setPosZ(float value) { this.posZ = value; }
    public float getScaleX() { return this.scaleX; }
    public float getScaleY() { return this.scaleY; }
    public float getScaleZ() { return this.scaleZ; }
    @Override public void setScaleX(float value) { this.scaleX = value; }
    @Override public void setScaleY(float value) { this.scaleY = value; }
    @Override public void setScaleZ(float value) { this.scaleZ = value; }
}
