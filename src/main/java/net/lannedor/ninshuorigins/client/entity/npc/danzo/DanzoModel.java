/*
 * Defines the GeckoLib model for DanzoEntity with fixed geometry and animation files in the
 * ninshuorigins namespace. The texture is chosen on every lookup from the entity's isRevealedArm
 * flag, so the skin switches between openarm.png and arm.png whenever that flag changes, without a
 * new model.
 */
package net.lannedor.ninshuorigins.client.entity.npc.danzo;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.npc.danzo.DanzoEntity;

import software.bernie.geckolib.model.GeoModel;

public class DanzoModel extends GeoModel<DanzoEntity> {
    @Override
    public ResourceLocation getModelResource(DanzoEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/entity/npc/danzo.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DanzoEntity animatable) {

        // A true flag selects openarm.png; otherwise the lookup falls through to arm.png.
        if(animatable.isRevealedArm())
            return new ResourceLocation("ninshuorigins", "textures/entity/npc/danzo/openarm.png");

        return new ResourceLocation("ninshuorigins", "textures/entity/npc/danzo/arm.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DanzoEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/npc/danzo.animation.json");
    }
}
