/*
 * Resolves NarutoPajamasArmorItem to constant ninshuorigins paths for its GeckoLib geometry,
 * texture and animation, with the narutopajamas base name shared across all three files.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoPajamasArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class NarutoPajamasArmorModel extends GeoModel<NarutoPajamasArmorItem> {
    @Override
    public ResourceLocation getModelResource(NarutoPajamasArmorItem narutoPajamasArmorItem) {
        return new ResourceLocation("ninshuorigins","geo/armor/narutopajamas.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NarutoPajamasArmorItem narutoPajamasArmorItem) {
        // Resolves to assets/ninshuorigins/textures/armor/narutopajamas.png; the path is a
        // literal, so renaming the PNG means renaming it here too.
        return new ResourceLocation("ninshuorigins","textures/armor/narutopajamas.png");
    }

    @Override
    public ResourceLocation getAnimationResource(NarutoPajamasArmorItem narutoPajamasArmorItem) {
        return  new ResourceLocation("ninshuorigins", "animations/item/armor/narutopajamas.animation.json");
    }
}
