/*
 * Returns fixed GeckoLib geometry, texture and animation locations for ButterflyModeItem.
 * ButterflyModeRenderer pairs these with a glow layer and a forced translucency.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ButterflyModeItem;

import software.bernie.geckolib.model.GeoModel;

public class ButterflyModeModel extends GeoModel<ButterflyModeItem> {
    @Override
    public ResourceLocation getModelResource(ButterflyModeItem butterflyModeItem) {
        return new ResourceLocation("ninshuorigins","geo/armor/butterflymode.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ButterflyModeItem butterflyModeItem) {
        return new ResourceLocation("ninshuorigins","textures/armor/butterflymode.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ButterflyModeItem butterflyModeItem) {
        return new ResourceLocation("ninshuorigins","animations/item/armor/butterflymode.animation.json");
    }
}
