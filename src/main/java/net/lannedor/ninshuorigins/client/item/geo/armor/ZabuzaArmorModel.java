/*
 * Gives GeckoLib constant zabuzaarmor asset locations for ZabuzaArmorItem; every instance shares
 * one geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ZabuzaArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class ZabuzaArmorModel extends GeoModel<ZabuzaArmorItem> {
    @Override
    public ResourceLocation getModelResource(ZabuzaArmorItem zabuzaArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/zabuzaarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ZabuzaArmorItem zabuzaArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/zabuzaarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ZabuzaArmorItem zabuzaArmorItem) {
        // This animation path ends in plain .json, as in the weighted boots and young Shisui
        // models, and the texture name adds a texture suffix, so each file must match its path
        // exactly.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/zabuzaarmor.json");
    }
}
