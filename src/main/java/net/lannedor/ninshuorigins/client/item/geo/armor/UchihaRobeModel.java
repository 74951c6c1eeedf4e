/*
 * Supplies GeckoLib with fixed asset locations for UchihaRobeItem; the item argument is ignored,
 * so all robes share one geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.UchihaRobeItem;

import software.bernie.geckolib.model.GeoModel;

public class UchihaRobeModel extends GeoModel<UchihaRobeItem> {
    @Override
    public ResourceLocation getModelResource(UchihaRobeItem uchihaRobeItem) {
        // Geometry and animation share the uchiharobearmor base name while the texture is named
        // uchiharobetexture, so the three names do not come from one stem.
        return new ResourceLocation("ninshuorigins", "geo/armor/uchiharobearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(UchihaRobeItem uchihaRobeItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/uchiharobetexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(UchihaRobeItem uchihaRobeItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/uchiharobearmor.animation.json");
    }
}
