/*
 * Returns the fixed GeckoLib geometry, texture and animation locations for BlackShoesItem,
 * regardless of which instance is asked.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.BlackShoesItem;

import software.bernie.geckolib.model.GeoModel;

public class BlackShoesModel extends GeoModel<BlackShoesItem> {
    @Override
    public ResourceLocation getModelResource(BlackShoesItem animatable) {
        return new ResourceLocation("ninshuorigins","geo/armor/blackshoes.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BlackShoesItem animatable) {
        return new ResourceLocation("ninshuorigins","textures/armor/blackshoestexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BlackShoesItem animatable) {
        return new ResourceLocation("ninshuorigins","animations/item/armor/blackshoes.animation.json");
    }
}
