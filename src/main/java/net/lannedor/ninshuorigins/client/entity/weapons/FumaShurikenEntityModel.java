/*
 * Points GeckoLib at the fuma shuriken geometry, texture and animation files for the thrown
 * entity. The paths lie under the item folders, and each getter ignores the entity it is given.
 */
package net.lannedor.ninshuorigins.client.entity.weapons;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.FumaShurikenEntity;

import software.bernie.geckolib.model.GeoModel;

public class FumaShurikenEntityModel extends GeoModel<FumaShurikenEntity> {
    @Override
    public ResourceLocation getModelResource(FumaShurikenEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/fumashuriken.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FumaShurikenEntity animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/fumashuriken/fumashurikentexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(FumaShurikenEntity animatable) {

        return new ResourceLocation("ninshuorigins", "animations/item/weapon/fumashuriken.animation.json");
    }

}
