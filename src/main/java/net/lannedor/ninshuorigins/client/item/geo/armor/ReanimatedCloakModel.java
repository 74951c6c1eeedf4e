/*
 * Gives GeckoLib the reanimated cloak's geometry, texture and animation locations under
 * "ninshuorigins"; ReanimatedCloakRenderer hands an instance of this model to GeoArmorRenderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ReanimatedCloakArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class ReanimatedCloakModel extends GeoModel<ReanimatedCloakArmorItem> {
    @Override
    public ResourceLocation getModelResource(ReanimatedCloakArmorItem armorItem) {
        // Each getter ignores its ReanimatedCloakArmorItem argument, so every stack of the cloak
        // uses one fixed asset set; a new ResourceLocation is made per call.
        return new ResourceLocation("ninshuorigins", "geo/armor/reanimatedcloak.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ReanimatedCloakArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/reanimatedcloaktexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ReanimatedCloakArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/reanimatedcloak.animation.json");
    }
}
