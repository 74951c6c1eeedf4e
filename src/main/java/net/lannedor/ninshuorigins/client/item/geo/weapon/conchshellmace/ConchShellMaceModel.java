/*
 * Lists the conch shell mace's GeckoLib assets: the geometry file, the texture and the animation
 * file, each under the ninshuorigins namespace. The item argument is never used, so every stack
 * gets the same look, and renaming any asset file means updating the matching path here.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.conchshellmace;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ConchShellMaceItem;

import software.bernie.geckolib.model.GeoModel;

public class ConchShellMaceModel extends GeoModel<ConchShellMaceItem> {
    @Override
    public ResourceLocation getModelResource(ConchShellMaceItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/conchshellmace.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ConchShellMaceItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/conchshellmace/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ConchShellMaceItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/conchshellmace.animation.json");
    }
}
