/*
 * Gives every OrochimaruEntity the same three GeckoLib resources in the ninshuorigins namespace:
 * the orochimaru geometry, a texture in the orochimaru texture folder and the orochimaru animation
 * file. The entity argument is never read, so every instance shares one appearance.
 */
package net.lannedor.ninshuorigins.client.entity.npc.orochimaru;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.npc.orochimaru.OrochimaruEntity;

import software.bernie.geckolib.model.GeoModel;

public class OrochimaruModel extends GeoModel<OrochimaruEntity> {
    @Override
    public ResourceLocation getModelResource(OrochimaruEntity animatable) { return new ResourceLocation("ninshuorigins", "geo/entity/npc/orochimaru.geo.json"); }

    @Override
    public ResourceLocation getTextureResource(OrochimaruEntity animatable) { return new ResourceLocation("ninshuorigins", "textures/entity/npc/orochimaru/texture.png"); }

    @Override
    public ResourceLocation getAnimationResource(OrochimaruEntity animatable) { return new ResourceLocation("ninshuorigins", "animations/entity/npc/orochimaru.animation.json"); }
}
