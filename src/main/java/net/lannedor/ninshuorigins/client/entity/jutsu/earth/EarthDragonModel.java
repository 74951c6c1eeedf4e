/*
 * Points GeckoLib at the geometry, texture and animation files used to draw EarthDragonEntity, all
 * fixed paths in the ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.earth;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthDragonEntity;

import software.bernie.geckolib.model.GeoModel;

public class EarthDragonModel extends GeoModel<EarthDragonEntity> {

    /**
     * None of the getters reads its entity argument. The texture is under
     * textures/jutsu/earthdragon, while the geometry and animation are under the
     * entity/jutsu/earth folders.
     */
    @Override
    public ResourceLocation getModelResource(EarthDragonEntity EarthDragon) {
        return new ResourceLocation("ninshuorigins","geo/entity/jutsu/earth/earthdragon.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(EarthDragonEntity EarthDragon) {
        return new ResourceLocation("ninshuorigins","textures/jutsu/earthdragon/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(EarthDragonEntity EarthDragon) {
        return new ResourceLocation("ninshuorigins","animations/entity/jutsu/earth/earthdragon.animation.json");
    }

}
