/*
 * Gives GeckoLib constant asset locations for TsunadeArmorItem, so every instance draws the same
 * geometry, texture and animation from the ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.TsunadeArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class TsunadeArmorModel extends GeoModel<TsunadeArmorItem> {
    @Override
    public ResourceLocation getModelResource(TsunadeArmorItem tsunadeArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/tsunadearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TsunadeArmorItem tsunadeArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/tsunadearmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TsunadeArmorItem tsunadeArmorItem) {
        // The animation location uses the .animation.json suffix; GeckoLib loads exactly this
        // path, so the file name must match it.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/tsunadearmor.animation.json");
    }
}
