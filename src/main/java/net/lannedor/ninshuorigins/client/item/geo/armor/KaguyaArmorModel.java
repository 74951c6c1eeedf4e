/*
 * Gives GeckoLib fixed resource locations for KaguyaArmorItem: each of the three getters builds a
 * new ninshuorigins ResourceLocation from a literal path and never reads its argument.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KaguyaArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every KaguyaArmorItem gets the same geometry, texture and animation files.
 */
public class KaguyaArmorModel extends GeoModel<KaguyaArmorItem> {
    @Override
    public ResourceLocation getModelResource(KaguyaArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/kaguyaarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KaguyaArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/kaguyaarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KaguyaArmorItem animatable) {
        // The kaguyaarmor stem is written out in every getter, so the geometry, texture and
        // animation files must all keep that name.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/kaguyaarmor.animation.json");
    }
}
