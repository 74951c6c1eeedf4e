/*
 * Supplies the geometry, texture and animation locations that ShippudenShinoArmorRenderer uses for
 * ShippudenShinoArmorItem. All three paths share the base name shippudenshino, and no getter reads
 * its item argument, so every stack shares the same assets and a fresh ResourceLocation is built
 * on each call.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShippudenShinoArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class ShippudenShinoArmorModel extends GeoModel<ShippudenShinoArmorItem> {

    @Override
    public ResourceLocation getModelResource(ShippudenShinoArmorItem shippudenShinoArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/shippudenshino.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShippudenShinoArmorItem shippudenShinoArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/shippudenshino.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShippudenShinoArmorItem shippudenShinoArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/shippudenshino.animation.json");
    }
}
