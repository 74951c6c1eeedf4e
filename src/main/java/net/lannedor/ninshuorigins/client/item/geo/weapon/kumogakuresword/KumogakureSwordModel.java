/*
 * Points GeckoLib at the Kumogakure sword's geometry, texture and animation files, which are fixed
 * paths in the ninshuorigins namespace and ignore the item instance.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.kumogakuresword;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KumogakureSwordItem;

import software.bernie.geckolib.model.GeoModel;

public class KumogakureSwordModel extends GeoModel<KumogakureSwordItem> {

    private final static String itemName = "kumogakuresword";
    @Override
    public ResourceLocation getAnimationResource(KumogakureSwordItem object) {
        // This path follows the name.animation.json pattern that the katana and knife also use,
        // and it must match the asset file's name exactly.
        return new ResourceLocation("ninshuorigins",
                "animations/item/weapon/kumogakuresword.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(KumogakureSwordItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/kumogakuresword.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KumogakureSwordItem object) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/kumogakuresword/texture.png");
    }
}
