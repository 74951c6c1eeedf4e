/*
 * Points GeckoLib at the fixed geometry, texture and animation files for the Hiramekarei in the
 * ninshuorigins asset namespace; the renderer in this package builds one of these and asks it for
 * each file when drawing.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.hiramekarei;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.HiramekareiItem;

import software.bernie.geckolib.model.GeoModel;

public class HiramekareiModel extends GeoModel<HiramekareiItem> {
    @Override
    public ResourceLocation getModelResource(HiramekareiItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/hiramekarei.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HiramekareiItem object) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/hiramekarei/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HiramekareiItem object) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/hiramekarei.json");
    }
}
