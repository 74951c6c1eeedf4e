/*
 * Supplies GeckoLib with the geometry, texture and animation files for ChomeiEntity, each as a
 * fixed ResourceLocation in the ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.entity.beasts.chomei;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.beasts.ChomeiEntity;

import software.bernie.geckolib.model.GeoModel;

public class ChomeiModel extends GeoModel<ChomeiEntity> {

    @Override
    public ResourceLocation getModelResource(ChomeiEntity chomeiEntity) {
        // The entity argument is never read, so every ChomeiEntity shares the same geometry,
        // texture and animation files.
        return new ResourceLocation("ninshuorigins", "geo/entity/beasts/chomei.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ChomeiEntity chomeiEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/beasts/chomei.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ChomeiEntity chomeiEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/beasts/chomei.json");
    }
}
