/*
 * Maps the Obito war armor item to its GeckoLib geometry, texture and animation assets in the
 * "ninshuorigins" namespace; ObitoWarArmorRenderer hands an instance of this model to
 * GeoArmorRenderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ObitoWarArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class ObitoWarArmorModel extends GeoModel<ObitoWarArmorItem> {
    @Override
    public ResourceLocation getModelResource(ObitoWarArmorItem obitoWarArmorItem) {
        // The item argument is never read, so every stack of this armor resolves to the same three
        // assets.
        return new ResourceLocation("ninshuorigins", "geo/armor/obitowararmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ObitoWarArmorItem obitoWarArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/obitowararmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ObitoWarArmorItem obitoWarArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/obitowararmor.json");
    }
}
