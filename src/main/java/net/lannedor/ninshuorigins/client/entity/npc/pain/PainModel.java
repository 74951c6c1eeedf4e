/*
 * Supplies GeckoLib with PainEntity's resources: each of the three lookups returns one fixed
 * ninshuorigins path for geometry, texture or animation and ignores the entity passed in, so every
 * Pain instance shares one look and one animation file.
 */
package net.lannedor.ninshuorigins.client.entity.npc.pain;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.npc.pain.PainEntity;

import software.bernie.geckolib.model.GeoModel;

public class PainModel extends GeoModel<PainEntity> {

    public ResourceLocation getModelResource(PainEntity object) {
        return new ResourceLocation("ninshuorigins", "geo/entity/npc/pain.geo.json");
    }

    public ResourceLocation getTextureResource(PainEntity object) {
        return new ResourceLocation("ninshuorigins", "textures/entity/npc/pain/texture.png");
    }

    public ResourceLocation getAnimationResource(PainEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/npc/pain.animation.json");
    }
}
