/*
 * Resolves the three GeckoLib resources for the Gamakichi entity: its geo model, its texture and
 * its animation file, all in the ninshuorigins namespace. None of the getters reads the entity, so
 * changing a path here changes it for all Gamakichi instances at once.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamakichi;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamakichiEntity;

import software.bernie.geckolib.model.GeoModel;

public class GamakichiModel extends GeoModel<GamakichiEntity> {

    @Override
    public ResourceLocation getModelResource(GamakichiEntity gamakichiEntity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/summons/gamakichi.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GamakichiEntity gamakichiEntity) {
        return new ResourceLocation("ninshuorigins", "textures/entity/summon/gamakichitexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GamakichiEntity gamakichiEntity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/summons/gamakichi.animation.json");
    }
}
