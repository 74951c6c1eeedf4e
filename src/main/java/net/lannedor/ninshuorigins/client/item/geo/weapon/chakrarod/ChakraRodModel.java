/*
 * Gives GeckoLib fixed geometry, texture and animation locations for the chakra rod item. The item
 * argument is ignored, so every chakra rod shares the same assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.chakrarod;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ChakraRodItem;

import software.bernie.geckolib.model.GeoModel;

public class ChakraRodModel extends GeoModel<ChakraRodItem> {
    @Override
    public ResourceLocation getModelResource(ChakraRodItem chakraRodItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/chakrarod.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ChakraRodItem chakraRodItem) {
        // Only the texture path uses a chakrarod subfolder; the geometry and animation files sit
        // directly under their weapon folders.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/chakrarod/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ChakraRodItem chakraRodItem) {
        return new ResourceLocation("ninshuorigins","animations/item/weapon/chakrarod.animation.json");
    }
}
