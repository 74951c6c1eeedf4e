/*
 * Maps MadaraArmorItem to constant GeckoLib geometry, texture and animation files in the
 * ninshuorigins namespace; MadaraArmorRenderer passes one to its GeoArmorRenderer base, which
 * calls these getters during rendering.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MadaraArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every MadaraArmorItem gets the same geometry, texture and animation files.
 */
public class MadaraArmorModel extends GeoModel<MadaraArmorItem> {
    @Override
    public ResourceLocation getModelResource(MadaraArmorItem animatable) {
        // No per-item choice is made here, since the argument is never read.
        return new ResourceLocation("ninshuorigins", "geo/armor/madaraarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MadaraArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/madaraarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MadaraArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/madaraarmor.animation.json");
    }
}
