/*
 * Gives GeckoLib constant geometry, texture and animation paths for lightning balls. No getter
 * uses its LightningBall argument, so every ball looks and animates alike.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.lightning.lightningball;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningBall;

import software.bernie.geckolib.model.GeoModel;

public class LightningBallModel extends GeoModel<LightningBall> {


    @Override
    public ResourceLocation getModelResource(LightningBall lightningBall) {
        // The geo and animation paths live under a lightning folder, while the texture path has
        // its own lightningball directory.
        return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/lightning/lightningball.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(LightningBall lightningBall) {
        return new ResourceLocation("ninshuorigins", "textures/jutsu/lightningball/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(LightningBall lightningBall) {
        return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/lightning/lightningball.animation.json");
    }
    
}
