/*
 * Supplies GeckoLib with fixed geometry, texture and animation locations for TayuyaCM2Item; no
 * method reads its argument, so every instance shares the same three files.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.TayuyaCM2Item;

import software.bernie.geckolib.model.GeoModel;

public class TayuyaCM2Model extends GeoModel<TayuyaCM2Item> {
    @Override
    public ResourceLocation getModelResource(TayuyaCM2Item animatable) {
        // All three paths use the tayuyastwocm stem rather than the class name, so asset files
        // must be named after these paths.
        return new ResourceLocation("ninshuorigins", "geo/armor/tayuyastwocm.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TayuyaCM2Item animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/tayuyastwocm.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TayuyaCM2Item animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/tayuyastwocm.animation.json");
    }
}
