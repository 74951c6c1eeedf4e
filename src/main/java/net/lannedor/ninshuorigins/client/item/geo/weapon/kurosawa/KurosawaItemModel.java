/*
 * Points GeckoLib at fixed geometry, texture and animation files for KurosawaItem under the
 * ninshuorigins namespace, returning the same locations whatever item instance is passed.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.kurosawa;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KurosawaItem;

import software.bernie.geckolib.model.GeoModel;

public class KurosawaItemModel extends GeoModel<KurosawaItem> {
    @Override
    public ResourceLocation getModelResource(KurosawaItem kurosawaItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/kurosawa.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KurosawaItem kurosawaItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/kurosawa/" + "texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KurosawaItem kurosawaItem) {
        // The animation file name has no .animation infix, so the asset on disk must be named
        // kurosawa.json.
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/kurosawa.json");
    }
}
