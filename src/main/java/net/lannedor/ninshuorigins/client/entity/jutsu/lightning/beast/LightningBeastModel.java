/*
 * Supplies GeckoLib with fixed asset paths for the lightning beast entity. Every getter ignores
 * its argument, so all instances share one geometry, texture and animation file.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.lightning.beast;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningBeastEntity;

import software.bernie.geckolib.model.GeoModel;

public class LightningBeastModel extends GeoModel<LightningBeastEntity> {


    @Override
    public ResourceLocation getModelResource(LightningBeastEntity lightningBeastEntity) {
        // The asset files use the beasttrackingfang stem, not the entity's class name, so renamed
        // assets must be matched here.
        return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/lightning/beasttrackingfang.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(LightningBeastEntity lightningBeastEntity) {
        return new ResourceLocation("ninshuorigins", "textures/jutsu/beasttrackingfang/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(LightningBeastEntity lightningBeastEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/lightning/beasttrackingfang.animation.json");
    }
    
}
