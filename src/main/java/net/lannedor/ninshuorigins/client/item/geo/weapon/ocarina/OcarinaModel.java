/*
 * Provides GeckoLib with constant geometry, texture and animation locations for OcarinaItem in the
 * ninshuorigins namespace, independent of the item instance passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.ocarina;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.OcarinaItem;

import software.bernie.geckolib.model.GeoModel;

public class OcarinaModel extends GeoModel<OcarinaItem> {
    @Override
    public ResourceLocation getModelResource(OcarinaItem ocarinaItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/ocarina.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OcarinaItem ocarinaItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/ocarina/" + "texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OcarinaItem ocarinaItem) {
        // Expects ocarina.json with no .animation infix, so an asset named ocarina.animation.json
        // would not be found.
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/ocarina.json");
    }
}
