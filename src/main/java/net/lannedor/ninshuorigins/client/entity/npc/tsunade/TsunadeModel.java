/*
 * Supplies GeckoLib with TsunadeEntity's resources: the geometry and animation paths are fixed,
 * while the texture is chosen on each lookup from the entity's m_21223_() value, so one entity can
 * change texture while it is alive.
 */
package net.lannedor.ninshuorigins.client.entity.npc.tsunade;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.npc.tsunade.TsunadeEntity;

import software.bernie.geckolib.model.GeoModel;

public class TsunadeModel extends GeoModel<TsunadeEntity> {

    public ResourceLocation getModelResource(TsunadeEntity object) {
        return new ResourceLocation("ninshuorigins", "geo/entity/npc/tsunade.geo.json");
    }

    public ResourceLocation getTextureResource(TsunadeEntity object) {
        // The bound is inclusive: a value of 50 selects coat.png, and anything above 50, such as
        // 50.5 or 51, selects nocoat.png.
        if (object.m_21223_() <= 50) {
            return new ResourceLocation("ninshuorigins", "textures/entity/npc/tsunade/coat.png");
        } else {
            return new ResourceLocation("ninshuorigins", "textures/entity/npc/tsunade/nocoat.png");
        }
    }

    public ResourceLocation getAnimationResource(TsunadeEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/npc/tsunade.animation.json");
    }
}
