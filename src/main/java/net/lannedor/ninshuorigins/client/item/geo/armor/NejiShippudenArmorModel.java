/*
 * Gives GeckoLib constant geometry, texture and animation locations for NejiShippudenArmorItem,
 * all sharing the nejishippudenarmor base name in the ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.NejiShippudenArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class NejiShippudenArmorModel extends GeoModel<NejiShippudenArmorItem> {
    @Override
    public ResourceLocation getModelResource(NejiShippudenArmorItem nejiShippudenArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/nejishippudenarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NejiShippudenArmorItem nejiShippudenArmorItem) {
        // Resolves to assets/ninshuorigins/textures/armor/nejishippudenarmor.png; each call
        // returns a new ResourceLocation, and the item passed in is ignored.
        return new ResourceLocation("ninshuorigins", "textures/armor/nejishippudenarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(NejiShippudenArmorItem nejiShippudenArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/nejishippudenarmor.animation.json");
    }
}
