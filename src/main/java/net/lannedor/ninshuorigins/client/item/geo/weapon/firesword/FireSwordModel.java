/*
 * Supplies GeckoLib with the geometry, texture and animation files for the fire sword item, all in
 * the "ninshuorigins" namespace. Each getter ignores its item argument and returns a fixed path,
 * so every stack of this item uses the same assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.firesword;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.FireSwordItem;

import software.bernie.geckolib.model.GeoModel;

public class FireSwordModel extends GeoModel<FireSwordItem> {

    @Override
    public ResourceLocation getModelResource(FireSwordItem fireSwordItem) {
        // The path is resolved inside the namespace's assets folder, so moving or renaming the
        // JSON file means changing this string as well.
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/firesword.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FireSwordItem fireSwordItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/firesword/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(FireSwordItem fireSwordItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/firesword.animation.json");
    }
}
