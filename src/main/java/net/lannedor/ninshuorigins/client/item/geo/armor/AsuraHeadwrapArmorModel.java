/*
 * Returns the fixed GeckoLib geometry, texture and animation locations for AsuraHeadwrapArmorItem.
 * The geometry and animation use the generic headwrap name, while the texture carries the asura
 * prefix.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.AsuraHeadwrapArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class AsuraHeadwrapArmorModel extends GeoModel<AsuraHeadwrapArmorItem>{

    @Override
    public ResourceLocation getModelResource(AsuraHeadwrapArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins","geo/armor/headwrap.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AsuraHeadwrapArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins","textures/armor/asuraheadwraptexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AsuraHeadwrapArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins","animations/item/armor/headwrap.animation.json");
    }
}
