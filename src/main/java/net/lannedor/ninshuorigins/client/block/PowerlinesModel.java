/*
 * Client-side GeckoLib model for the powerlines block entity, pointing to its geometry, texture
 * and animation files in the ninshuorigins namespace. The animatable argument is never read, so
 * every powerlines block entity shares these same three resources.
 */
package net.lannedor.ninshuorigins.client.block;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.PowerlinesBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public class PowerlinesModel extends GeoModel<PowerlinesBlockEntity> {

    @Override public ResourceLocation getModelResource(PowerlinesBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/block/powerlines.geo.json");
    }
    @Override public ResourceLocation getTextureResource(PowerlinesBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "textures/block/powerlines/texture.png");
    }
    @Override public ResourceLocation getAnimationResource(PowerlinesBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/block/powerlines.animation.json");
    }
}
