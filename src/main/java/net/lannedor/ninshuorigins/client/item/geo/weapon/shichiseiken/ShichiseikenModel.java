/*
 * Supplies fixed GeckoLib geometry, texture and animation locations in the ninshuorigins namespace
 * for every ShichiseikenItem. The instance passed in is ignored, so all such items share one
 * appearance.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.shichiseiken;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ShichiseikenItem;

import software.bernie.geckolib.model.GeoModel;

public class ShichiseikenModel extends GeoModel<ShichiseikenItem> {
    @Override
    public ResourceLocation getModelResource(ShichiseikenItem object) {
        // Paths are relative to the namespace's assets root, so this resolves under
        // assets/ninshuorigins/geo/item/weapon.
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/shichiseiken.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShichiseikenItem object) {
        // The texture sits in a shichiseiken subfolder named after the weapon.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/shichiseiken/shichiseikentexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShichiseikenItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/stoneofgelel.animation.json");
    }
}
