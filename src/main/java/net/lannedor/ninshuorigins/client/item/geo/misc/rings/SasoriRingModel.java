/*
 * Gives GeckoLib the fixed resource locations in the ninshuorigins namespace for the ring item's
 * geometry, texture and animation, and the ring renderer builds its model from this class.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.rings;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.SasoriRingItem;

import software.bernie.geckolib.model.GeoModel;

public class SasoriRingModel extends GeoModel<SasoriRingItem> {

    @Override
    public ResourceLocation getModelResource(SasoriRingItem sasoriRingItem) {
        // None of the three getters reads its item argument, so every ring stack gets the same
        // assets.
        return new ResourceLocation("ninshuorigins", "geo/item/ring/ringdeidara.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SasoriRingItem sasoriRingItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/ring/deidara/deidararing.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SasoriRingItem sasoriRingItem) {
        // The animation file is looked up under the mod's assets namespace, like the other two
        // paths.
        return new ResourceLocation("ninshuorigins", "animations/item/item/ringdeidara.animation.json");
    }
}
