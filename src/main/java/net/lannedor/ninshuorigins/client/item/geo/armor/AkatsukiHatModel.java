/*
 * Tells GeckoLib which geometry, texture and animation files to use for AkatsukiHatItem. The same
 * three locations are returned whatever item instance is passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.AkatsukiHatItem;

import software.bernie.geckolib.model.GeoModel;

public class AkatsukiHatModel extends GeoModel<AkatsukiHatItem> {

    @Override
    public ResourceLocation getModelResource(AkatsukiHatItem akatsukiHatItem) {
        return new ResourceLocation("ninshuorigins","geo/armor/akatsukihat.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AkatsukiHatItem akatsukiHatItem) {
        return new ResourceLocation("ninshuorigins","textures/armor/akatsukihattexture.png");

    }

    @Override
    public ResourceLocation getAnimationResource(AkatsukiHatItem akatsukiHatItem) {
        // Unlike most animation paths here, this file name has no .animation infix, so the asset
        // must be named exactly akatsukihat.json.
        return new ResourceLocation("ninshuorigins","animations/item/armor/akatsukihat.json");
    }
}
