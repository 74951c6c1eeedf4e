/*
 * Points GeckoLib at fixed assets for the Amaterasu block entity, and each getter ignores its
 * argument. Geometry and animation use the fireflame file names, while the texture comes from the
 * fire texture folder.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.AmaterasuBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public class AmaterasuModel extends GeoModel<AmaterasuBlockEntity> {
    @Override
    public ResourceLocation getModelResource(AmaterasuBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/block/fireflame.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AmaterasuBlockEntity animatable) {
        // Only this path is specific to Amaterasu, so changing its look means swapping this
        // texture rather than the geometry or animation.
        return new ResourceLocation("ninshuorigins", "textures/block/fire/amaterasubig.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AmaterasuBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/block/fireflame.animation.json");
    }
}
