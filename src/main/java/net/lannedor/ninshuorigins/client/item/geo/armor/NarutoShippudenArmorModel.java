/*
 * Maps NarutoShippudenArmorItem to fixed GeckoLib asset paths in the ninshuorigins namespace; none
 * of the three getters reads the item, so all instances share geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoShippudenArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class NarutoShippudenArmorModel extends GeoModel<NarutoShippudenArmorItem> {

    @Override
    public ResourceLocation getModelResource(NarutoShippudenArmorItem narutoShippudenArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/narutoshippudenarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NarutoShippudenArmorItem narutoShippudenArmorItem) {
        return  new ResourceLocation("ninshuorigins", "textures/armor/narutoshippudenarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(NarutoShippudenArmorItem narutoShippudenArmorItem) {
        // Resolves to assets/ninshuorigins/animations/item/armor/narutoshippudenarmor.json, which
        // shares the geometry file's base name but has a plain .json extension.
        return  new ResourceLocation("ninshuorigins", "animations/item/armor/narutoshippudenarmor.json");
    }
}
