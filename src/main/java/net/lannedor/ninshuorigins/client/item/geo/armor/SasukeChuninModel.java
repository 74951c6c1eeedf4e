/*
 * Points GeckoLib at the geometry, texture and animation files for SasukeChuninItem, all in the
 * "ninshuorigins" namespace. None of the three getters reads its item argument, so every stack of
 * this item renders with the same assets, and each call builds a new ResourceLocation.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SasukeChuninItem;

import software.bernie.geckolib.model.GeoModel;

public class SasukeChuninModel extends GeoModel<SasukeChuninItem> {

    @Override
    public ResourceLocation getModelResource(SasukeChuninItem sasukeChuninItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/sasukechunin.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SasukeChuninItem sasukeChuninItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/sasukechunin.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SasukeChuninItem sasukeChuninItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/sasukechunin.animation.json");
    }
}
