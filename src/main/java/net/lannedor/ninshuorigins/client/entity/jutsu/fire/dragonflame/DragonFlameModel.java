/*
 * Gives GeckoLib the geometry, texture and animation locations used for every DragonFlame.
 * DragonFlameRenderer passes an instance of this model to its superclass. Each getter ignores the
 * entity passed in and returns a constant path.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.fire.dragonflame;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DragonFlame;

import software.bernie.geckolib.model.GeoModel;

public class DragonFlameModel extends GeoModel<DragonFlame> {
    @Override
    public ResourceLocation getModelResource(DragonFlame entity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/fire/dragonflame.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DragonFlame entity) {
        // The texture lives under textures/jutsu, not under an entity or fire folder.
        return new ResourceLocation("ninshuorigins", "textures/jutsu/dragonflame/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DragonFlame entity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/fire/dragonflame.animation.json");
    }
}
