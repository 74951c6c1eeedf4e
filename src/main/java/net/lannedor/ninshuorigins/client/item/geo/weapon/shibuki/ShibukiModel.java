/*
 * Maps every ShibukiItem to one fixed geometry, texture and animation in the ninshuorigins
 * namespace. The item instance is not consulted, so all Shibuki items share one look and animation
 * set.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.shibuki;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ShibukiItem;

import software.bernie.geckolib.model.GeoModel;

public class ShibukiModel extends GeoModel<ShibukiItem> {
    @Override
    public ResourceLocation getModelResource(ShibukiItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/shibuki.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShibukiItem object) {
        // The generic name texture.png is kept distinct only by the shibuki subfolder, so moving
        // the file out of that folder would clash with other weapons.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/shibuki/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShibukiItem object) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/shibuki.animation.json");
    }
}
