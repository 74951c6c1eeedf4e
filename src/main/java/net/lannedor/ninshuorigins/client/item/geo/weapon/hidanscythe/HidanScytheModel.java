/*
 * Tells GeckoLib where the scythe item's geometry, texture and animation files are kept under the
 * "ninshuorigins" namespace. Each getter returns a constant location and ignores the item instance
 * it receives.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.hidanscythe;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.HidanScytheItem;

import software.bernie.geckolib.model.GeoModel;

public class HidanScytheModel extends GeoModel<HidanScytheItem> {
    @Override
    public ResourceLocation getModelResource(HidanScytheItem hidanScytheItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/hidanscythe.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HidanScytheItem hidanScytheItem) {
        // Joining the two literals gives
        // "textures/item/weapon/hidanscythe/hidanscythetexture.png".
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/hidanscythe" +
                "/hidanscythetexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HidanScytheItem hidanScytheItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon" +
                "/hidanscythe.animation.json");
    }
}
