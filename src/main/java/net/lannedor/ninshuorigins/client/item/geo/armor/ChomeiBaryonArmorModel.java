/*
 * Returns fixed GeckoLib geometry, texture and animation locations for ChomeiBaryonArmorItem. All
 * three share the chomei_baryon base name, and the item argument is never read.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ChomeiBaryonArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class ChomeiBaryonArmorModel extends GeoModel<ChomeiBaryonArmorItem> {
    @Override
    public ResourceLocation getModelResource(ChomeiBaryonArmorItem chomeiBaryonArmorItem) {
        return new ResourceLocation("ninshuorigins","geo/armor/chomei_baryon.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ChomeiBaryonArmorItem chomeiBaryonArmorItem) {
        return new ResourceLocation("ninshuorigins","textures/armor/chomei_baryon.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ChomeiBaryonArmorItem chomeiBaryonArmorItem) {
        return new ResourceLocation("ninshuorigins","animations/item/armor/chomei_baryon.animation.json");
    }
}
