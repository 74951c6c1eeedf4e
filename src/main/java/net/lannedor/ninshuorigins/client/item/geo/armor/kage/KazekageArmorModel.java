/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the Kazekage armor, all
 * under the ninshuorigins namespace, which Minecraft resolves to assets/ninshuorigins/.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.KazekageArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Each getter ignores its animatable argument, so every item of this type renders from the same
 * three fixed files.
 */
public class KazekageArmorModel extends GeoModel<KazekageArmorItem> {
    @Override
    public ResourceLocation getModelResource(KazekageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/kazekagearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KazekageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/kazekagearmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KazekageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/kazekagearmor.animation.json");
    }
}
