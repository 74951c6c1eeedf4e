/*
 * Maps the Rain jonin armor to its GeckoLib geometry, texture and animation assets under
 * "ninshuorigins"; RainJoninArmorRenderer passes an instance of this model to GeoArmorRenderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.RainJoninArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class RainJoninArmorModel extends GeoModel<RainJoninArmorItem> {
    @Override
    public ResourceLocation getModelResource(RainJoninArmorItem rainJoninArmorItem) {
        // The item argument is not read, so every stack resolves to these same constant paths; any
        // asset rename must be mirrored here.
        return new ResourceLocation("ninshuorigins", "geo/armor/rainjoninarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RainJoninArmorItem rainJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/rainjoninarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RainJoninArmorItem rainJoninArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/rainjoninarmor.json");
    }
}
