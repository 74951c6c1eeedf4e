/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the Yukikage armor, all
 * under the ninshuorigins namespace, which Minecraft resolves to assets/ninshuorigins/.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.YukikageArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Each getter ignores its animatable argument, so every item of this type renders from the same
 * three fixed files.
 */
public class YukikageArmorModel extends GeoModel<YukikageArmorItem> {
    @Override
    public ResourceLocation getModelResource(YukikageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/yukikagearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(YukikageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/yukikagearmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(YukikageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/yukikagearmor.animation.json");
    }
}
