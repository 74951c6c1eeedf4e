/*
 * Maps the base headwrap item to GeckoLib files. It shares the geometry and animation with
 * HeadwrapArmorModel and supplies its own base texture.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HeadwrapBaseArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class HeadwrapBaseArmorModel extends GeoModel<HeadwrapBaseArmorItem> {
    @Override
    public ResourceLocation getModelResource(HeadwrapBaseArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/headwrap.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HeadwrapBaseArmorItem armorItem) {
        // The only path that differs from HeadwrapArmorModel. Both headwraps share one geometry
        // and one animation.
        return new ResourceLocation("ninshuorigins", "textures/armor/headwrapbasetexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HeadwrapBaseArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/headwrap.animation.json");
    }
}
