/*
 * Supplies GeckoLib with fixed geometry, animation and texture locations in the ninshuorigins
 * namespace for drawing NinshuItem. Each getter ignores its argument, so every NinshuItem instance
 * resolves to the same three files.
 */
package net.lannedor.ninshuorigins.client.item.geo;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuItem;

import software.bernie.geckolib.model.GeoModel;

public class NinshuItemModel extends GeoModel<NinshuItem> {
    @Override
    public ResourceLocation getAnimationResource(NinshuItem object) {
        return new ResourceLocation("ninshuorigins","animations/item/armor/firsttailtransformation.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(NinshuItem object) {
        return new ResourceLocation("ninshuorigins","geo/item/armor/firsttailtransformation.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NinshuItem object) {
        // The texture lives under textures/item/geo, while the geometry and animation sit under
        // armor subfolders, so each path has to be kept in step with its own asset.
        return new ResourceLocation("ninshuorigins","textures/item/geo/tailtransformationtexture.png");
    }
}
