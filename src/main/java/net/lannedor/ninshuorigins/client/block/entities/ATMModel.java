/*
 * Supplies GeckoLib with fixed geometry, texture and animation locations for the ATM block entity,
 * all in the ninshuorigins namespace. Each getter ignores the entity passed in, so every ATM
 * instance renders with the same assets.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.ATMBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public class ATMModel extends GeoModel<ATMBlockEntity> {

    @Override
    public ResourceLocation getModelResource(ATMBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/block/atm.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ATMBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "textures/block/atm/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ATMBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/block/atm.animation.json");
    }
}
