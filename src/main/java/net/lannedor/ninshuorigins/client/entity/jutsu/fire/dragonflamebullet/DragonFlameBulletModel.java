/*
 * Gives GeckoLib the geometry, texture and animation locations used for every
 * DragonFlameBulletEntity, and DragonFlameBulletRenderer builds on it. The files are named
 * firedragonflamebullet rather than after the class, so a rename must keep those exact paths. Each
 * getter ignores its argument.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.fire.dragonflamebullet;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.DragonFlameBulletEntity;

import software.bernie.geckolib.model.GeoModel;

public class DragonFlameBulletModel extends GeoModel<DragonFlameBulletEntity> {
    @Override
    public ResourceLocation getModelResource(DragonFlameBulletEntity entity) {
        return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/fire/firedragonflamebullet.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DragonFlameBulletEntity entity) {
        // The texture folder is firedragonflamebullet, matching the geometry and animation file
        // names.
        return new ResourceLocation("ninshuorigins", "textures/jutsu/firedragonflamebullet/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DragonFlameBulletEntity entity) {
        return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/fire/firedragonflamebullet.animation.json");
    }
}
