/*
 * Maps ObitoMaskItem to constant GeckoLib asset paths for its geometry, texture and animation in
 * the ninshuorigins namespace; the item argument is not read.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ObitoMaskItem;

import software.bernie.geckolib.model.GeoModel;

public class ObitoMaskModel extends GeoModel<ObitoMaskItem> {
    @Override
    public ResourceLocation getModelResource(ObitoMaskItem obitoMaskItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/obitowarmask.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ObitoMaskItem obitoMaskItem) {
        // Each call builds a new ResourceLocation, and the texture resolves to
        // assets/ninshuorigins/textures/armor/obitowarmasktexture.png.
        return  new ResourceLocation("ninshuorigins", "textures/armor/obitowarmasktexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ObitoMaskItem obitoMaskItem) {
        return  new ResourceLocation("ninshuorigins", "animations/item/armor/obitowarmask.animation.json");
    }
}
