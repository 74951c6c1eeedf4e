/*
 * Supplies GeckoLib with fixed geometry, texture and animation locations for IsobuEntity in the
 * ninshuorigins namespace; IsobuRenderer builds one of these.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.isobu;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.IsobuEntity;

import software.bernie.geckolib.model.GeoModel;

public class IsobuModel extends GeoModel<IsobuEntity> {
    @Override
    public ResourceLocation getModelResource(IsobuEntity object) {
        return new ResourceLocation("ninshuorigins", "geo/entity/beasts/isobu.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(IsobuEntity object) {
        // The texture file is sanbi.png rather than the isobu name used by the geometry and
        // animation files, so any asset rename must update this path separately.
        return new ResourceLocation("ninshuorigins", "textures/entity/beasts/sanbi.png");
    }

    @Override
    public ResourceLocation getAnimationResource(IsobuEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/beasts/isobu.json");
    }
}
