/*
 * Gives GeckoLib the geometry, texture and animation for NinshuArmor; unlike the other models
 * here, its geometry and texture sit under geo/item/armor and textures/item/geo.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import software.bernie.geckolib.model.GeoModel;

public class NinshuArmorModel extends GeoModel<NinshuArmor>{
    @Override
    public ResourceLocation getAnimationResource(NinshuArmor object) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/firsttailtransformation.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(NinshuArmor object) {
        // NinshuArmorRenderer looks up bipedHead, bipedBody and the limb bones by name in this
        // geometry, and its getters return null for any name the file lacks.
        return new ResourceLocation("ninshuorigins", "geo/item/armor/firsttailtransformation.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NinshuArmor object) {
        return new ResourceLocation("ninshuorigins", "textures/item/geo/tailtransformationtexture.png");
    }
}
