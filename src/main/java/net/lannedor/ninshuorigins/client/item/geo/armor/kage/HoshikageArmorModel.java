/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the Hoshikage armor,
 * all under the ninshuorigins namespace, which Minecraft resolves to assets/ninshuorigins/.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.HoshikageArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Each getter ignores its animatable argument, so every item of this type renders from the same
 * three fixed files.
 */
public class HoshikageArmorModel extends GeoModel<HoshikageArmorItem> {
    @Override
    public ResourceLocation getModelResource(HoshikageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/hoshikagearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HoshikageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/hoshikagearmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HoshikageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/hoshikagearmor.animation.json");
    }
}
