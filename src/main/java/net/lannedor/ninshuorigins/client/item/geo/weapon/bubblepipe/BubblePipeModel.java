/*
 * Gives GeckoLib fixed geometry, texture and animation locations for the bubble pipe item. The
 * item argument is never read, so all instances share these assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.bubblepipe;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BubblePipeItem;

import software.bernie.geckolib.model.GeoModel;

public class BubblePipeModel extends GeoModel<BubblePipeItem> {
    @Override
    public ResourceLocation getModelResource(BubblePipeItem bubblePipeItem) {
        // The geometry file has a weapon_ prefix that the texture and animation paths lack, so a
        // rename of the asset must keep that prefix.
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/weapon_bubblepipe.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BubblePipeItem bubblePipeItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/bubblepipe/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BubblePipeItem bubblePipeItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/bubblepipe.animation.json");
    }
}
