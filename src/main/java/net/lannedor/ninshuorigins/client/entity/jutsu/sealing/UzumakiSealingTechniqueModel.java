/*
 * Gives GeckoLib the geometry, texture and animation locations for UzumakiSealingEntity, under the
 * sealing folders of the ninshuorigins namespace. The entity argument is never read, so every
 * sealing entity shares these assets. UzumakiSealingTechniqueRenderer is the class that builds
 * this model.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.sealing;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.sealing.UzumakiSealingEntity;

import software.bernie.geckolib.model.GeoModel;

public class UzumakiSealingTechniqueModel extends GeoModel<UzumakiSealingEntity> {
    @Override
    public ResourceLocation getModelResource(UzumakiSealingEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/sealing/uzumakisealingtechnique.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(UzumakiSealingEntity animatable) {
        return new ResourceLocation("ninshuorigins", "textures/jutsu/sealing/uzumakisealingtechnique.png");
    }

    @Override
    public ResourceLocation getAnimationResource(UzumakiSealingEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/sealing/uzumakisealingtechnique.animation.json");
    }
}
