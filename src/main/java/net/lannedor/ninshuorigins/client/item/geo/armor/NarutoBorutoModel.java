/*
 * Maps NarutoBorutoItem to constant GeckoLib geometry, texture and animation locations in the
 * ninshuorigins namespace; the item instance is never read.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoBorutoItem;

import software.bernie.geckolib.model.GeoModel;

public class NarutoBorutoModel extends GeoModel<NarutoBorutoItem> {
    @Override
    public ResourceLocation getModelResource(NarutoBorutoItem narutoBorutoItem) {
        return new ResourceLocation("ninshuorigins","geo/armor/narutoborutoarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NarutoBorutoItem narutoBorutoItem) {
        // Resolves to assets/ninshuorigins/textures/armor/narutoboruto.png, which has to follow
        // the UV layout of narutoborutoarmor.geo.json.
        return new ResourceLocation("ninshuorigins","textures/armor/narutoboruto.png");
    }

    @Override
    public ResourceLocation getAnimationResource(NarutoBorutoItem narutoBorutoItem) {
        return  new ResourceLocation("ninshuorigins", "animations/item/armor/narutoboruto.json");
    }
}
