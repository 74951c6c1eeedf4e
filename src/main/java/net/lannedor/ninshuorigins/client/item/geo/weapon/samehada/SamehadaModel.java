/*
 * Gives every SamehadaItem the same fixed GeckoLib geometry, texture and animation paths under the
 * ninshuorigins namespace. The item argument is ignored, so all instances share one appearance.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.samehada;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.SamehadaItem;

import software.bernie.geckolib.model.GeoModel;

public class SamehadaModel extends GeoModel<SamehadaItem> {
    @Override
    public ResourceLocation getModelResource(SamehadaItem object) {
        // Paths are relative to the namespace's assets root, so this resolves under
        // assets/ninshuorigins/geo/item/weapon.
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/samehada.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SamehadaItem object) {
        // The texture sits in its own samehada subfolder, unlike the geometry file.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/samehada/samehadatexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SamehadaItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/samehada.animation.json");
    }
}
