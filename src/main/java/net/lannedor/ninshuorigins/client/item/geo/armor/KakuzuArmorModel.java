/*
 * Gives GeckoLib fixed geometry, texture and animation locations for KakuzuArmorItem;
 * KakuzuArmorRenderer builds one of these and its GeoArmorRenderer base queries it whenever the
 * armour is drawn.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KakuzuArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every KakuzuArmorItem gets the same geometry, texture and animation files.
 */
public class KakuzuArmorModel extends GeoModel<KakuzuArmorItem> {
    @Override
    public ResourceLocation getModelResource(KakuzuArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/kakuzuarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KakuzuArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/kakuzuarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KakuzuArmorItem animatable) {
        // Animation files sit under animations/item/armor, a different folder layout from the
        // geometry and texture paths above.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/kakuzuarmor.animation.json");
    }
}
