/*
 * Returns the fixed GeckoLib geometry, texture and animation locations for ShisuiItem under the
 * shisui base name in the "ninshuorigins" namespace. The item argument is ignored, so every stack
 * of this item renders with the same assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShisuiItem;

import software.bernie.geckolib.model.GeoModel;

public class ShisuiModel extends GeoModel<ShisuiItem> {

    @Override
    public ResourceLocation getModelResource(ShisuiItem shisuiItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/shisui.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShisuiItem shisuiItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/shisui.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShisuiItem shisuiItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/shisui.animation.json");
    }
}
