/*
 * Supplies GeckoLib with fixed resource paths for MichaelMyersItem; the item argument is ignored,
 * so every stack renders with the same geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MichaelMyersItem;

import software.bernie.geckolib.model.GeoModel;

public class MichaelMyersModel extends GeoModel<MichaelMyersItem> {
    @Override
    public ResourceLocation getModelResource(MichaelMyersItem michaelMyersItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/michaelmyersarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MichaelMyersItem michaelMyersItem) {
        // The texture file name differs from the base name shared by the geometry and animation
        // files, so renaming assets means updating each path separately.
        return new ResourceLocation("ninshuorigins", "textures/armor/michaelmyersfittexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MichaelMyersItem michaelMyersItem) {
        return  new ResourceLocation("ninshuorigins", "animations/item/armor/michaelmyersarmor.animation.json");
    }
}
