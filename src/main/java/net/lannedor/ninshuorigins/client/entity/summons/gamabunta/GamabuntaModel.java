/*
 * Supplies GeckoLib with the geometry, texture and animation file locations for the Gamabunta
 * entity, all under the ninshuorigins namespace. Each getter ignores its entity argument, so every
 * Gamabunta shares the same three assets, and a new ResourceLocation is built on each call.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamabunta;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamabuntaEntity;

import software.bernie.geckolib.model.GeoModel;

public class GamabuntaModel extends GeoModel<GamabuntaEntity> {

    @Override
    public ResourceLocation getModelResource(GamabuntaEntity gamabuntaEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/summons/gamabunta.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GamabuntaEntity gamabuntaEntity) {
        // The texture lives under textures/entity/summon, singular, while geometry and animation
        // use summons folders.
        return new ResourceLocation("ninshuorigins", "textures/entity/summon/gamabuntatexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GamabuntaEntity gamabuntaEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/summons/gamabunta.animation.json");
    }
}
