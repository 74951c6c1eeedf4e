/*
 * Resolves MarrowReaverItem's GeckoLib geometry, texture and animation to fixed ninshuorigins
 * resources. The item argument is unused, so every instance shares the same files.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.marrowreaver;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.MarrowReaverItem;

import software.bernie.geckolib.model.GeoModel;

public class MarrowReaverModel extends GeoModel<MarrowReaverItem> {
    @Override
    public ResourceLocation getModelResource(MarrowReaverItem marrowReaverItem) {
        // Asset names use the underscored form marrow_reaver, unlike the package name, so the geo,
        // texture and animation files must be named that way.
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/marrow_reaver.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MarrowReaverItem marrowReaverItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/marrow_reaver/marrow_reaver.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MarrowReaverItem marrowReaverItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/marrow_reaver.animation.json");
    }
}
