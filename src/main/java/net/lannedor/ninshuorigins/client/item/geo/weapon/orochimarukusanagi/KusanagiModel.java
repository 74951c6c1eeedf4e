/*
 * Supplies GeckoLib with the geometry, texture and animation for OrochimaruKusanagiItem from the
 * orochimarukusanagi resources in the ninshuorigins namespace. The item argument is ignored.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.orochimarukusanagi;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.OrochimaruKusanagiItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Despite its name, this model binds OrochimaruKusanagiItem and its orochimarukusanagi assets, not
 * KusanagiItem, which uses KusanagiItemModel in the kusanagi package.
 */
public class KusanagiModel extends GeoModel<OrochimaruKusanagiItem> {
    @Override
    public ResourceLocation getModelResource(OrochimaruKusanagiItem orochimaruKusanagiItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/orochimarukusanagi.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OrochimaruKusanagiItem orochimaruKusanagiItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/orochimarukusanagi/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OrochimaruKusanagiItem orochimaruKusanagiItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/orochimarukusanagi.animation.json");
    }
}
