/*
 * Maps the Haku armor item to its GeckoLib geometry, texture and animation files in the
 * ninshuorigins namespace, for HakuArmorRenderer to load.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HakuArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class HakuArmorModel extends GeoModel<HakuArmorItem> {

    @Override
    public ResourceLocation getModelResource(HakuArmorItem hakuArmorItem) {
        // The item argument is not read, and each call creates a fresh ResourceLocation.
        return new ResourceLocation("ninshuorigins", "geo/armor/hakuarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HakuArmorItem hakuArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/hakuarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HakuArmorItem hakuArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/hakuarmor.animation.json");
    }
}
