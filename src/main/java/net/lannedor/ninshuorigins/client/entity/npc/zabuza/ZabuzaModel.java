/*
 * Supplies GeckoLib with ZabuzaEntity's resources: geometry, texture and animation are fixed
 * ninshuorigins paths that do not depend on the entity passed to each lookup.
 */
package net.lannedor.ninshuorigins.client.entity.npc.zabuza;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.npc.zabuza.ZabuzaEntity;

import software.bernie.geckolib.model.GeoModel;

public class ZabuzaModel extends GeoModel<ZabuzaEntity> {

    public ResourceLocation getModelResource(ZabuzaEntity object) {
        return new ResourceLocation("ninshuorigins", "geo/entity/npc/zabuza.geo.json");
    }

    public ResourceLocation getTextureResource(ZabuzaEntity object) {
        return new ResourceLocation("ninshuorigins", "textures/entity/npc/zabuza/texture.png");
    }

    public ResourceLocation getAnimationResource(ZabuzaEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/npc/zabuza.animation.json");
    }
}
