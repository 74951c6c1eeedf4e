/*
 * Points Geckolib at fixed geometry, texture and animation files for HotchocolateItem in the
 * ninshuorigins namespace, used through HotchocolateRenderer. Each method ignores its item
 * argument and builds a new ResourceLocation per call, so every hot chocolate stack looks and
 * animates the same.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.hotchocolate;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.food.HotchocolateItem;

import software.bernie.geckolib.model.GeoModel;

public class HotchocolateModel extends GeoModel<HotchocolateItem>
{
    @Override
    public ResourceLocation getModelResource(HotchocolateItem HotchocolateItem)
    {
        return new ResourceLocation("ninshuorigins", "geo/item/items/hotchocolate.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HotchocolateItem HotchocolateItem)
    {
        return new ResourceLocation("ninshuorigins", "textures/item/food/hotchocolate.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HotchocolateItem HotchocolateItem)
    {
        return new ResourceLocation("ninshuorigins", "animations/item/item/hotchocolate.animation.json");
    }
}
