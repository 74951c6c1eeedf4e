/*
 * Supplies GeckoLib with fixed youngobito asset locations for YoungObitoItem; YoungObitoRenderer
 * pairs this model with its own render type.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.YoungObitoItem;

import software.bernie.geckolib.model.GeoModel;

public class YoungObitoModel extends GeoModel<YoungObitoItem> {
    @Override
    public ResourceLocation getModelResource(YoungObitoItem youngObitoItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/youngobito.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(YoungObitoItem youngObitoItem) {
        // The texture returned here is the location YoungObitoRenderer passes to
        // RenderType.m_110473_ when it picks how the armor is drawn.
        return new ResourceLocation("ninshuorigins", "textures/armor/youngobito.png");
    }

    @Override
    public ResourceLocation getAnimationResource(YoungObitoItem youngObitoItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/youngobito.animation.json");
    }
}
