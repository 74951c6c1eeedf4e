/*
 * Gives GeckoLib fixed block geometry, texture and animation locations for Gekkoran in the
 * ninshuorigins namespace. Because the argument is never read, every Gekkoran instance shares
 * these assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.gekkoran;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.Gekkoran;

import software.bernie.geckolib.model.GeoModel;

public class GekkoranModel extends GeoModel<Gekkoran> {
    @Override
    public ResourceLocation getModelResource(Gekkoran animatable) {
        return new ResourceLocation("ninshuorigins", "geo/block/gekkoran.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Gekkoran animatable) {
        return new ResourceLocation("ninshuorigins", "textures/block/gekkoran/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Gekkoran animatable) {
        // Like the other block models, the animation lives under animations/block with an
        // .animation.json suffix.
        return new ResourceLocation("ninshuorigins", "animations/block/gekkoran.animation.json");
    }
}
