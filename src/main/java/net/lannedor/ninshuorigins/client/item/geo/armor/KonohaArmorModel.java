/*
 * Hands GeckoLib constant geometry, texture and animation locations for KonohaArmorItem;
 * KonohaArmorRenderer creates one and its GeoArmorRenderer base asks these getters for the files
 * while rendering.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KonohaArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every KonohaArmorItem gets the same geometry, texture and animation files.
 */
public class KonohaArmorModel extends GeoModel<KonohaArmorItem> {
    @Override
    public ResourceLocation getModelResource(KonohaArmorItem animatable) {
        // The path is relative to assets/ninshuorigins and must keep the exact case of the file
        // name.
        return new ResourceLocation("ninshuorigins", "geo/armor/konohaarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KonohaArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/konohaarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KonohaArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/konohaarmor.animation.json");
    }
}
