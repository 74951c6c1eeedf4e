/*
 * Supplies fixed GeckoLib resource locations for BaryonArmorItem. The geometry and animation files
 * are spelled barion, while the texture is spelled baryon.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.BaryonArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class BaryonArmorModel extends GeoModel<BaryonArmorItem> {
    @Override
    public ResourceLocation getModelResource(BaryonArmorItem baryonArmorItem) {
        return new ResourceLocation("ninshuorigins","geo/armor/fox_barion.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BaryonArmorItem baryonArmorItem) {
        return new ResourceLocation("ninshuorigins","textures/armor/fox_baryon.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BaryonArmorItem baryonArmorItem) {
        // ByakuganVisionModel returns this same animation file, so edits to it affect both armors.
        return new ResourceLocation("ninshuorigins","animations/item/armor/fox_barion.animation.json");
    }
}
