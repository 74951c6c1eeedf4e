/*
 * Maps the headwrap armor item to GeckoLib files. It uses the same geometry and animation as
 * HeadwrapBaseArmorModel and differs only in its texture.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HeadwrapArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class HeadwrapArmorModel extends GeoModel<HeadwrapArmorItem> {
    @Override
    public ResourceLocation getModelResource(HeadwrapArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/headwrap.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HeadwrapArmorItem armorItem) {
        // This texture is the only path that differs from HeadwrapBaseArmorModel.
        return new ResourceLocation("ninshuorigins", "textures/armor/senjuheadwrap.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HeadwrapArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/headwrap.animation.json");
    }
}
