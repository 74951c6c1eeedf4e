/*
 * Returns the fixed geometry, texture and animation locations that GeckoLib loads for
 * KuramaEntity, all in the ninshuorigins namespace, for KuramaRenderer to use.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.kurama;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.KuramaEntity;

import software.bernie.geckolib.model.GeoModel;

public class KuramaModel extends GeoModel<KuramaEntity> {
    @Override
    public ResourceLocation getModelResource(KuramaEntity kuramaEntity) {
        // The entity argument is unused here and in the other two getters, so each KuramaEntity
        // shares one geometry, one texture and one animation file.
        return new ResourceLocation("ninshuorigins", "geo/entity/beasts/kurama.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KuramaEntity kuramaEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/beasts/kurama.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KuramaEntity kuramaEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/beasts/kurama.json");
    }
}
