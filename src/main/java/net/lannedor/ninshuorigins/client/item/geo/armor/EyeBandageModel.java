/*
 * Supplies GeckoLib with the eye bandage's geometry, texture and animation files.
 * EyeBandageArmorRenderer builds this model and reads these paths from it.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.EyeBandageItem;

import software.bernie.geckolib.model.GeoModel;

public class EyeBandageModel extends GeoModel<EyeBandageItem> {

    /**
     * The three paths are built once as constants. Each getter therefore returns the same
     * ResourceLocation instance on every call and ignores the animatable passed in.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("ninshuorigins", "geo/armor/eye_bandage.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("ninshuorigins", "textures/armor/eye_bandage.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("ninshuorigins", "animations/item/armor/eye_bandage.animation.json");

    @Override
    public ResourceLocation getModelResource(EyeBandageItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(EyeBandageItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(EyeBandageItem animatable) {
        return ANIMATION;
    }
}
