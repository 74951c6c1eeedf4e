/*
 * Gives GeckoLib the fixed geometry, texture and animation paths for SasukeShippudenItem, which
 * SasukeShippudenRenderer draws through this model. The item argument is never read, so every
 * stack shares these assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SasukeShippudenItem;

import software.bernie.geckolib.model.GeoModel;

public class SasukeShippudenModel extends GeoModel<SasukeShippudenItem> {

    @Override
    public ResourceLocation getModelResource(SasukeShippudenItem sasukeShippudenItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/sasukeshippudenarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SasukeShippudenItem sasukeShippudenItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/sasukeshippudenarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SasukeShippudenItem sasukeShippudenItem) {
        // This file name has no ".animation" part, unlike the geometry path's ".geo" part, so the
        // asset on disk must be named exactly sasukeshippudenarmor.json.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/sasukeshippudenarmor.json");
    }

}
