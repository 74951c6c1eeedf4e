/*
 * Maps the Gamahiro entity to GeckoLib geometry, texture and animation files in the ninshuorigins
 * namespace. All three paths use gamahira file names, and the entity argument is unused, so each
 * Gamahiro instance renders with identical assets.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamahiro;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamahiroEntity;

import software.bernie.geckolib.model.GeoModel;

public class GamahiroModel extends GeoModel<GamahiroEntity> {

    @Override
    public ResourceLocation getModelResource(GamahiroEntity gamahiroEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/summons/gamahira.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GamahiroEntity gamahiroEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/summon/gamahiratexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GamahiroEntity gamahiroEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/summons/gamahira.animation.json");
    }
}
