/*
 * Supplies GeckoLib with fixed geometry, texture and animation locations for DemonLantern, all in
 * the ninshuorigins namespace. Each getter ignores its argument, so every DemonLantern instance
 * shares the same three assets.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.fire.demonlantern;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DemonLantern;

import software.bernie.geckolib.model.GeoModel;

public class DemonLanternModel extends GeoModel<DemonLantern> {
    @Override
    public ResourceLocation getModelResource(DemonLantern object) {
        return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/fire/demonlantern.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DemonLantern object) {
        // Unlike the other two paths, the texture path has no entity or fire folder level.
        return new ResourceLocation("ninshuorigins", "textures/jutsu/demonlantern/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DemonLantern animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/fire/demonlantern.animation.json");
    }
}
