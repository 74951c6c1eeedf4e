/*
 * Tells Geckolib which geometry, texture and animation files to use when drawing the
 * HeavenEarthScroll item, all in the ninshuorigins namespace, for use by HeavenHellRenderer.
 * Geometry and animation are fixed, but the texture is chosen from the item's texture id each time
 * it is requested.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.heavennhell;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.misc.HeavenEarthScroll;

import software.bernie.geckolib.model.GeoModel;

public class HeavenEarthModel extends GeoModel<HeavenEarthScroll> {
    @Override
    public ResourceLocation getModelResource(HeavenEarthScroll heavenHellItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/heavennearth.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HeavenEarthScroll heavenEarthScroll) {
        // Id 0 maps to heavenscroll.png and 1 to deathscroll.png. Any other value, such as 2 or
        // -1, falls through to heaven_scroll.png in the heavennhell folder.
        int id = heavenEarthScroll.getTextureId();
        ResourceLocation location;
        switch (id) {
            case 0:
                location = new ResourceLocation("ninshuorigins", "textures/item/misc/heavenscroll.png");
                break;
            case 1:
                location = new ResourceLocation("ninshuorigins", "textures/item/misc/deathscroll.png");
                break;
            default:
                location = new ResourceLocation("ninshuorigins", "textures/item/misc/heavennhell/heaven_scroll.png");
                break;
        }

        return location;
    }

    @Override
    public ResourceLocation getAnimationResource(HeavenEarthScroll heavenHellItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/gingerbread.animation.json");
    }
}
