/*
 * Returns fixed GeckoLib resource paths for NuibaEntity regardless of the instance passed in.
 * Unlike the other models here, its texture sits directly in the npc texture folder as nuiba.png
 * rather than in a per-character subfolder.
 */
package net.lannedor.ninshuorigins.client.entity.npc.nuiba;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.npc.nuiba.NuibaEntity;

import software.bernie.geckolib.model.GeoModel;

public class NuibaModel extends GeoModel<NuibaEntity> {
    @Override
    public ResourceLocation getModelResource(NuibaEntity animatable) { return new ResourceLocation("ninshuorigins", "geo/entity/npc/nuiba.geo.json"); }

    @Override
    public ResourceLocation getTextureResource(NuibaEntity animatable) { return new ResourceLocation("ninshuorigins", "textures/entity/npc/nuiba.png"); }

    @Override
    public ResourceLocation getAnimationResource(NuibaEntity animatable) { return new ResourceLocation("ninshuorigins", "animations/entity/npc/nuiba.animation.json"); }
}
