/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the sword item in the
 * "ninshuorigins" namespace. Only the geometry path uses itemName; the other two are literal
 * strings, so a rename must change all three.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.hashiramasword;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.HashiramaSwordItem;

import software.bernie.geckolib.model.GeoModel;

public class HashiramaSwordModel extends GeoModel<HashiramaSwordItem> {
    /**
     * With this value, getModelResource builds "geo/item/weapon/hashiramasword.geo.json".
     */
    private static final String itemName = "hashiramasword";

    @Override
    public ResourceLocation getAnimationResource(HashiramaSwordItem object) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon" +
                "/hashiramasword.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(HashiramaSwordItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/" + itemName +
                ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HashiramaSwordItem object) {
        // Together, the two literals give "textures/item/weapon/hashiramasword/texture.png".
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/hashiramasword"
                + "/texture.png");
    }
}
