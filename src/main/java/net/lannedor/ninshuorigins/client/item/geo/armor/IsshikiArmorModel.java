/*
 * Gives GeckoLib the geometry, texture and animation paths of IsshikiArmorItem; all three getters
 * return a newly built ResourceLocation in the ninshuorigins namespace and never read the item
 * passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.IsshikiArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every IsshikiArmorItem gets the same geometry, texture and animation files.
 */
public class IsshikiArmorModel extends GeoModel<IsshikiArmorItem> {
    @Override
    public ResourceLocation getModelResource(IsshikiArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/isshikiarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(IsshikiArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/isshikiarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(IsshikiArmorItem animatable) {
        // Unlike the geo and texture folders, the animation path has an extra item segment before
        // armor.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/isshikiarmor.animation.json");
    }
}
