/*
 * Points GeckoLib at the Orochimaru armor's geometry, texture and animation files in the
 * "ninshuorigins" namespace; OrochimaruArmorRenderer wraps an instance of this model.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.OrochimaruArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class OrochimaruArmorModel extends GeoModel<OrochimaruArmorItem> {
    @Override
    public ResourceLocation getModelResource(OrochimaruArmorItem orochimaruArmorItem) {
        // The passed item is unused, so all stacks look alike; a new ResourceLocation object is
        // created on every call rather than cached.
        return new ResourceLocation("ninshuorigins", "geo/armor/orochimaruarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OrochimaruArmorItem orochimaruArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/orochimaruarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OrochimaruArmorItem orochimaruArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/orochimaruarmor.animation.json");
    }
}
