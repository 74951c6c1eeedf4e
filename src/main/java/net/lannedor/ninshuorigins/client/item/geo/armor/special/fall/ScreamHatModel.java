/*
 * Gives GeckoLib the geometry, texture and animation locations for the scream hat in the
 * ninshuorigins namespace. The item argument is never read, so each hat instance uses the same
 * assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.special.fall;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ScreamHatItem;

import software.bernie.geckolib.model.GeoModel;

public class ScreamHatModel extends GeoModel<ScreamHatItem> {

    public ResourceLocation getModelResource(ScreamHatItem object) {
        return new ResourceLocation("ninshuorigins", "geo/armor/screammask.geo.json");
    }

    public ResourceLocation getTextureResource(ScreamHatItem object) {
        // Joined, this is textures/armor/screammasktexture.png, the same mask name used by the
        // model file.
        return new ResourceLocation("ninshuorigins", "textures" + "/armor/" +"screammasktexture" + ".png");
    }

    public ResourceLocation getAnimationResource(ScreamHatItem object) {
        return new ResourceLocation("ninshuorigins", "animations/item" + "/armor/" +"screammask" + ".json");
    }
}
