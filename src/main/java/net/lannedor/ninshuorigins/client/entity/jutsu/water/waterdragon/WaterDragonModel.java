/*
 * Supplies GeckoLib with the geometry, texture and animation files for WaterDragonEntity, each
 * built as a new ResourceLocation in the ninshuorigins namespace. None of the three methods reads
 * its entity argument, so every water dragon shares the same assets.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.water.waterdragon;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.WaterDragonEntity;

import software.bernie.geckolib.model.GeoModel;

public class WaterDragonModel extends GeoModel<WaterDragonEntity> {
    @Override
    public ResourceLocation getModelResource(WaterDragonEntity waterDragonEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/water/waterdragonbullet.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(WaterDragonEntity waterDragonEntity) {
        return new ResourceLocation("ninshuorigins", "textures/jutsu/waterdragon/waterdragon.png");
    }

    @Override
    public ResourceLocation getAnimationResource(WaterDragonEntity waterDragonEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/water/waterdragonbullet.json");
    }
}
