/*
 * Maps the lighter item to its GeckoLib geometry, texture and animation in the ninshuorigins
 * namespace. All three paths are fixed, so each lighter instance uses identical assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.asumalighter;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.asumalighter.AsumaLighter;

import software.bernie.geckolib.model.GeoModel;

public class AsumaLighterModel extends GeoModel<AsumaLighter> {


    public ResourceLocation getModelResource(AsumaLighter object) {
        return new ResourceLocation("ninshuorigins", "geo/item/asumalighter/asumalighter.geo.json");
    }


    public ResourceLocation getTextureResource(AsumaLighter object) {
        return new ResourceLocation("ninshuorigins", "textures/item" + "/asumalighter" + "/texture.png");
    }


    public ResourceLocation getAnimationResource(AsumaLighter object) {
        // Joined, this is animations/item/asumalighter.animation.json, a file beside the item
        // folder rather than inside it.
        return new ResourceLocation("ninshuorigins", "animations/item" + "/asumalighter" + ".animation.json");
    }
}
