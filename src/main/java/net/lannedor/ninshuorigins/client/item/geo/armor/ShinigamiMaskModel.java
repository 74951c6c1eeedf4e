/*
 * Returns the fixed geometry, texture and animation locations for ShinigamiMaskItem that
 * ShinigamiMaskRenderer draws with. Every getter ignores its argument, so all masks share one set
 * of assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShinigamiMaskItem;

import software.bernie.geckolib.model.GeoModel;

public class ShinigamiMaskModel extends GeoModel<ShinigamiMaskItem> {

    @Override
    public ResourceLocation getModelResource(ShinigamiMaskItem shinigamiMaskItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/shinigamimask.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShinigamiMaskItem shinigamiMaskItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/shinigamimask.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShinigamiMaskItem shinigamiMaskItem) {
        // The animation file name lacks the ".animation" part, so the asset must be named exactly
        // shinigamimask.json.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/shinigamimask.json");
    }

}
