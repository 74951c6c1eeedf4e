/*
 * Lets one GeckoLib model class serve every decorative block by asking the entity's variant for
 * its geometry, texture and animation locations on each lookup. A new variant needs no change
 * here, only its own resource methods.
 */
package net.lannedor.ninshuorigins.client.block.entities.decorative;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.DecorativeGeoBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public class DecorativeGeoBlockModel extends GeoModel<DecorativeGeoBlockEntity> {
    @Override
    public ResourceLocation getModelResource(DecorativeGeoBlockEntity animatable) {
        // getVariant is called without a null check, so every entity rendered through this model
        // must report a variant.
        return animatable.getVariant().getModelResource();
    }

    @Override
    public ResourceLocation getTextureResource(DecorativeGeoBlockEntity animatable) {
        return animatable.getVariant().getTextureResource();
    }

    @Override
    public ResourceLocation getAnimationResource(DecorativeGeoBlockEntity animatable) {
        return animatable.getVariant().getAnimationResource();
    }
}
