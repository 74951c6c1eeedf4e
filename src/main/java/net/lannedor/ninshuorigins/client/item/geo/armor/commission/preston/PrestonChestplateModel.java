/*
 * Supplies GeckoLib with the asset files for PrestonChestplateArmorItem: its own chestplate
 * geometry and texture, but the same animation file as PrestonArmorModel. All three methods ignore
 * the item argument.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.commission.preston;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.commission.PrestonChestplateArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class PrestonChestplateModel extends GeoModel<PrestonChestplateArmorItem> {
    @Override
    public ResourceLocation getModelResource(PrestonChestplateArmorItem PrestonChestplateArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/assassinarmorchestplate.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PrestonChestplateArmorItem PrestonChestplateArmorItem) {

        // The texture name ends in chest, while the geometry file ends in chestplate, so neither
        // name can be derived from the other.
        return new ResourceLocation("ninshuorigins", "textures/armor/assassinarmorchest.png");

    }

    @Override
    public ResourceLocation getAnimationResource(PrestonChestplateArmorItem PrestonChestplateArmorItem) {

        return new ResourceLocation("ninshuorigins", "animations/item/armor/assassinarmor.animation.json");
    }

}
