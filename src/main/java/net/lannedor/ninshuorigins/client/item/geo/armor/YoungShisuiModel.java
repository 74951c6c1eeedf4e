/*
 * Points GeckoLib at fixed youngshisui geometry, texture and animation for YoungShisuiItem,
 * whatever item is passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.YoungShisuiItem;

import software.bernie.geckolib.model.GeoModel;

public class YoungShisuiModel extends GeoModel<YoungShisuiItem> {
    @Override
    public ResourceLocation getModelResource(YoungShisuiItem item) {
        return new ResourceLocation("ninshuorigins", "geo/armor/youngshisui.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(YoungShisuiItem item) {
        return new ResourceLocation("ninshuorigins", "textures/armor/youngshisui.png");
    }

    @Override
    public ResourceLocation getAnimationResource(YoungShisuiItem item) {
        // The animation file name drops the .animation infix that the geometry path keeps, so the
        // asset must be named exactly youngshisui.json.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/youngshisui.json");
    }
}
