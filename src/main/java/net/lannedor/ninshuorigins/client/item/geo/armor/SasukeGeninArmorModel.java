/*
 * Supplies the geometry, texture and animation locations that SasukeGeninArmorRenderer uses to
 * draw SasukeGeninArmorItem. Each getter builds a ResourceLocation from fixed paths and ignores
 * its item argument, so all instances share one set of assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SasukeGeninArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class SasukeGeninArmorModel extends GeoModel<SasukeGeninArmorItem> {

    @Override
    public ResourceLocation getModelResource(SasukeGeninArmorItem sasukeGeninArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/sasukegeninarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SasukeGeninArmorItem sasukeGeninArmorItem) {
        // The texture file name carries a "texture" suffix that the geometry and animation names
        // lack, so asset renames must keep this path in step.
        return new ResourceLocation("ninshuorigins", "textures/armor/sasukegeninarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SasukeGeninArmorItem sasukeGeninArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/sasukegeninarmor.animation.json");
    }
}
