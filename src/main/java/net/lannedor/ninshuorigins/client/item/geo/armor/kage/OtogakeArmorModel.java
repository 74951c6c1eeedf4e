/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the Otogake armor under
 * the ninshuorigins namespace; each getter ignores its animatable argument.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.OtogakeArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class OtogakeArmorModel extends GeoModel<OtogakeArmorItem> {
    @Override
    public ResourceLocation getModelResource(OtogakeArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/otogakearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OtogakeArmorItem animatable) {
        // Unlike the other models here, the texture ends in "armortexture.png" and the animation
        // file below lacks the ".animation" suffix, so the asset files must carry exactly these
        // names.
        return new ResourceLocation("ninshuorigins", "textures/armor/otogakearmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OtogakeArmorItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/otogakearmor.json");
    }
}
