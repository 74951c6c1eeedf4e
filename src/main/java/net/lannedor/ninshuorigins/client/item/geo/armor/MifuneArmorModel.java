/*
 * Points GeckoLib at the Mifune armor's geometry, texture and animation under
 * assets/ninshuorigins; each getter ignores its argument and returns a constant path.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MifuneArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class MifuneArmorModel extends GeoModel<MifuneArmorItem> {

    @Override
    public ResourceLocation getModelResource(MifuneArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/mifunearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MifuneArmorItem armorItem) {
        // The path is relative to the namespace root, so the PNG must sit at
        // assets/ninshuorigins/textures/armor/mifunearmortexture.png.
        return new ResourceLocation("ninshuorigins", "textures/armor/mifunearmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MifuneArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/mifunearmor.animation.json");
    }
}
