/*
 * Supplies fixed GeckoLib asset locations for every ScissorPinchersItem in the ninshuorigins
 * namespace, ignoring the instance passed in. All such items therefore render and animate
 * identically.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.scissorpinchers;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ScissorPinchersItem;

import software.bernie.geckolib.model.GeoModel;

public class ScissorPinchersModel extends GeoModel<ScissorPinchersItem> {
    @Override
    public ResourceLocation getModelResource(ScissorPinchersItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/scissorpinchers.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ScissorPinchersItem object) {
        // The file is the generic texture.png, so the scissorpinchers subfolder alone tells it
        // apart from other weapons' textures.
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/scissorpinchers/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ScissorPinchersItem object) {
        // This name has no .animation part, unlike the geometry file, so the asset must be stored
        // exactly as scissorpinchers.json.
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/scissorpinchers.json");
    }
}
