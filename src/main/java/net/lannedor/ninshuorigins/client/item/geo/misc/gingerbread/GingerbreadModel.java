/*
 * Gives GeckoLib fixed paths for the gingerbread item's geometry, texture and animation files in
 * the ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.gingerbread;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.food.GingerbreadItem;

import software.bernie.geckolib.model.GeoModel;

public class GingerbreadModel extends GeoModel<GingerbreadItem> {
    @Override
    public ResourceLocation getModelResource(GingerbreadItem animatable) {
        // The animatable is ignored by all three methods, so every gingerbread stack draws and
        // animates from the same resources.
        return new ResourceLocation("ninshuorigins", "geo/item/items/gingerbread.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GingerbreadItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/food/gingerbread.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GingerbreadItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/gingerbread.animation.json");
    }
}
