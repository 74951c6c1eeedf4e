/*
 * Supplies the gourd's geometry, texture and animation files to GeckoLib. Both
 * GaarasGourdArmorRenderer and GaarasGourdItemRenderer build one of these, so the worn and held
 * forms load identical files.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.GaarasGourdItem;

import software.bernie.geckolib.model.GeoModel;

public class GaarasGourdModel extends GeoModel<GaarasGourdItem> {

    /**
     * Built once as constants, so every getter call returns the same instance whatever animatable
     * is passed, and the two renderers' models share them.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("ninshuorigins", "geo/armor/gaaras_gourd.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("ninshuorigins", "textures/armor/gaaras_gourd.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("ninshuorigins", "animations/item/armor/gaaras_gourd.animation.json");

    @Override
    public ResourceLocation getModelResource(GaarasGourdItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(GaarasGourdItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(GaarasGourdItem animatable) {
        return ANIMATION;
    }
}
