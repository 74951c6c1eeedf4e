/*
 * Points GeckoLib at the geometry, texture and animation files used to draw KidaichuEntity.
 * KidaichuRenderer builds one of these models for itself.
 */
package net.lannedor.ninshuorigins.client.entity.bug;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.bug.KidaichuEntity;

import software.bernie.geckolib.model.GeoModel;

public class KidaichuModel extends GeoModel<KidaichuEntity> {

    /**
     * All three paths lead to files named aburamebug under the misc folders, not to names matching
     * this class, and none of them depends on the entity passed in.
     */
    @Override
    public ResourceLocation getModelResource(KidaichuEntity Kidaichu) {
        return new ResourceLocation("ninshuorigins","geo/entity/misc/aburamebug.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KidaichuEntity Kidaichu) {
        return new ResourceLocation("ninshuorigins","textures/entity/misc/aburamebug.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KidaichuEntity Kidaichu) {
        return new ResourceLocation("ninshuorigins","animations/entity/misc/aburamebug.animation.json");
    }

}
