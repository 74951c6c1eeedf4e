/*
 * Maps the Gaara armor item to its GeckoLib geometry, texture and animation files.
 * GaaraArmorRenderer uses this model, and FlakJacketModel points at the same animation file.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.GaaraArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class GaaraArmorModel extends GeoModel<GaaraArmorItem> {

    @Override
    public ResourceLocation getModelResource(GaaraArmorItem gaaraArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/gaararmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GaaraArmorItem gaaraArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/gaararmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GaaraArmorItem gaaraArmorItem) {
        // FlakJacketModel returns this same animation path.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/gaaraarmor.json");
    }
}
