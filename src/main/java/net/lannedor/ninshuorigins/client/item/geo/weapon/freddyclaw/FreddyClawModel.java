/*
 * Tells GeckoLib where the claw item's geometry, texture and animation files are kept under the
 * "ninshuorigins" namespace. None of the getters reads its item argument, so each call returns the
 * same fixed location.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.freddyclaw;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.FreddyClawItem;

import software.bernie.geckolib.model.GeoModel;

public class FreddyClawModel extends GeoModel<FreddyClawItem> {
    @Override
    public ResourceLocation getModelResource(FreddyClawItem freddyClawItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/freddyclaw.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FreddyClawItem freddyClawItem) {
        // The path is split across two literals, and together they give
        // "textures/item/weapon/freddyclaw/freddyclawtexture.png".
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/freddyclaw/freddyclawtexture"
                + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(FreddyClawItem freddyClawItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/freddyclaw.json");
    }
}
