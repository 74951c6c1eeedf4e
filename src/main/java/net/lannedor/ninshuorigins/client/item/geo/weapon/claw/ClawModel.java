/*
 * Supplies GeckoLib with the claw weapon's geometry, texture and animation locations in the
 * ninshuorigins namespace. The item argument is never read, so every claw stack renders with the
 * same assets, and each path must match a file under the mod's assets folder.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.claw;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ClawItem;

import software.bernie.geckolib.model.GeoModel;

public class ClawModel extends GeoModel<ClawItem> {
    @Override
    public ResourceLocation getModelResource(ClawItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/claw.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ClawItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/claw/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ClawItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/claw.animation.json");
    }
}
