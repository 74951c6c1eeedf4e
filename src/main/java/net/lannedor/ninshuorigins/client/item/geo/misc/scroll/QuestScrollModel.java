/*
 * Tells GeckoLib where the quest scroll's geometry, texture and animation live, as ninshuorigins
 * resource locations recreated on every call. Its texture path sits under textures/item/scrolls,
 * while the other item models here use textures/item/misc.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.scroll;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.misc.QuestScroll;

import software.bernie.geckolib.model.GeoModel;

public class QuestScrollModel extends GeoModel<QuestScroll> {

    @Override
    public ResourceLocation getModelResource(QuestScroll animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/scroll.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(QuestScroll animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/scrolls/scrolltexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(QuestScroll animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/scroll.animation.json");
    }
}
