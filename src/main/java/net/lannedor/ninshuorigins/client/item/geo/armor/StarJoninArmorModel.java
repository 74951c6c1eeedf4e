/*
 * Returns the fixed geometry, texture and animation locations that StarJoninArmorRenderer draws
 * StarJoninArmorItem with. Each getter builds a new ResourceLocation and ignores its argument, so
 * every stack shares one asset set, and the texture name alone carries a "texture" suffix.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.StarJoninArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class StarJoninArmorModel extends GeoModel<StarJoninArmorItem> {

    @Override
    public ResourceLocation getModelResource(StarJoninArmorItem starJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/starjoninarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(StarJoninArmorItem starJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/starjoninarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(StarJoninArmorItem starJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/starjoninarmor.animation.json");
    }
}
