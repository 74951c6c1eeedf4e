/*
 * Points GeckoLib at the Rain ninja armor's geometry, texture and animation files in the
 * "ninshuorigins" namespace; RainNinjaArmorRenderer builds its model from this class.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.RainNinjaArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class RainNinjaArmorModel extends GeoModel<RainNinjaArmorItem> {
    @Override
    public ResourceLocation getModelResource(RainNinjaArmorItem rainNinjaArmorItem) {
        // Geometry and animation use the rainninjaoutfit stem while the texture uses
        // rainninjatexture; the item parameter is ignored, so stacks never differ.
        return new ResourceLocation("ninshuorigins", "geo/armor/rainninjaoutfit.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RainNinjaArmorItem rainNinjaArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/rainninjatexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RainNinjaArmorItem rainNinjaArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/rainninjaoutfit.animation.json");
    }
}
