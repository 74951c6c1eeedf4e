/*
 * Points GeckoLib at the geometry, texture and animation files used to draw
 * EarthMausoleumDumplingEntity. EarthMausoleumDumplingRenderer builds one of these models for
 * itself.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.earth;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthMausoleumDumplingEntity;

import software.bernie.geckolib.model.GeoModel;

public class EarthMausoleumDumplingModel extends GeoModel<EarthMausoleumDumplingEntity> {

    @Override
    public ResourceLocation getModelResource(EarthMausoleumDumplingEntity EarthMausoleumDumpling) {
        return new ResourceLocation("ninshuorigins","geo/entity/jutsu/earth/earthmausoleumdumpling.geo.json");
    }

    /**
     * The texture is under textures/jutsu/earthmausoleumdumpling, while the geometry and animation
     * are under the entity/jutsu/earth folders. None of the getters reads its entity argument, so
     * all instances share these files.
     */
    @Override
    public ResourceLocation getTextureResource(EarthMausoleumDumplingEntity EarthMausoleumDumpling) {
        return new ResourceLocation("ninshuorigins","textures/jutsu/earthmausoleumdumpling/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(EarthMausoleumDumplingEntity EarthMausoleumDumpling) {
        return new ResourceLocation("ninshuorigins","animations/entity/jutsu/earth/earthmausoleumdumpling.animation.json");
    }

}
