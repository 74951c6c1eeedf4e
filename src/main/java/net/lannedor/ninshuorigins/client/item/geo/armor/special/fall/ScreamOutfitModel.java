/*
 * Tells GeckoLib where the scream outfit's geometry, texture and animation live in the
 * ninshuorigins namespace. Every getter returns a fixed path and ignores the item passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.special.fall;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ScreamOutfitItem;

import software.bernie.geckolib.model.GeoModel;

public class ScreamOutfitModel extends GeoModel<ScreamOutfitItem> {

    public ResourceLocation getModelResource(ScreamOutfitItem object) {
        return new ResourceLocation("ninshuorigins", "geo/armor/screamoutfit.geo.json");
    }

    public ResourceLocation getTextureResource(ScreamOutfitItem object) {
        return new ResourceLocation("ninshuorigins", "textures" + "/armor/" +"screamoutfittexture" + ".png");
    }

    public ResourceLocation getAnimationResource(ScreamOutfitItem object) {
        // Joined, this is animations/item/armor/screamoutfit.json, which sits under
        // animations/item rather than animations/armor.
        return new ResourceLocation("ninshuorigins", "animations/item" + "/armor/" +"screamoutfit" + ".json");
    }
}
