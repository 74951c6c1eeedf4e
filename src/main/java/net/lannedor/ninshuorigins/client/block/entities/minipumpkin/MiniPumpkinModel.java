/*
 * Tells the GeckoLib renderer which geometry, texture and animation to load for a mini pumpkin.
 * Geometry and texture are read from the block entity's variant on each call, while the animation
 * is one shared decorative-block file used for every variant.
 */
package net.lannedor.ninshuorigins.client.block.entities.minipumpkin;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.MiniPumpkinBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public class MiniPumpkinModel extends GeoModel<MiniPumpkinBlockEntity> {
    private static final ResourceLocation ANIMATION = new ResourceLocation("ninshuorigins",
            "animations/block/decorative_block.animation.json");

    @Override
    public ResourceLocation getModelResource(MiniPumpkinBlockEntity animatable) {
        return animatable.getVariant().getModelResource();
    }

    @Override
    public ResourceLocation getTextureResource(MiniPumpkinBlockEntity animatable) {
        return animatable.getVariant().getTextureResource();
    }

    @Override
    public ResourceLocation getAnimationResource(MiniPumpkinBlockEntity animatable) {
        return ANIMATION;
    }
}
