/*
 * Supplies GeckoLib with the geometry, texture and animation locations for HinataArmorItem, each
 * built fresh on every call from a literal path in the ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HinataArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every HinataArmorItem gets the same geometry, texture and animation files.
 */
public class HinataArmorModel extends GeoModel<HinataArmorItem> {
    @Override
    public ResourceLocation getModelResource(HinataArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/hinataarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HinataArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/hinataarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HinataArmorItem animatable) {
        // The animation sits under animations/item/armor while the other two files use geo/armor
        // and textures/armor; each getter owns its one path.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/hinataarmor.animation.json");
    }
}
