/*
 * Supplies the GeckoLib assets for NinshuArmor as drawn by DojutsuArmorRenderer: the eyes
 * geometry, paired with an animation and a texture whose paths sit under the cloak and forms
 * directories. Each getter ignores the armor instance and returns a freshly built location.
 */
package net.lannedor.ninshuorigins.client.item.geo.test;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import software.bernie.geckolib.model.GeoModel;

public class DojutsuArmorModel extends GeoModel<NinshuArmor> {
    @Override
    public ResourceLocation getAnimationResource(NinshuArmor animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/redtailcloak.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(NinshuArmor animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/player/eyes.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NinshuArmor animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/geo/forms/firstformcloak.png");

    }
}
