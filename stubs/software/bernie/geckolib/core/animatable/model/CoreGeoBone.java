// Stand-in for GeckoLib 4's CoreGeoBone, written from this mod's calls.
package software.bernie.geckolib.core.animatable.model;

/** A bone of a model, seen from the animation side. */
public interface CoreGeoBone {
    String getName();

    void setHidden(boolean hidden);

    void setRotX(float value);

    void setRotY(float value);

    void setRotZ(float value);

    void setPosX(float value);

    void setPosY(float value);

    void setPosZ(float value);

    void setScaleX(float value);

    void setScaleY(float value);

    void setScaleZ(float value);
}
