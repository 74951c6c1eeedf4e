/*
 * Maps the Hashirama armor item to its GeckoLib geometry, texture and animation files, which
 * HashiramaArmorRenderer loads through this model.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HashiramaArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class HashiramaArmorModel extends GeoModel<HashiramaArmorItem> {

    @Override
    public ResourceLocation getModelResource(HashiramaArmorItem hashiramaArmorItem) {
        // The item argument is ignored, so all stacks share these paths. A new ResourceLocation is
        // created on every call.
        return new ResourceLocation("ninshuorigins", "geo/armor/hashiramaarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HashiramaArmorItem hashiramaArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/hashiramaarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HashiramaArmorItem hashiramaArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/hashiramaarmor.json");
    }
}
