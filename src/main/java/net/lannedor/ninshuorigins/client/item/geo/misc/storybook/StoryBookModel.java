/*
 * Resolves the story book's GeckoLib assets: geometry under geo/item/items, texture under
 * textures/item/misc and animation under animations/item/item. The item argument is unused, so
 * each call returns an equal, newly built location for every story book.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.storybook;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.StoryBookItem;

import software.bernie.geckolib.model.GeoModel;

public class StoryBookModel extends GeoModel<StoryBookItem> {

    @Override
    public ResourceLocation getModelResource(StoryBookItem storyBookItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/storybook.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(StoryBookItem storyBookItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/misc/storybook.png");
    }

    @Override
    public ResourceLocation getAnimationResource(StoryBookItem storyBookItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/storybook.animation.json");
    }
}
