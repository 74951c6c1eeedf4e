/*
 * Returns fixed ninshuorigins resource locations for LeeArmorItem's geometry, texture and
 * animation; LeeArmorRenderer gives an instance to its GeoArmorRenderer base, which reads them
 * when drawing the armour.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.LeeArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every LeeArmorItem gets the same geometry, texture and animation files.
 */
public class LeeArmorModel extends GeoModel<LeeArmorItem> {
    @Override
    public ResourceLocation getModelResource(LeeArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/leearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(LeeArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/leearmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(LeeArmorItem animatable) {
        // Unlike the other two paths, animations live under animations/item/armor.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/leearmor.animation.json");
    }
}
