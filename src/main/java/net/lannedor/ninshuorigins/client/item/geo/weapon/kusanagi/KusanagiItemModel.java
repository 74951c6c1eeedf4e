/*
 * Gives GeckoLib constant model, texture and animation locations for KusanagiItem in the
 * ninshuorigins namespace; the item parameter is never read.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.kusanagi;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KusanagiItem;

import software.bernie.geckolib.model.GeoModel;

public class KusanagiItemModel extends GeoModel<KusanagiItem> {
    @Override
    public ResourceLocation getModelResource(KusanagiItem kusanagiItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/kusanagi.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KusanagiItem kusanagiItem) {
        // The texture sits in its own folder under an item-specific file name rather than
        // texture.png.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/kusanagi/kusanagitexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KusanagiItem kusanagiItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/kusanagi.json");
    }
}
