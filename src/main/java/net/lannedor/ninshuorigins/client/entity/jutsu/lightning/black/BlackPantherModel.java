/*
 * Points GeckoLib at the black panther assets for LightningPanther entities. The three getters
 * return constant paths whatever entity they receive, and their declaration order has no effect.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.lightning.black;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningPanther;

import software.bernie.geckolib.model.GeoModel;

public class BlackPantherModel extends GeoModel<LightningPanther>{

    /**
     * The animation file shares the blackpanther stem with the geo file; the texture sits in its
     * own blackpanther folder.
     */
    @Override
    public ResourceLocation getAnimationResource(LightningPanther lightningPanther) {
        return new ResourceLocation("ninshuorigins",
                "animations/entity/jutsu/lightning/blackpanther.animation.json");
    }
    @Override
    public ResourceLocation getModelResource(LightningPanther lightningPanther) {
        return new ResourceLocation("ninshuorigins","geo/entity/jutsu/lightning/blackpanther.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(LightningPanther lightningPanther) {
        return new ResourceLocation("ninshuorigins","textures/jutsu/blackpanther/texture.png");
    }
}
