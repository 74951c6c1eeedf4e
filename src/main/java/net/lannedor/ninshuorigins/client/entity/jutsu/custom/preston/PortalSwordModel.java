/*
 * Points GeckoLib at the fixed geometry, texture and animation files used to draw
 * PortalSwordEntity; each method ignores the entity passed in, so all instances share the same
 * three assets.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.custom.preston;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.custom.PortalSwordEntity;

import software.bernie.geckolib.model.GeoModel;

public class PortalSwordModel extends GeoModel<PortalSwordEntity> {
    @Override
    public ResourceLocation getModelResource(PortalSwordEntity portalSwordEntity) {
        return new ResourceLocation("ninshuorigins",
                "geo/entity/jutsu/preston/prestonspear.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PortalSwordEntity portalSwordEntity) {
        // The texture sits under textures/entity/preston without the jutsu folder that the
        // geometry and animation paths use, so moved files must keep this split.
        return new ResourceLocation("ninshuorigins",
                "textures/entity/preston/animatedspear.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PortalSwordEntity portalSwordEntity) {

        return new ResourceLocation("ninshuorigins",
                "animations/entity/jutsu/preston/spear.animation.json");
    }

}
