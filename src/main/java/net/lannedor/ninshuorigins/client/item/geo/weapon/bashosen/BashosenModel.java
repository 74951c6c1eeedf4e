/*
 * Gives GeckoLib fixed geometry, texture and animation locations for the bashosen item. The item
 * argument is never read, so every bashosen uses the same assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.bashosen;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BashosenItem;

import software.bernie.geckolib.model.GeoModel;

public class BashosenModel extends GeoModel<BashosenItem> {
    @Override
    public ResourceLocation getModelResource(BashosenItem bashosenItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/bashosen.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BashosenItem bashosenItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/bashosen/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BashosenItem bashosenItem) {
        // The lookup finds the animation only if the asset is named exactly bashosen.json in this
        // folder.
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/bashosen.json");
    }
}
