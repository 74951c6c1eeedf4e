/*
 * Supplies fixed GeckoLib resources for the weight rack: one geometry, one texture and one
 * animation, returned for whatever block entity is passed. Which weights appear is not decided
 * here, because the renderer hides slot bones individually. Every rack therefore shares these
 * three locations.
 */
package net.lannedor.ninshuorigins.client.block.entities.weightrack;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.WeightRackBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public class WeightRackModel extends GeoModel<WeightRackBlockEntity> {
    /**
     * The geometry needs bones named slot1 through slot15 for the renderer's per-slot hiding to
     * act on them.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("ninshuorigins",
            "geo/block/weight_rack/weight_rack.geo.json");

    private static final ResourceLocation TEXTURE = new ResourceLocation("ninshuorigins",
            "textures/block/weight_rack/weightracktexture.png");

    private static final ResourceLocation ANIMATION = new ResourceLocation("ninshuorigins",
            "animations/block/weight_rack.animation.json");

    @Override
    public ResourceLocation getModelResource(WeightRackBlockEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(WeightRackBlockEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(WeightRackBlockEntity animatable) {
        return ANIMATION;
    }
}
