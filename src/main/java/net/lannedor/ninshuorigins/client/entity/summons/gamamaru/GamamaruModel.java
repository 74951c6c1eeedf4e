/*
 * Points GeckoLib at the Gamamaru geometry, texture and animation files inside the ninshuorigins
 * namespace. Each getter returns a fixed path and never inspects the entity, so the three file
 * names here must match the asset files exactly.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamamaru;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamamaruEntity;

import software.bernie.geckolib.model.GeoModel;

public class GamamaruModel extends GeoModel<GamamaruEntity> {

    @Override
    public ResourceLocation getModelResource(GamamaruEntity gamamaruEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/summons/gamamaru.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GamamaruEntity gamamaruEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/summon/gamamarutexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GamamaruEntity gamamaruEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/summons/gamamaru.animation.json");
    }
}
