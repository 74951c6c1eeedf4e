/*
 * Maps every TobiramaArmorItem to one fixed set of GeckoLib assets in the ninshuorigins namespace
 * (geometry, texture and animation), none of which depends on the item passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.TobiramaArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class TobiramaArmorModel extends GeoModel<TobiramaArmorItem> {
    @Override
    public ResourceLocation getModelResource(TobiramaArmorItem tobiramaArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/tobiramaarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TobiramaArmorItem tobiramaArmorItem) {
        // The texture file carries a "texture" suffix that the geometry and animation names lack,
        // so renamed assets must keep this name in step.
        return new ResourceLocation("ninshuorigins", "textures/armor/tobiramaarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TobiramaArmorItem tobiramaArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/tobiramaarmor.animation.json");
    }
}
