/*
 * Supplies GeckoLib assets for the gekkoran block entity, with fixed geometry and animation. The
 * texture is chosen on each lookup from the entity's grown state.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.GekkoranBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public class GekkoranModel extends GeoModel<GekkoranBlockEntity> {
    @Override
    public ResourceLocation getModelResource(GekkoranBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/block/gekkoran.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GekkoranBlockEntity animatable) {
        // This is checked on every texture lookup, so the block shows the done texture as soon as
        // isGrown returns true, with no model rebuild. Until then it uses the base texture.
        if(animatable.isGrown()) {
            return new ResourceLocation("ninshuorigins", "textures/block/gekkoran/done.png");
        }
        return new ResourceLocation("ninshuorigins", "textures/block/gekkoran/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GekkoranBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/block/gekkoran.animation.json");
    }
}
