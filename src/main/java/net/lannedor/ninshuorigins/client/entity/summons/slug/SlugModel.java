/*
 * Supplies GeckoLib with the slug summon's geometry, texture and animation files, each a fixed
 * path under the ninshuorigins namespace whichever slug instance asks. Size differences between
 * slugs are handled by SlugRenderer, not by separate assets.
 */
package net.lannedor.ninshuorigins.client.entity.summons.slug;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SlugEntity;

import software.bernie.geckolib.model.GeoModel;

public class SlugModel extends GeoModel<SlugEntity> {
    @Override
    public ResourceLocation getModelResource(SlugEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/entity/summons/slug.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SlugEntity animatable) {
        // The texture sits under summon (singular) while the geometry and animations use summons,
        // so these paths must match the resource folders exactly.
        return new ResourceLocation("ninshuorigins", "textures/entity/summon/slugtexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SlugEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/summons/slug.animation.json");
    }
}
