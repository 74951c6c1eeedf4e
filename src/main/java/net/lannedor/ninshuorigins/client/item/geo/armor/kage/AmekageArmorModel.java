/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the Amekage armor, all
 * under the ninshuorigins namespace, which Minecraft resolves to assets/ninshuorigins/.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.AmekageArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Each getter ignores its animatable argument, so every item of this type renders from the same
 * fixed files.
 */
public class AmekageArmorModel extends GeoModel<AmekageArmorItem> {
    @Override
    public ResourceLocation getModelResource(AmekageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/amekagearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AmekageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/amekagearmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AmekageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/amekagearmor.animation.json");
    }
}
