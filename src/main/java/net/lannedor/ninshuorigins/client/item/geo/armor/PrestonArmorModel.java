/*
 * Supplies GeckoLib with the fixed geometry, texture and animation files for PrestonArmorItem; the
 * item argument is ignored, so every wearer gets the same assassinarmor assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.PrestonArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class PrestonArmorModel extends GeoModel<PrestonArmorItem> {
    @Override
    public ResourceLocation getModelResource(PrestonArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/assassinarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PrestonArmorItem animatable) {

        return new ResourceLocation("ninshuorigins", "textures/armor/assassinarmor.png");

    }

    @Override
    public ResourceLocation getAnimationResource(PrestonArmorItem animatable) {

        // PrestonChestplateModel returns this same animation file, so edits to it affect both
        // armor models.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/assassinarmor.animation.json");
    }
}
