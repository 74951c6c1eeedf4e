/*
 * Points GeckoLib at the geometry, texture and animation files used to draw BoneBulletEntity.
 * BoneBulletRenderer builds one of these models for itself.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.bones;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.bone.BoneBulletEntity;

import software.bernie.geckolib.model.GeoModel;

public class BoneBulletModel extends GeoModel<BoneBulletEntity> {

    @Override
    public ResourceLocation getModelResource(BoneBulletEntity bonebullet) {
        return new ResourceLocation("ninshuorigins","geo/entity/jutsu/bone/bonebullet.geo.json");
    }

    /**
     * The texture sits under textures/jutsu/bonebullet instead of the entity/jutsu/bone folders
     * that the geometry and animation use. Every instance gets the same file.
     */
    @Override
    public ResourceLocation getTextureResource(BoneBulletEntity bonebullet) {
        return new ResourceLocation("ninshuorigins","textures/jutsu/bonebullet/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BoneBulletEntity bonebullet) {
        return new ResourceLocation("ninshuorigins","animations/entity/jutsu/bone/bonebullet.animation.json");
    }

}
