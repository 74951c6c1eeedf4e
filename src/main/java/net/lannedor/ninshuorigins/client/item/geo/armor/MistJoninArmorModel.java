/*
 * Supplies GeckoLib with constant resource paths for MistJoninArmorItem: geometry under geo/armor,
 * texture under textures/armor and animation under animations/item/armor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MistJoninArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class MistJoninArmorModel extends GeoModel<MistJoninArmorItem> {

    @Override
    public ResourceLocation getModelResource(MistJoninArmorItem mistJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/mistjoninarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MistJoninArmorItem mistJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/mistjoninarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MistJoninArmorItem mistJoninArmorItem) {
        // Resolves to assets/ninshuorigins/animations/item/armor/mistjoninarmor.json; the file
        // name must match the shipped asset exactly, including its extension.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/mistjoninarmor.json");
    }
}
