/*
 * Answers GeckoLib's three resource queries for KakashiArmorItem with fixed locations in the
 * ninshuorigins namespace; KakashiArmorRenderer passes a new instance to its GeoArmorRenderer
 * base, which calls these getters while drawing the armour.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KakashiArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every KakashiArmorItem gets the same geometry, texture and animation files.
 */
public class KakashiArmorModel extends GeoModel<KakashiArmorItem> {
    @Override
    public ResourceLocation getModelResource(KakashiArmorItem animatable) {
        // The argument is ignored, and the path must match the file under assets/ninshuorigins
        // exactly, case included.
        return new ResourceLocation("ninshuorigins", "geo/armor/kakashiarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KakashiArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/kakashiarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KakashiArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/kakashiarmor.animation.json");
    }
}
