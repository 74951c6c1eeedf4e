/*
 * Points GeckoLib at the geometry, texture and animation files used to draw EarthVolcanoEntity,
 * all fixed paths in the ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.earth;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthVolcanoEntity;

import software.bernie.geckolib.model.GeoModel;

public class EarthVolcanoModel extends GeoModel<EarthVolcanoEntity> {

    @Override
    public ResourceLocation getModelResource(EarthVolcanoEntity earthVolcano) {
        return new ResourceLocation("ninshuorigins","geo/entity/jutsu/earth/volcano.geo.json");
    }

    /**
     * The texture is under textures/jutsu/volcano, while the geometry and animation are under the
     * entity/jutsu/earth folders. None of the getters reads its entity argument.
     */
    @Override
    public ResourceLocation getTextureResource(EarthVolcanoEntity earthVolcano) {
        return new ResourceLocation("ninshuorigins","textures/jutsu/volcano/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(EarthVolcanoEntity earthVolcano) {
        return new ResourceLocation("ninshuorigins","animations/entity/jutsu/earth/volcano.animation.json");
    }

}
