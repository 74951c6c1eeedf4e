/*
 * Maps the fist rock item to its GeckoLib files for FistRockRenderer. The texture comes from the
 * jutsu folder, not the armor folder used for the geometry.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.FistRockItem;

import software.bernie.geckolib.model.GeoModel;

public class FistRockModel extends GeoModel<FistRockItem> {
    @Override
    public ResourceLocation getModelResource(FistRockItem fistRockItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/fistrock.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FistRockItem fistRockItem) {
        // Unlike the geometry and animation, this texture path sits under textures/jutsu/fistrock.
        return new ResourceLocation("ninshuorigins", "textures/jutsu/fistrock/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(FistRockItem fistRockItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/fistrock.animation.json");
    }
}
