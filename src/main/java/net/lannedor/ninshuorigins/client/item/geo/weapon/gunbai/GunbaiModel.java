/*
 * Resolves GeckoLib assets for the gunbai item. The geometry path is built from the itemName
 * constant, while the texture and animation paths are written out in full. All three getters
 * ignore their item argument.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.gunbai;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.GunbaiItem;

import software.bernie.geckolib.model.GeoModel;

public class GunbaiModel extends GeoModel<GunbaiItem> {

    /**
     * Only getModelResource reads this value. Changing it moves the geometry path to
     * "geo/item/weapon/<name>.geo.json" but leaves the texture path unchanged.
     */
    private static final String itemName = "gunbai";

    @Override
    public ResourceLocation getAnimationResource(GunbaiItem object) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/knife.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(GunbaiItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/" + itemName +
                ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GunbaiItem object) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/gunbai/" +
                "normal.png");
    }
}
