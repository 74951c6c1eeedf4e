/*
 * Resolves GeckoLib asset locations for any BasicGeoPassiveItem in the ninshuorigins namespace. It
 * builds the geometry and texture paths from the item's resource name, so one model class serves
 * many items, while every item shares a single animation file.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.passive;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BasicGeoPassiveItem;

import software.bernie.geckolib.model.GeoModel;

public class BasicGeoPassiveItemModel extends GeoModel<BasicGeoPassiveItem> {
    @Override
    public ResourceLocation getModelResource(BasicGeoPassiveItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/" + object.getResourceName() + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BasicGeoPassiveItem object) {
        String itemName = object.getResourceName();
        // A resource name of kunai gives textures/item/weapon/kunai/kunaitexture.png, with the
        // name joined straight to "texture". The name must use only characters a ResourceLocation
        // path accepts, or construction throws.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/" + itemName + "/" + itemName + "texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BasicGeoPassiveItem object) {
        // Fixed path: every passive item plays the same animation set, whatever its resource name.
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/basic_weapon.animation.json");
    }
}
