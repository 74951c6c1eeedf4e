/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the Mizukage armor, all
 * under the ninshuorigins namespace, which Minecraft resolves to assets/ninshuorigins/.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.MizukageArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Each getter ignores its animatable argument, so every item of this type renders from the same
 * three fixed files.
 */
public class MizukageArmorModel extends GeoModel<MizukageArmorItem> {
    @Override
    public ResourceLocation getModelResource(MizukageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/mizukagearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MizukageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/mizukagearmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MizukageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/mizukagearmor.animation.json");
    }
}
