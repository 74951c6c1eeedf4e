/*
 * Resolves fixed GeckoLib assets for every ShurikenItem in the ninshuorigins namespace, without
 * reading the instance passed in. All shurikens therefore share one geometry, texture and
 * animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.shuriken;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ShurikenItem;

import software.bernie.geckolib.model.GeoModel;

public class ShurikenItemModel extends GeoModel<ShurikenItem> {
    @Override
    public ResourceLocation getModelResource(ShurikenItem object) {
        // The geometry file carries a weapon_ prefix, while the texture and animation files are
        // named plain shuriken.
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/weapon_shuriken.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShurikenItem object) {
        // The texture lives in a shuriken subfolder, with the file named after the weapon.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/shuriken/shuriken.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShurikenItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/shuriken.animation.json");
    }
}
