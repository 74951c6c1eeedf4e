/*
 * Gives every KillerBeeEntity the same three GeckoLib resources in the ninshuorigins namespace:
 * the killerbee geometry, a texture in the killerbee texture folder and the killerbee animation
 * file. The entity argument is never consulted, so there is no per-instance variation.
 */
package net.lannedor.ninshuorigins.client.entity.npc.killerbee;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.npc.killerbee.KillerBeeEntity;

import software.bernie.geckolib.model.GeoModel;

public class KillerBeeModel extends GeoModel<KillerBeeEntity> {
    @Override
    public ResourceLocation getModelResource(KillerBeeEntity animatable) { return new ResourceLocation("ninshuorigins", "geo/entity/npc/killerbee.geo.json"); }

    @Override
    public ResourceLocation getTextureResource(KillerBeeEntity animatable) { return new ResourceLocation("ninshuorigins", "textures/entity/npc/killerbee/texture.png"); }

    @Override
    public ResourceLocation getAnimationResource(KillerBeeEntity animatable) { return new ResourceLocation("ninshuorigins", "animations/entity/npc/killerbee.animation.json"); }
}
