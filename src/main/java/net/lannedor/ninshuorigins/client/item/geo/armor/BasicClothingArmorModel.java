/*
 * Gives GeckoLib the fixed geometry, texture and animation locations for BasicClothingArmorItem.
 * The item argument is never read, so every instance looks identical.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.BasicClothingArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class BasicClothingArmorModel extends GeoModel<BasicClothingArmorItem> {
    @Override
    public ResourceLocation getModelResource(BasicClothingArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins","geo/armor/basicclothing.geo.json");
    }



    @Override
    public ResourceLocation getTextureResource(BasicClothingArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins","textures/armor/basicclothingtexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BasicClothingArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins","animations/item/armor/basicclothing.animation.json");
    }
}
