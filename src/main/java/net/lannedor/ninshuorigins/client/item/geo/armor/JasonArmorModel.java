/*
 * Returns fixed GeckoLib resource locations for JasonArmorItem: geometry, texture and animation
 * each come from a literal path in the ninshuorigins namespace, rebuilt on every call.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.JasonArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every JasonArmorItem gets the same geometry, texture and animation files.
 */
public class JasonArmorModel extends GeoModel<JasonArmorItem> {
    @Override
    public ResourceLocation getModelResource(JasonArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/jasonarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(JasonArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/jasonarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(JasonArmorItem animatable) {
        // The file stem jasonarmor is repeated in each getter, so the three files must share that
        // name.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/jasonarmor.animation.json");
    }
}
