/*
 * Gives GeckoLib fixed paths for the Kibablade's geometry, texture and animation in the
 * ninshuorigins namespace; the result never depends on the item passed in, and the renderer in
 * this package builds this model in its constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.kibablade;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KibabladeItem;

import software.bernie.geckolib.model.GeoModel;

public class KibabladeModel extends GeoModel<KibabladeItem> {
    @Override
    public ResourceLocation getModelResource(KibabladeItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/kibablade.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KibabladeItem object) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/kibablade/kibabladetexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(KibabladeItem object) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/kibablade.json");
    }
}
