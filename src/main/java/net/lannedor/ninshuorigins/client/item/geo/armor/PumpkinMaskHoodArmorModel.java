/*
 * Resolves the pumpkin mask hood armor to its GeckoLib geometry, texture and animation assets
 * under "ninshuorigins"; PumpkinMaskHoodArmorRenderer supplies this model to GeoArmorRenderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.PumpkinMaskHoodArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class PumpkinMaskHoodArmorModel extends GeoModel<PumpkinMaskHoodArmorItem> {
    @Override
    public ResourceLocation getModelResource(PumpkinMaskHoodArmorItem armorItem) {
        // The armor item parameter is ignored, so the asset choice cannot vary per stack; renaming
        // an asset file means editing the matching string here.
        return new ResourceLocation("ninshuorigins", "geo/armor/pumpkinmaskhood.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PumpkinMaskHoodArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/pumpkinmaskhoodtexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PumpkinMaskHoodArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/pumpkinmaskhood.animation.json");
    }
}
