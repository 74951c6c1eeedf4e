/*
 * Selects GeckoLib assets for the item test tube. Geometry and animation stay fixed, and the
 * texture is chosen from the entity's working flag and then its stage. All locations are built
 * once as static constants and shared by every lookup.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.ItemTestTubeEntity;

import software.bernie.geckolib.model.GeoModel;

public class ItemTestTubeModel extends GeoModel<ItemTestTubeEntity> {

    private static final ResourceLocation MODEL = new ResourceLocation("ninshuorigins", "geo/block/itemtesttube.geo.json");
    private static final ResourceLocation ANIMATION = new ResourceLocation("ninshuorigins", "animations/block/itemtesttube.animation.json");

    /**
     * This is the fallback texture, used when the entity is null, not working, or in a stage the
     * switch does not map.
     */
    private static final ResourceLocation OFF = new ResourceLocation("ninshuorigins", "textures/block/itemtesttube/off.png");
    private static final ResourceLocation BLOOD = new ResourceLocation("ninshuorigins", "textures/block/itemtesttube/blood.png");
    private static final ResourceLocation CELLS = new ResourceLocation("ninshuorigins", "textures/block/itemtesttube/cells.png");
    private static final ResourceLocation IDENTIFYING = new ResourceLocation("ninshuorigins", "textures/block/itemtesttube/identifying.png");

    @Override
    public ResourceLocation getModelResource(ItemTestTubeEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ItemTestTubeEntity entity) {
        // A null entity returns OFF instead of throwing on the method calls below.
        if(entity == null) {
            return OFF;
        }
        // An idle tube shows OFF whatever stage it holds, so the stage matters only while the tube
        // is working.
        if(!entity.isWorking()) {
            return OFF;
        }
        // Stages 1, 2 and 3 map to BLOOD, CELLS and IDENTIFYING. For example, a working tube at
        // stage 2 shows CELLS, while stage 0, stage 4 or a negative stage falls to OFF.
        return switch (entity.getStage()) {
            case 1 -> BLOOD;
            case 2 -> CELLS;
            case 3 -> IDENTIFYING;
            default -> OFF;
        };
    }

    @Override
    public ResourceLocation getAnimationResource(ItemTestTubeEntity animatable) {
        return ANIMATION;
    }
}
