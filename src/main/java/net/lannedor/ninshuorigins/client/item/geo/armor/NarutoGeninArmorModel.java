/*
 * Gives GeckoLib fixed locations for NarutoGeninArmorItem's geometry, texture and animation; all
 * three getters ignore the item and build a new ResourceLocation per call.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoGeninArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class NarutoGeninArmorModel extends GeoModel<NarutoGeninArmorItem> {

    @Override
    public ResourceLocation getModelResource(NarutoGeninArmorItem narutoGeninArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/narutogeninarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NarutoGeninArmorItem narutoGeninArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/narutogeninarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(NarutoGeninArmorItem narutoGeninArmorItem) {
        // The animation file lives under animations/item/armor, while geometry and texture omit
        // the item segment, so moving assets must keep these three paths in step.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/narutogeninarmor.animation.json");
    }
}
