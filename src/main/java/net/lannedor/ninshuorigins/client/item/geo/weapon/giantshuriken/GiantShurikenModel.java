/*
 * Resolves the geometry, texture and animation files for the giant shuriken item in the
 * "ninshuorigins" namespace. Each getter returns a constant path no matter which item instance is
 * passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.giantshuriken;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.GiantShurikenItem;

import software.bernie.geckolib.model.GeoModel;

public class GiantShurikenModel extends GeoModel<GiantShurikenItem> {

    @Override
    public ResourceLocation getModelResource(GiantShurikenItem giantShurikenItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/giantshuriken.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GiantShurikenItem giantShurikenItem) {
        // Unlike the geometry and animation files, the texture file is named shuriken.png and does
        // not follow the item's folder name, so renaming the folder alone would not match it.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/giantshuriken/shuriken.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GiantShurikenItem giantShurikenItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/giantshuriken.animation.json");
    }
}
