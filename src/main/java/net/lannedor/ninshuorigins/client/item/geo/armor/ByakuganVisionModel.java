/*
 * Supplies GeckoLib resources for ByakuganVisionArmor: chakra-point geometry and texture, paired
 * with an animation file borrowed from the fox baryon armor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ByakuganVisionArmor;

import software.bernie.geckolib.model.GeoModel;

public class ByakuganVisionModel extends GeoModel<ByakuganVisionArmor> {
    @Override
    public ResourceLocation getModelResource(ByakuganVisionArmor byakuganVisionArmor) {
        return new ResourceLocation("ninshuorigins","geo/armor/byakugan_chakra_points.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ByakuganVisionArmor byakuganVisionArmor) {
        return new ResourceLocation("ninshuorigins","textures/armor/byakugan_chakra_points.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ByakuganVisionArmor byakuganVisionArmor) {
        // This is the same fox_barion animation that BaryonArmorModel returns, so its bone names
        // must suit both geometries.
        return new ResourceLocation("ninshuorigins","animations/item/armor/fox_barion.animation.json");
    }
}
