/*
 * Points GeckoLib at the mask's geometry, texture and animation; only the texture varies, and it
 * is chosen from the item's mask type on each lookup.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.TobiMaskItem;

import software.bernie.geckolib.model.GeoModel;

public class TobiMaskModel extends GeoModel<TobiMaskItem> {
    @Override
    public ResourceLocation getModelResource(TobiMaskItem tobiMaskItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/tobimask.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TobiMaskItem tobiMaskItem) {
        // The mask type is appended to the file name, so a type of 2 yields
        // textures/armor/tobimask2.png; each value in use needs a texture file of that name.
        return new ResourceLocation("ninshuorigins", "textures/armor/tobimask"+tobiMaskItem.getMaskType()+".png");
    }

    @Override
    public ResourceLocation getAnimationResource(TobiMaskItem tobiMaskItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/tobimask.json");
    }
}
