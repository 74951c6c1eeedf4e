/*
 * Gives SnowJoninArmorRenderer the geometry, texture and animation locations for
 * SnowJoninArmorItem. No getter reads its item argument, so all stacks share these assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SnowJoninArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class SnowJoninArmorModel extends GeoModel<SnowJoninArmorItem> {

    @Override
    public ResourceLocation getModelResource(SnowJoninArmorItem snowJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/snowjoninarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SnowJoninArmorItem snowJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/snowjoninarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SnowJoninArmorItem snowJoninArmorItem) {
        // This file name has no ".animation" part, so the asset must be named exactly
        // snowjoninarmor.json.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/snowjoninarmor.json");
    }
}
