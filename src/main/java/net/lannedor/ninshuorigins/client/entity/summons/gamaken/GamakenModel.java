/*
 * Tells GeckoLib where the Gamaken geometry, texture and animation JSON and PNG files are in the
 * ninshuorigins namespace. The paths are fixed and independent of the entity passed in, so every
 * Gamaken looks and animates from the same files.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamaken;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamakenEntity;

import software.bernie.geckolib.model.GeoModel;

public class GamakenModel extends GeoModel<GamakenEntity> {

    @Override
    public ResourceLocation getModelResource(GamakenEntity gamakenEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/summons/gamaken.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GamakenEntity gamakenEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/summon/gamakentexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GamakenEntity gamakenEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/summons/gamaken.animation.json");
    }
}
