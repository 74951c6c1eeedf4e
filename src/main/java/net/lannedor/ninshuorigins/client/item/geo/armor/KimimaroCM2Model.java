/*
 * Resolves GeckoLib's geometry, texture and animation lookups for KimimaroCM2Item to constant
 * ninshuorigins paths; KimimaroCM2Renderer hands an instance to its GeoArmorRenderer base, which
 * reads them during rendering.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KimimaroCM2Item;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every KimimaroCM2Item gets the same geometry, texture and animation files.
 */
public class KimimaroCM2Model extends GeoModel<KimimaroCM2Item> {
    @Override
    public ResourceLocation getModelResource(KimimaroCM2Item animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/kimimarocm2.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KimimaroCM2Item animatable) {
        // The texture must match the UV layout of the geometry file named just above.
        return new ResourceLocation("ninshuorigins", "textures/armor/kimimarocm2.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KimimaroCM2Item animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/kimimarocm2.animation.json");
    }
}
