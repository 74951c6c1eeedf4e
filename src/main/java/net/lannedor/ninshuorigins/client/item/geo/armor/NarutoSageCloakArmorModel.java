/*
 * Points GeckoLib at the sage cloak's geometry, texture and animation for
 * NarutoSageCloakArmorItem; the paths are constants, so every item instance renders the same way.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoSageCloakArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class NarutoSageCloakArmorModel extends GeoModel<NarutoSageCloakArmorItem> {

    @Override
    public ResourceLocation getModelResource(NarutoSageCloakArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/narutotoadsagecloak.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NarutoSageCloakArmorItem armorItem) {
        // The texture uses the narutosagecloak base name while geometry and animation use
        // narutotoadsagecloak, so each path must be kept in step with its own file.
        return new ResourceLocation("ninshuorigins", "textures/armor/narutosagecloaktexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(NarutoSageCloakArmorItem armorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/narutotoadsagecloak.animation.json");
    }
}
