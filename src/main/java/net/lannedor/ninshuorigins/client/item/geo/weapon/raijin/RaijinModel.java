/*
 * Points every RaijinItem at one fixed geometry, texture and animation in the ninshuorigins
 * namespace. The instance passed in is never read, so all Raijin items look and animate alike.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.raijin;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.RaijinItem;

import software.bernie.geckolib.model.GeoModel;

public class RaijinModel extends GeoModel<RaijinItem> {
    @Override
    public ResourceLocation getModelResource(RaijinItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/raijinkunai.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RaijinItem object) {
        // The folder and file use raijinkunai rather than the class name, matching the geometry
        // and animation files.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/raijinkunai/raijinkunaitextureminato.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RaijinItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/raijinkunai.animation.json");
    }
}
