/*
 * Gives GeckoLib constant youngkakashi asset locations for YoungKakashiItem, so all instances
 * render with the same geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.YoungKakashiItem;

import software.bernie.geckolib.model.GeoModel;

public class YoungKakashiModel extends GeoModel<YoungKakashiItem> {
    @Override
    public ResourceLocation getModelResource(YoungKakashiItem youngKakashiItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/youngkakashi.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(YoungKakashiItem youngKakashiItem) {
        // No item state is read here, unlike the mask-type lookup in TobiMaskModel, so this armor
        // has a single texture with no variants.
        return new ResourceLocation("ninshuorigins", "textures/armor/youngkakashi.png");
    }

    @Override
    public ResourceLocation getAnimationResource(YoungKakashiItem youngKakashiItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/youngkakashi.animation.json");
    }
}
