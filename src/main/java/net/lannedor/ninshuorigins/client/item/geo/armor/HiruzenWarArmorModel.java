/*
 * Supplies GeckoLib with fixed resource locations for HiruzenWarArmorItem; each getter ignores its
 * argument and builds a new ResourceLocation in the ninshuorigins namespace every time it is
 * called.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HiruzenWarArmorItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every HiruzenWarArmorItem gets the same geometry, texture and animation files.
 */
public class HiruzenWarArmorModel extends GeoModel<HiruzenWarArmorItem> {
    @Override
    public ResourceLocation getModelResource(HiruzenWarArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/hiruzenwararmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HiruzenWarArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/hiruzenwararmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HiruzenWarArmorItem animatable) {
        // Renaming the armor means changing the same hiruzenwararmor stem in all three getters,
        // since each builds its own full path.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/hiruzenwararmor.animation.json");
    }
}
