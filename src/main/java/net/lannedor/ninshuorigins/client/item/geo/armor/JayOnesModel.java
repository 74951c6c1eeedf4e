/*
 * Returns fixed GeckoLib resources for JayOnesItem, building a new ninshuorigins ResourceLocation
 * in each of the three getters without looking at the item passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.JayOnesItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every JayOnesItem gets the same geometry, texture and animation files.
 */
public class JayOnesModel extends GeoModel<JayOnesItem> {
    @Override
    public ResourceLocation getModelResource(JayOnesItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/jayones.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(JayOnesItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/jayones.png");
    }

    @Override
    public ResourceLocation getAnimationResource(JayOnesItem animatable) {
        // The animation file lives under animations/item/armor, one folder deeper than the
        // geometry and texture paths.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/jayones.animation.json");
    }
}
