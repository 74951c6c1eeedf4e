/*
 * Chooses the rice plant's GeckoLib resources: one shared geometry, one shared animation, and a
 * texture picked from the block entity's visual growth stage. The two helpers build every location
 * under the ninshuorigins namespace, and the texture helper also adds the rice plant texture
 * folder.
 */
package net.lannedor.ninshuorigins.client.block.entities.riceplant;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.RicePlantBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public class RicePlantModel extends GeoModel<RicePlantBlockEntity> {
    private static final ResourceLocation MODEL = resource("geo/block/rice_plant/riceplant.geo.json");
    private static final ResourceLocation ANIMATION = resource("animations/block/rice_plant.animation.json");

    private static final ResourceLocation STAGE_ONE = texture("riceplantstageonetexture.png");
    private static final ResourceLocation STAGE_TWO = texture("riceplantstagetwotexture.png");
    private static final ResourceLocation STAGE_THREE = texture("riceplantstagethreetexture.png");
    private static final ResourceLocation FULL_GROWN = texture("riceplantfullgrowntexture.png");

    @Override
    public ResourceLocation getModelResource(RicePlantBlockEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(RicePlantBlockEntity animatable) {
        // Stages count from zero, so stage 1 shows the second texture and stage 3 the full-grown
        // one. Stage 0 and any value outside 1 to 3, negatives included, fall back to the
        // first-stage texture.
        return switch (animatable.getVisualStage()) {
            case 1 -> STAGE_TWO;
            case 2 -> STAGE_THREE;
            case 3 -> FULL_GROWN;
            default -> STAGE_ONE;
        };
    }

    @Override
    public ResourceLocation getAnimationResource(RicePlantBlockEntity animatable) {
        return ANIMATION;
    }

    /**
     * Prefixes a bare file name with the rice plant texture folder, so "a.png" becomes
     * textures/block/rice_plant/a.png in the mod namespace.
     */
    private static ResourceLocation texture(String fileName) {
        return resource("textures/block/rice_plant/" + fileName);
    }

    private static ResourceLocation resource(String path) {
        return new ResourceLocation("ninshuorigins", path);
    }
}
