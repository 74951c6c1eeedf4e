/*
 * Gives GeckoLib fixed geometry, texture and animation locations for the summoning scroll block
 * entity. Every scroll shares these assets because no getter reads the entity's state.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.SummoningScrollBlockEntity;

import software.bernie.geckolib.model.GeoModel;

public class SummoningScrollModel extends GeoModel<SummoningScrollBlockEntity> {


    @Override
    public ResourceLocation getModelResource(SummoningScrollBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "geo/block/summoningscrollblock.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SummoningScrollBlockEntity animatable) {
        // The texture sits in its own summoningscroll folder, and the geometry and animation names
        // carry a block suffix that the folder name does not.
        return new ResourceLocation("ninshuorigins", "textures/block/summoningscroll/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SummoningScrollBlockEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/block/summoningscroll.animation.json");
    }

}
