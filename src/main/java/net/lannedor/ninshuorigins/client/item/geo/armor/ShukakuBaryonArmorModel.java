/*
 * Maps ShukakuBaryonArmorItem to GeckoLib assets for ShukakuBaryonArmorRenderer. All three paths
 * use the base name baryonshukaku, with the words in the opposite order from the class name, and
 * each getter ignores its argument, so one asset set serves every stack.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShukakuBaryonArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class ShukakuBaryonArmorModel extends GeoModel<ShukakuBaryonArmorItem> {
    @Override
    public ResourceLocation getModelResource(ShukakuBaryonArmorItem shukakuBaryonArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/baryonshukaku.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShukakuBaryonArmorItem shukakuBaryonArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/baryonshukaku.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShukakuBaryonArmorItem shukakuBaryonArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/baryonshukaku.animation.json");
    }
}
