/*
 * Points GeckoLib at the claw grapple's geometry, texture and animation files so the item can be
 * rendered and animated. All three getters return fixed paths under ninshuorigins and ignore the
 * item argument, so every claw grapple stack looks the same.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.clawgrapple;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ClawGrappleItem;

import software.bernie.geckolib.model.GeoModel;

public class ClawGrappleModel extends GeoModel<ClawGrappleItem> {
    @Override
    public ResourceLocation getModelResource(ClawGrappleItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/clawgrapple.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ClawGrappleItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/clawgrapple/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ClawGrappleItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/clawgrapple.animation.json");
    }
}
