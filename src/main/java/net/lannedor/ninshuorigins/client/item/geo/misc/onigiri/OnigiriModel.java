/*
 * Supplies fixed Geckolib geometry, texture and animation locations for OnigiriItem, read by
 * OnigiriRenderer, with the texture under textures/item/food. The item argument is unused, so all
 * onigiri render alike.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.onigiri;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.food.OnigiriItem;

import software.bernie.geckolib.model.GeoModel;

public class OnigiriModel extends GeoModel<OnigiriItem>
{
    @Override
    public ResourceLocation getModelResource(OnigiriItem onigiriItem)
    {
        return new ResourceLocation("ninshuorigins", "geo/item/items/onigiri.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OnigiriItem onigiriItem)
    {
        return new ResourceLocation("ninshuorigins", "textures/item/food/onigiri.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OnigiriItem onigiriItem)
    {
        return new ResourceLocation("ninshuorigins", "animations/item/item/onigiri.animation.json");
    }
}
