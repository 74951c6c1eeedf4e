/*
 * Supplies GeckoLib resources for KakashiEntity. Geometry and animation paths are fixed, but the
 * texture is chosen on every call from the entity's m_21223_ value, which gives three looks across
 * value bands.
 */
package net.lannedor.ninshuorigins.client.entity.npc.kakashi;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.npc.kakashi.KakashiEntity;

import software.bernie.geckolib.model.GeoModel;

public class KakashiModel extends GeoModel<KakashiEntity> {
    @Override
    public ResourceLocation getModelResource(KakashiEntity animatable) { return new ResourceLocation("ninshuorigins", "geo/entity/npc/kakashi.geo.json"); }

    @Override
    public ResourceLocation getTextureResource(KakashiEntity animatable) {
        // The value falls into one of three bands. Above 200 and below 400 gives kakashishar, and
        // 200 or less gives kakashims. Anything else, including 400 and up, falls to kakashi.png.
        // For example, 300 picks kakashishar, exactly 400 picks kakashi.png and exactly 200 picks
        // kakashims.
        float health = animatable.m_21223_();
        if (health < 400 && health > 200) {
            return new ResourceLocation("ninshuorigins", "textures/entity/npc/kakashi/kakashishar.png");
        } else if (health <= 200) {
            return new ResourceLocation("ninshuorigins", "textures/entity/npc/kakashi/kakashims.png");
        } else {
            return new ResourceLocation("ninshuorigins", "textures/entity/npc/kakashi/kakashi.png");
        }
    }

    @Override
    public ResourceLocation getAnimationResource(KakashiEntity animatable) { return new ResourceLocation("ninshuorigins", "animations/entity/npc/kakashi.animation.json"); }
}
