/*
 * Maps the fourth raikage armor item to its GeckoLib geometry, texture and animation files in the
 * ninshuorigins namespace. FourthRaikageArmorRenderer builds this model to draw the armor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.FourthRaikageArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class FourthRaikageArmorModel extends GeoModel<FourthRaikageArmorItem> {

    @Override
    public ResourceLocation getModelResource(FourthRaikageArmorItem fourthRaikageArmorItem) {
        // The item argument is unused, so every stack of this item shares these paths. A new
        // ResourceLocation is built on each call.
        return new ResourceLocation("ninshuorigins", "geo/armor/fourthraikagearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FourthRaikageArmorItem fourthRaikageArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/fourthraikagearmor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(FourthRaikageArmorItem fourthRaikageArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/fourthraikagearmor.animation.json");
    }
}
