/*
 * Supplies Geckolib with the geometry, texture and animation paths for IntelScrollItem in the
 * ninshuorigins namespace, consumed by IntelScrollRenderer. The item argument is never read, so
 * the paths are identical for every instance and a new ResourceLocation is built on each call.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.intelscroll;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.IntelScrollItem;

import software.bernie.geckolib.model.GeoModel;

public class IntelScrollModel extends GeoModel<IntelScrollItem> {
    @Override
    public ResourceLocation getModelResource(IntelScrollItem item) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/intelscroll.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(IntelScrollItem item) {
        return new ResourceLocation("ninshuorigins", "textures/item/misc/intelscrolltexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(IntelScrollItem item) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/scroll.animation.json");
    }
}
