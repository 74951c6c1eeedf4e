/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the Tsuchikage armor,
 * all under the ninshuorigins namespace, which Minecraft resolves to assets/ninshuorigins/.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.TsuchikageArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Each getter ignores its animatable argument, so every item of this type renders from the same
 * three fixed asset files.
 */
public class TsuchikageArmorModel extends GeoModel<TsuchikageArmorItem> {
    @Override
    public ResourceLocation getModelResource(TsuchikageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/tsuchikagearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TsuchikageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/tsuchikagearmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TsuchikageArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/tsuchikagearmor.animation.json");
    }
}
