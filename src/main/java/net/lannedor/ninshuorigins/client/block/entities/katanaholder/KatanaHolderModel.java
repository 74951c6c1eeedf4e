/*
 * Supplies the geometry, texture and animation locations that the GeckoLib block renderer loads
 * for a katana holder. Geometry and texture are read from the block entity's variant on every
 * call, so each variant gets its own look without a separate model class. All variants share one
 * animation file.
 */
package net.lannedor.ninshuorigins.client.block.entities.katanaholder;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.KatanaHolderBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public class KatanaHolderModel extends GeoModel<KatanaHolderBlockEntity> {
    private static final ResourceLocation ANIMATION = new ResourceLocation("ninshuorigins",
            "animations/block/katana_holder.animation.json");

    @Override
    public ResourceLocation getModelResource(KatanaHolderBlockEntity animatable) {
        return animatable.getVariant().getModelResource();
    }

    @Override
    public ResourceLocation getTextureResource(KatanaHolderBlockEntity animatable) {
        return animatable.getVariant().getTextureResource();
    }

    @Override
    public ResourceLocation getAnimationResource(KatanaHolderBlockEntity animatable) {
        return ANIMATION;
    }
}
