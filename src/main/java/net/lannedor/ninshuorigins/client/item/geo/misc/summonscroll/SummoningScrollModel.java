/*
 * Gives GeckoLib the summoning scroll's geometry, texture and animation files, all in the
 * ninshuorigins namespace. None of the three getters reads the passed item, so the same assets
 * apply to every summoning scroll, and a new resource location object is created on each call.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.summonscroll;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.SummoningScrollItem;

import software.bernie.geckolib.model.GeoModel;

public class SummoningScrollModel extends GeoModel<SummoningScrollItem> {
    @Override
    public ResourceLocation getModelResource(SummoningScrollItem summoningScrollItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/summoningscroll.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SummoningScrollItem summoningScrollItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/misc/summoningscroll.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SummoningScrollItem summoningScrollItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/summoningscroll.animation.json");
    }
}
