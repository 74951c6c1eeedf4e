/*
 * Locates the Rinnebird entity's GeckoLib geometry, texture and animation files in the
 * ninshuorigins namespace. RinnebirdRenderer builds one of these per renderer, and since no getter
 * reads the entity, every Rinnebird shares the same three files.
 */
package net.lannedor.ninshuorigins.client.entity.summons.rinnebird;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.RinnebirdEntity;

import software.bernie.geckolib.model.GeoModel;

public class RinnebirdModel extends GeoModel<RinnebirdEntity> {

    @Override
    public ResourceLocation getModelResource(RinnebirdEntity rinnebirdEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/summons/rinnebird.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RinnebirdEntity rinnebirdEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/summon/rinnebirdtexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RinnebirdEntity rinnebirdEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/summons/rinnebird.animation.json");
    }
}
