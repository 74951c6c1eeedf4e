/*
 * Points GeckoLib at the geometry, texture and animation for SoundArmorItem, all under the base
 * name soundfourarmor. Every getter ignores its argument.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SoundArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class SoundArmorModel extends GeoModel<SoundArmorItem> {
    @Override
    public ResourceLocation getModelResource(SoundArmorItem soundArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/soundfourarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SoundArmorItem soundArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/soundfourarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SoundArmorItem soundArmorItem) {
        // The animation file has no ".animation" part, so it must be named exactly
        // soundfourarmor.json.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/soundfourarmor.json");
    }
}
