/*
 * Gives GeckoLib fixed paths for the frog wallet item's animation, geometry and texture files in
 * the ninshuorigins namespace.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.frogwallet;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.FrogWalletItem;

import software.bernie.geckolib.model.GeoModel;

public class FrogWalletModel extends GeoModel<FrogWalletItem> {
    @Override
    public ResourceLocation getAnimationResource(FrogWalletItem animatable) {
        // The animation and texture files use the name froggywallet, while the geometry file is
        // frogwallet, so a rename must match each path as it stands.
        return new ResourceLocation("ninshuorigins", "animations/item/item/froggywallet.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(FrogWalletItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/frogwallet.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FrogWalletItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/misc/froggywallettexture.png");
    }
}
