/*
 * Supplies GeckoLib with the pumpkin mask's geometry, texture and animation locations in the
 * "ninshuorigins" namespace; PumpkinMaskRenderer builds on this model.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.PumpkinMaskItem;

import software.bernie.geckolib.model.GeoModel;

public class PumpkinMaskModel extends GeoModel<PumpkinMaskItem> {
    @Override
    public ResourceLocation getModelResource(PumpkinMaskItem pumpkinMaskItem) {
        // Unlike the hood variant, geometry and animation here use the pumpkinmaskarmor stem while
        // the texture uses pumpkinmasktexture; the item argument is ignored.
        return new ResourceLocation("ninshuorigins", "geo/armor/pumpkinmaskarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PumpkinMaskItem pumpkinMaskItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/pumpkinmasktexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PumpkinMaskItem pumpkinMaskItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/pumpkinmaskarmor.animation.json");
    }
}
