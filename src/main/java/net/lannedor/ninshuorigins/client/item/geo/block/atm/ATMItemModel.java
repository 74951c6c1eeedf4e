/*
 * Points GeckoLib at the ATM's block geometry, texture and animation, so the item form reuses the
 * block's assets rather than item-specific files. The ATMBlockItem argument is never read.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.atm;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.ATMBlockItem;

import software.bernie.geckolib.model.GeoModel;

public class ATMItemModel extends GeoModel<ATMBlockItem> {
    @Override
    public ResourceLocation getModelResource(ATMBlockItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/block/atm.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ATMBlockItem animatable) {
        // Unlike the armor models, the texture sits in its own folder as texture.png.
        return new ResourceLocation("ninshuorigins", "textures/block/atm/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ATMBlockItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/block/atm.animation.json");
    }
}
