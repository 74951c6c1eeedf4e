/*
 * Defines the GeckoLib model for ItachiEntity. All three methods return fixed ninshuorigins paths
 * for geometry, texture and animations and ignore the entity argument, so every Itachi looks the
 * same.
 */
package net.lannedor.ninshuorigins.client.entity.npc.itachi;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.npc.itachi.ItachiEntity;

import software.bernie.geckolib.model.GeoModel;

public class ItachiModel extends GeoModel<ItachiEntity> {
    @Override
    public ResourceLocation getModelResource(ItachiEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/entity/npc/itachi.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ItachiEntity animatable) {
        return new ResourceLocation("ninshuorigins", "textures/entity/npc/itachi/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ItachiEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/npc/itachi.animation.json");
    }
}
