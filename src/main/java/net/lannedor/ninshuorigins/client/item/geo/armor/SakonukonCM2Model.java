/*
 * Supplies GeckoLib with the geometry, texture and animation locations for SakonukonCM2Item in the
 * "ninshuorigins" namespace; SakonukonCM2Renderer builds its model from this class.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SakonukonCM2Item;

import software.bernie.geckolib.model.GeoModel;

public class SakonukonCM2Model extends GeoModel<SakonukonCM2Item> {
    @Override
    public ResourceLocation getModelResource(SakonukonCM2Item sakonukonCM2Item) {
        // All three paths share the sakonukontwocm stem; the item argument is never read, so every
        // stack renders with the same assets.
        return new ResourceLocation("ninshuorigins", "geo/armor/sakonukontwocm.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SakonukonCM2Item sakonukonCM2Item) {
        return new ResourceLocation("ninshuorigins", "textures/armor/sakonukontwocm.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SakonukonCM2Item sakonukonCM2Item) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/sakonukontwocm.animation.json");
    }
}
