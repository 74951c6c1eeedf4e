/*
 * Gives GeckoLib constant geometry, texture and animation locations for KukuoEntity, ignoring the
 * entity passed in, so all instances share the same assets.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.kukuo;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.KukuoEntity;

import software.bernie.geckolib.model.GeoModel;

public class KukuoModel extends GeoModel<KukuoEntity> {
    @Override
    public ResourceLocation getModelResource(KukuoEntity object) {
        // The geometry and animation files are named kokuo and the texture gobi.png, not kukuo, so
        // these strings must match the asset file names exactly.
        return new ResourceLocation("ninshuorigins", "geo/entity/beasts/kokuo.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KukuoEntity object) {
        return new ResourceLocation("ninshuorigins", "textures/entity/beasts/gobi.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KukuoEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/beasts/kokuo.json");
    }
}
