/*
 * Resolves the Might Guy armor's GeckoLib geometry, texture and animation to fixed ninshuorigins
 * resource paths, the same for every MightGuyArmorItem instance, with a new ResourceLocation built
 * per call.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MightGuyArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class MightGuyModel extends GeoModel<MightGuyArmorItem> {

    @Override
    public ResourceLocation getModelResource(MightGuyArmorItem mightGuyArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/mightguyarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MightGuyArmorItem mightGuyArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/mightguyarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MightGuyArmorItem mightGuyArmorItem) {
        // Resolves to assets/ninshuorigins/animations/item/armor/mightguyarmor.json; the literal
        // must match the shipped file name exactly.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/mightguyarmor.json");
    }
}
