/*
 * Maps the shuriken item to its GeckoLib geometry, texture and animation files in the
 * "ninshuorigins" namespace. The renderer calls these getters to find the assets, and because they
 * ignore the item passed in, every instance looks the same.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.fumashuriken;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.FumaShurikenItem;

import software.bernie.geckolib.model.GeoModel;

public class FumaShurikenModel extends GeoModel<FumaShurikenItem> {
    @Override
    public ResourceLocation getModelResource(FumaShurikenItem animatable) {
        // The .geo.json file defines the bones, and the bone names used by the animation file must
        // match them.
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/fumashuriken.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FumaShurikenItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/fumashuriken/fumashurikentexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(FumaShurikenItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/fumashuriken.animation.json");
    }
}
