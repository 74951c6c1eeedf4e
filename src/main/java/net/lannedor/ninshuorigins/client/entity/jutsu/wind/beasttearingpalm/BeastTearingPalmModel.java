/*
 * Points GeckoLib at the geometry, texture and animation files for BeastTearingPalm in the
 * ninshuorigins namespace. BeastTearingPalmRenderer builds one instance of this model in its
 * constructor, and the entity argument is never read, so all instances share these assets.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.wind.beasttearingpalm;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.BeastTearingPalm;

import software.bernie.geckolib.model.GeoModel;

public class BeastTearingPalmModel extends GeoModel<BeastTearingPalm> {
    @Override
    public ResourceLocation getModelResource(BeastTearingPalm beastTearingPalm) {
        return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/wind/beasttearinggalepalm.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BeastTearingPalm beastTearingPalm) {
        return new ResourceLocation("ninshuorigins", "textures/jutsu/beasttearingpalm/textsdwaure.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BeastTearingPalm beastTearingPalm) {
        return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/wind/beasttearinggalepalm.animation.json");
    }
}
