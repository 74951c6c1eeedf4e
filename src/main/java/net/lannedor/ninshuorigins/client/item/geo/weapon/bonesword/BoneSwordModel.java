/*
 * Gives GeckoLib fixed geometry, texture and animation locations for the bone sword item. The item
 * argument is ignored, so every instance is drawn with the same assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.bonesword;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BoneSwordItem;

import software.bernie.geckolib.model.GeoModel;

public class BoneSwordModel extends GeoModel<BoneSwordItem> {
    @Override
    public ResourceLocation getModelResource(BoneSwordItem boneSwordItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/bonesword.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BoneSwordItem boneSwordItem) {
        // The texture lives in a bonesword subfolder under the plain name texture.png.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/bonesword/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BoneSwordItem boneSwordItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/bonesword.animation.json");
    }
}
