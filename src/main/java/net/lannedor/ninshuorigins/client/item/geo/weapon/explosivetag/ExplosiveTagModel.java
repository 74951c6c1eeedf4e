/*
 * Gives GeckoLib the explosive tag's assets. The geometry and animation are fixed for every tag,
 * while the texture is taken from the variant of the item being drawn, so different variants share
 * a shape and animation but can look different.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.explosivetag;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TagItem;

import software.bernie.geckolib.model.GeoModel;

public class ExplosiveTagModel extends GeoModel<TagItem> {
    @Override
    public ResourceLocation getModelResource(TagItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/explosivetag.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TagItem animatable) {
        // The only getter here that reads its argument, asking the item's variant for the texture
        // it should show.
        return animatable.getVariant().getItemTexture();
    }

    @Override
    public ResourceLocation getAnimationResource(TagItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/explosivetag.animation.json");
    }
}
