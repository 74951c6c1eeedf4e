/*
 * Provides the fixed GeckoLib geometry, texture and animation locations for AnbuArmorItem. The
 * anbuarmor.json animation is also returned by AnbuMaskModel, so editing that file changes both
 * pieces.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.AnbuArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class AnbuArmorModel extends GeoModel<AnbuArmorItem> {
    @Override
    public ResourceLocation getModelResource(AnbuArmorItem anbuArmorItem) {
        return new ResourceLocation("ninshuorigins","geo/armor/anbuarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AnbuArmorItem anbuArmorItem) {
        return new ResourceLocation("ninshuorigins","textures/armor/anbuarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AnbuArmorItem anbuArmorItem) {
        return new ResourceLocation("ninshuorigins","animations/item/armor/anbuarmor.json");
    }
}
