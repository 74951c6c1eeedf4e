/*
 * Supplies KimimaroArmorRenderer's GeoArmorRenderer base with three constant resource locations in
 * the ninshuorigins namespace, one each for geometry, texture and animation of KimimaroArmorItem.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KimimaroArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every KimimaroArmorItem gets the same geometry, texture and animation files.
 */
public class KimimaroArmorModel extends GeoModel<KimimaroArmorItem> {
    @Override
    public ResourceLocation getModelResource(KimimaroArmorItem animatable) {
        // The item argument is not read, so renaming the file means changing only this string.
        return new ResourceLocation("ninshuorigins", "geo/armor/kimimaroarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KimimaroArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/kimimaroarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KimimaroArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/kimimaroarmor.animation.json");
    }
}
