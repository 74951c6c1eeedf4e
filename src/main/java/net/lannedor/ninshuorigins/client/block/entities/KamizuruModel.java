/*
 * Supplies fixed GeckoLib assets for the Kamizuru hive block entity, and each getter ignores the
 * entity passed in.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.KamizuruHiveBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public class KamizuruModel extends GeoModel<KamizuruHiveBlockEntity> {
    @Override
    public ResourceLocation getModelResource(KamizuruHiveBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/block/beehive.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KamizuruHiveBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "textures/block/beehive/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KamizuruHiveBlockEntity animatable) {
        // The animation file is named hive, while the geometry and texture use beehive. Renaming
        // either set of files means updating the matching path here.
        return new ResourceLocation("ninshuorigins", "animations/block/hive.animation.json");
    }
}
