/*
 * Supplies GeckoLib with the three resource paths of JiraiyaArmorItem; each getter ignores its
 * argument and returns a newly built ResourceLocation in the ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.JiraiyaArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every JiraiyaArmorItem gets the same geometry, texture and animation files.
 */
public class JiraiyaArmorModel extends GeoModel<JiraiyaArmorItem> {
    @Override
    public ResourceLocation getModelResource(JiraiyaArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/jiraiyaarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(JiraiyaArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/jiraiyaarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(JiraiyaArmorItem animatable) {
        // All three getters share the jiraiyaarmor stem; a renamed asset file needs the matching
        // getter changed by hand.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/jiraiyaarmor.animation.json");
    }
}
