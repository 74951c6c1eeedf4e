/*
 * Supplies GeckoLib with WhiteZetsuEntity's resources: geometry, texture and animation each come
 * from one fixed ninshuorigins path, whatever the entity passed in, so all instances look the
 * same.
 */
package net.lannedor.ninshuorigins.client.entity.npc.whitezetsu;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.npc.whitezetsu.WhiteZetsuEntity;

import software.bernie.geckolib.model.GeoModel;

public class WhiteZetsuModel extends GeoModel<WhiteZetsuEntity> {

    public ResourceLocation getModelResource(WhiteZetsuEntity object) {
        return new ResourceLocation("ninshuorigins", "geo/entity/npc/whitezetsu.geo.json");
    }

    public ResourceLocation getTextureResource(WhiteZetsuEntity object) {
        return new ResourceLocation("ninshuorigins", "textures/entity/npc/whitezetsu/texture.png");
    }

    public ResourceLocation getAnimationResource(WhiteZetsuEntity animatable) {
        return new ResourceLocation("ninshuorigins", "animations/entity/npc/whitezetsu.animation.json");
    }
}
