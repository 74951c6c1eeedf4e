/*
 * Maps every MadaraTenTailsItem to fixed GeckoLib resources in the ninshuorigins namespace, so all
 * instances share one geometry, texture and animation file whatever item is passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MadaraTenTailsItem;

import software.bernie.geckolib.model.GeoModel;

public class MadaraTenTailsModel extends GeoModel<MadaraTenTailsItem> {
    @Override
    public ResourceLocation getModelResource(MadaraTenTailsItem madaraArmorItem) {
        // Resolves to assets/ninshuorigins/geo/armor/madaratt.geo.json, and a fresh
        // ResourceLocation is built on each call.
        return new ResourceLocation("ninshuorigins", "geo/armor/madaratt.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MadaraTenTailsItem madaraArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/madaratt.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MadaraTenTailsItem madaraArmorItem) {
        return  new ResourceLocation("ninshuorigins", "animations/item/armor/madaratt.animation.json");
    }
}
