/*
 * Points GeckoLib at the training dummy's block geometry, texture and animation, so the dummy item
 * reuses its block assets. Every path is fixed and the item passed in is ignored.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.dummy;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.TrainingDummyItem;

import software.bernie.geckolib.model.GeoModel;

public class TrainingDummyItemModel extends GeoModel<TrainingDummyItem> {
    @Override
    public ResourceLocation getModelResource(TrainingDummyItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/block/dummy.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TrainingDummyItem animatable) {
        // The texture path follows the block layout, textures/block/dummy/texture.png, as the
        // ATM's does.
        return new ResourceLocation("ninshuorigins", "textures/block/dummy/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TrainingDummyItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/block/dummy.animation.json");
    }
}
