/*
 * Supplies the constant geometry, texture and animation locations that GeckoLib reads for
 * MatatabiEntity in the ninshuorigins namespace; MatatabiRenderer creates the instance it uses.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.matatabi;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.MatatabiEntity;

import software.bernie.geckolib.model.GeoModel;

public class MatatabiModel extends GeoModel<MatatabiEntity> {
    @Override
    public ResourceLocation getModelResource(MatatabiEntity matatabiEntity) {
        // No getter reads its entity argument, so every MatatabiEntity is drawn from the same
        // three files, whatever its state.
        return new ResourceLocation("ninshuorigins", "geo/entity/beasts/matatabi.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MatatabiEntity matatabiEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/beasts/matatabi.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MatatabiEntity matatabiEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/beasts/matatabi.json");
    }
}
