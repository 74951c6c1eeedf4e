// Stand-in for GeckoLib 4's GeoModel, written from this mod's calls.
package software.bernie.geckolib.model;

import java.util.ArrayList;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

/** Names the model, texture and animation files of an animatable; nothing is loaded. */
public abstract class GeoModel<T extends GeoAnimatable> implements CoreGeoModel<T> {
    private final AnimationProcessor processor = new AnimationProcessor();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public AnimationProcessor getAnimationProcessor() {
        return this.processor;
    }

    /** No model files are loaded here: every model is empty. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return new BakedGeoModel(new ArrayList<>());
    }

    /** No model files are loaded here, so no bone is found. */
    public Optional<GeoBone> getBone(String name) {
        return Optional.empty();
    }

    /** Called before rendering to adjust bones; nothing is rendered here. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
