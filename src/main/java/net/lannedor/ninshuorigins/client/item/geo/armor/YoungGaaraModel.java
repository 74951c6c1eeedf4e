/*
 * Supplies GeckoLib with fixed younggaara geometry, texture and animation locations for
 * YoungGaaraItem; none of them depends on the item passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.YoungGaaraItem;

import software.bernie.geckolib.model.GeoModel;

public class YoungGaaraModel extends GeoModel<YoungGaaraItem> {
    @Override
    public ResourceLocation getModelResource(YoungGaaraItem youngGaaraItem) {
        // GeckoLib reads these locations when rendering, so each one must name an existing asset
        // file under the ninshuorigins namespace.
        return new ResourceLocation("ninshuorigins", "geo/armor/younggaara.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(YoungGaaraItem youngGaaraItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/younggaara.png");
    }

    @Override
    public ResourceLocation getAnimationResource(YoungGaaraItem youngGaaraItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/younggaara.animation.json");
    }
}
