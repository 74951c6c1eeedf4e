// Stand-in for GeckoLib 4's CoreGeoModel, written from this mod's calls.
package software.bernie.geckolib.core.animatable.model;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** A model seen from the animation side. */
public interface CoreGeoModel<E extends GeoAnimatable> {
}
