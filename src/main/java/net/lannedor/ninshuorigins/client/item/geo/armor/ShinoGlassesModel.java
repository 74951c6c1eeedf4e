/*
 * Tells GeckoLib where the geometry, texture and animation for ShinoGlasses live, all under the
 * shinoglasses base name in the "ninshuorigins" namespace. The argument is never read, so every
 * pair renders identically.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShinoGlasses;

import software.bernie.geckolib.model.GeoModel;

public class ShinoGlassesModel extends GeoModel<ShinoGlasses> {

    @Override
    public ResourceLocation getModelResource(ShinoGlasses shinoGlasses) {
        return new ResourceLocation("ninshuorigins", "geo/armor/shinoglasses.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShinoGlasses shinoGlasses) {
        return new ResourceLocation("ninshuorigins", "textures/armor/shinoglasses.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShinoGlasses shinoGlasses) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/shinoglasses.animation.json");
    }
}
