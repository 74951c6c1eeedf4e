/*
 * Maps every JirayaEntity to the same three GeckoLib resources in the ninshuorigins namespace: a
 * geometry file, a texture and an animation file. The entity argument is never read, so all
 * instances look alike. The geometry file name is spelled jiraiya, while the texture folder and
 * animation file use jiraya.
 */
package net.lannedor.ninshuorigins.client.entity.npc.jiraya;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.npc.jiraya.JirayaEntity;

import software.bernie.geckolib.model.GeoModel;

public class JirayaModel extends GeoModel<JirayaEntity> {
    @Override
    public ResourceLocation getModelResource(JirayaEntity animatable) { return new ResourceLocation("ninshuorigins", "geo/entity/npc/jiraiya.geo.json"); }

    @Override
    public ResourceLocation getTextureResource(JirayaEntity animatable) { return new ResourceLocation("ninshuorigins", "textures/entity/npc/jiraya/texture.png"); }

    @Override
    public ResourceLocation getAnimationResource(JirayaEntity animatable) { return new ResourceLocation("ninshuorigins", "animations/entity/npc/jiraya.animation.json");
    }
}
