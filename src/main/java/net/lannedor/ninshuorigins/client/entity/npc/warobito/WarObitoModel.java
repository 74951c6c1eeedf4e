/*
 * Supplies GeckoLib with WarObitoEntity's resources: the geometry and animation paths are fixed,
 * and the texture is chosen on each lookup from the entity's m_21223_() value.
 */
package net.lannedor.ninshuorigins.client.entity.npc.warobito;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.npc.warobito.WarObitoEntity;

import software.bernie.geckolib.model.GeoModel;

public class WarObitoModel extends GeoModel<WarObitoEntity> {

    public ResourceLocation getModelResource(WarObitoEntity object) {
        return new ResourceLocation("ninshuorigins", "geo/entity/npc/warobito.geo.json");
    }

    public ResourceLocation getTextureResource(WarObitoEntity object) {
        // The bound is inclusive: a value of 40 picks texturemaskoff.png, and 41 or anything above
        // 40 picks texture.png.
        if(object.m_21223_() <= 40) return new ResourceLocation("ninshuorigins", "textures/entity/npc/warobito/texturemaskoff.png");
        else return new ResourceLocation("ninshuorigins", "textures/entity/npc/warobito/texture.png");
    }

    public ResourceLocation getAnimationResource(WarObitoEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/npc/warobito.animation.json");
    }
}
