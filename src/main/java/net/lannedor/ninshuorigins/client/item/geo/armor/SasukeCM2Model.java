/*
 * Supplies GeckoLib with the geometry, texture and animation locations for SasukeCM2Item in the
 * "ninshuorigins" namespace; SasukeCM2Renderer hands this model to GeoArmorRenderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SasukeCM2Item;

import software.bernie.geckolib.model.GeoModel;

public class SasukeCM2Model extends GeoModel<SasukeCM2Item> {
    @Override
    public ResourceLocation getModelResource(SasukeCM2Item sasukeCM2Item) {
        // All three paths share the sasuketwocm stem, and the ignored item argument means every
        // stack renders alike.
        return new ResourceLocation("ninshuorigins", "geo/armor/sasuketwocm.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SasukeCM2Item sasukeCM2Item) {
        return new ResourceLocation("ninshuorigins", "textures/armor/sasuketwocm.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SasukeCM2Item sasukeCM2Item) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/sasuketwocm.animation.json");
    }
}
