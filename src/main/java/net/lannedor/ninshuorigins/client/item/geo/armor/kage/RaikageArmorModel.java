/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the Raikage armor, all
 * under the ninshuorigins namespace, which Minecraft resolves to assets/ninshuorigins/.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.RaikageArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Each getter ignores its animatable argument, so every item of this type renders from the same
 * fixed files.
 */
public class RaikageArmorModel extends GeoModel<RaikageArmorItem> {
    @Override
    public ResourceLocation getModelResource(RaikageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/raikagearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RaikageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/raikagearmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RaikageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/raikagearmor.animation.json");
    }
}
