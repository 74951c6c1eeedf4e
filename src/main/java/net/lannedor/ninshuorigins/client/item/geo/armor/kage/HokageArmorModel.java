/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the Hokage armor, all
 * under the ninshuorigins namespace, which Minecraft resolves to assets/ninshuorigins/.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.HokageArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Each getter ignores its animatable argument, so every item of this type renders from the same
 * fixed files.
 */
public class HokageArmorModel extends GeoModel<HokageArmorItem> {
    @Override
    public ResourceLocation getModelResource(HokageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/hokagearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HokageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/hokagearmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HokageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/hokagearmor.animation.json");
    }
}
