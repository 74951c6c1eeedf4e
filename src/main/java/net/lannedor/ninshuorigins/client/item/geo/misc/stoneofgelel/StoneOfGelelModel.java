/*
 * Maps StoneOfGelelItem to its GeckoLib geometry, texture and animation files in the ninshuorigins
 * namespace. Each getter ignores the item it receives and builds a new resource location per call,
 * so every stone renders with the same assets whatever its state.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.stoneofgelel;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.StoneOfGelelItem;

import software.bernie.geckolib.model.GeoModel;

public class StoneOfGelelModel extends GeoModel<StoneOfGelelItem> {

    @Override
    public ResourceLocation getModelResource(StoneOfGelelItem stoneOfGelelItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/stoneofgelel.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(StoneOfGelelItem stoneOfGelelItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/misc/stoneofgelel.png");
    }

    @Override
    public ResourceLocation getAnimationResource(StoneOfGelelItem stoneOfGelelItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/stoneofgelel.animation.json");
    }
}
