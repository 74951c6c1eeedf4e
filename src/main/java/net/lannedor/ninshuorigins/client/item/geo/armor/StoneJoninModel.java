/*
 * Supplies the GeckoLib geometry, texture and animation locations for StoneJoninArmor, which
 * StoneJoninArmorRenderer draws through this model. The animatable argument is never read, so
 * every stack renders with the same stonejoninarmor assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.StoneJoninArmor;

import software.bernie.geckolib.model.GeoModel;

public class StoneJoninModel extends GeoModel<StoneJoninArmor> {

    @Override
    public ResourceLocation getModelResource(StoneJoninArmor animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/stonejoninarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(StoneJoninArmor animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/stonejoninarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(StoneJoninArmor animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/stonejoninarmor.animation.json");
    }
}
