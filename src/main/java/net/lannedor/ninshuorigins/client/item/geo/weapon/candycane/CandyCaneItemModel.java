/*
 * Gives GeckoLib fixed geometry and texture locations for the candy cane item. It reuses the knife
 * animation file, so it animates like the bucking knife model.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.candycane;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuItem;

import software.bernie.geckolib.model.GeoModel;

public class CandyCaneItemModel extends GeoModel<NinshuItem> {
    private static final String itemName = "candycane";
    @Override
    public ResourceLocation getAnimationResource(NinshuItem object) {
        // BuckingKnifeModel also reads knife.animation.json, so any edit to that file changes both
        // weapons.
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/knife.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(NinshuItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/candycane.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NinshuItem object) {

            return new ResourceLocation("ninshuorigins", "textures/item/weapon/candycane/normal.png");
    }

}
