/*
 * Tells GeckoLib where the chili bomb item's geometry, texture and animation files are, so its
 * renderer can draw and animate it. Each getter ignores the item passed in and builds a new
 * location in the ninshuorigins namespace on every call.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.chilibomb;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ChiliBombItem;

import software.bernie.geckolib.model.GeoModel;

public class ChiliBombModel extends GeoModel<ChiliBombItem> {

    @Override
    public ResourceLocation getModelResource(ChiliBombItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/chilipepperbomb.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ChiliBombItem object) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/chilipepperbomb/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ChiliBombItem object) {
        // Resolves to animations/item/item/chilipepperbomb.animation.json under the mod's assets,
        // so moving that file means changing this path.
        return new ResourceLocation("ninshuorigins", "animations/item/item/chilipepperbomb.animation.json");
    }
}
