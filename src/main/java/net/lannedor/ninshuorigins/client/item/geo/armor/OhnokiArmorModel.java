/*
 * Gives GeckoLib the Ohnoki armor's geometry, texture and animation locations, all in the
 * "ninshuorigins" namespace; OhnokiArmorRenderer builds its model from this class.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.OhnokiArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class OhnokiArmorModel extends GeoModel<OhnokiArmorItem> {
    @Override
    public ResourceLocation getModelResource(OhnokiArmorItem ohnokiArmorItem) {
        // Each getter ignores its item argument and returns a constant path, so renaming an asset
        // file means editing the matching string here.
        return new ResourceLocation("ninshuorigins", "geo/armor/ohnokiarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OhnokiArmorItem ohnokiArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/ohnokiarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OhnokiArmorItem ohnokiArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/ohnokiarmor.animation.json");
    }
}
