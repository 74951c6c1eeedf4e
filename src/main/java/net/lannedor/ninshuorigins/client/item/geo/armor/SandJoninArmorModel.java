/*
 * Gives GeckoLib the Sand jonin armor's geometry, texture and animation locations under
 * "ninshuorigins"; SandJoninArmorRenderer builds its model from this class and adds per-slot bone
 * visibility.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SandJoninArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class SandJoninArmorModel extends GeoModel<SandJoninArmorItem> {
    @Override
    public ResourceLocation getModelResource(SandJoninArmorItem sandJoninArmorItem) {
        // The item argument is never read, so every stack resolves to these same constant asset
        // paths.
        return new ResourceLocation("ninshuorigins", "geo/armor/sandjoninarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SandJoninArmorItem sandJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/sandjoninarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SandJoninArmorItem sandJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/sandjoninarmor.json");
    }
}
