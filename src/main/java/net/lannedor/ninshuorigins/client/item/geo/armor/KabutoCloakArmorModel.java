/*
 * Points GeckoLib at fixed geometry, texture and animation files for KabutoCloakArmorItem, each
 * returned as a new ResourceLocation in the ninshuorigins namespace on every call, whatever item
 * is passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.KabutoCloakArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every KabutoCloakArmorItem gets the same geometry, texture and animation files.
 */
public class KabutoCloakArmorModel extends GeoModel<KabutoCloakArmorItem> {
    @Override
    public ResourceLocation getModelResource(KabutoCloakArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/kabutocloakarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KabutoCloakArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/kabutocloakarmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KabutoCloakArmorItem animatable) {
        // The animation path alone carries the item folder segment; geometry and texture sit
        // directly under their armor folders.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/kabutocloakarmor.animation.json");
    }
}
