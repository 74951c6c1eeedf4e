/*
 * Resolves the GeckoLib geometry, texture and animation for UtakataArmorItem to fixed utakatarobe
 * files in the ninshuorigins namespace, independent of the item instance.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.UtakataArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class UtakataArmorModel extends GeoModel<UtakataArmorItem> {
    @Override
    public ResourceLocation getModelResource(UtakataArmorItem utakataArmorItem) {
        // These paths use utakatarobe rather than the class's UtakataArmor name, so asset files
        // must be named after the paths, not the class.
        return new ResourceLocation("ninshuorigins", "geo/armor/utakatarobe.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(UtakataArmorItem utakataArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/utakatarobe.png");
    }

    @Override
    public ResourceLocation getAnimationResource(UtakataArmorItem utakataArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/utakatarobe.animation.json");
    }
}
