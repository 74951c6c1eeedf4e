/*
 * Maps the Dosu armor item to its GeckoLib geometry, texture and animation files in the
 * ninshuorigins namespace, for use by DosuArmorRenderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.DosuArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class DosuArmorModel extends GeoModel<DosuArmorItem> {
    @Override
    public ResourceLocation getModelResource(DosuArmorItem dosuArmorItem) {
        // The item argument is ignored, and a new ResourceLocation is built on each call.
        return new ResourceLocation("ninshuorigins", "geo/armor/dosuarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DosuArmorItem dosuArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/dosuarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DosuArmorItem dosuArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/dosuarmor.animation.json");
    }
}
