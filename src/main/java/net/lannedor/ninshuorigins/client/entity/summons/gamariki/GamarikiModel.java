/*
 * Gives GeckoLib the fixed geometry, texture and animation locations for the Gamariki entity under
 * ninshuorigins. Because the entity argument is ignored, the model cannot vary by state, and a
 * renamed asset file needs the matching path updated here.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamariki;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamarikiEntity;

import software.bernie.geckolib.model.GeoModel;

public class GamarikiModel extends GeoModel<GamarikiEntity> {

    @Override
    public ResourceLocation getModelResource(GamarikiEntity gamarikiEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/summons/gamariki.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GamarikiEntity gamarikiEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/summon/gamarikitexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GamarikiEntity gamarikiEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/summons/gamariki.animation.json");
    }
}
