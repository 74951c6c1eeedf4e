/*
 * Maps SakuraOGArmorItem to its GeckoLib geometry, texture and animation assets under
 * "ninshuorigins"; SakuraOGArmorRenderer passes an instance of this model to GeoArmorRenderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SakuraOGArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class SakuraOGArmorModel extends GeoModel<SakuraOGArmorItem> {
    @Override
    public ResourceLocation getModelResource(SakuraOGArmorItem sakuraOGArmorItem) {
        // The item argument is ignored, so all stacks share these constant paths, which use the
        // sakuraarmor stem.
        return new ResourceLocation("ninshuorigins", "geo/armor/sakuraarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SakuraOGArmorItem sakuraOGArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/sakuraarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SakuraOGArmorItem sakuraOGArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/sakuraarmor.animation.json");
    }
}
