/*
 * Resolves GeckoLib resources for AnbuMaskItem, picking a texture per mask type and reusing the
 * anbuarmor animation file.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.AnbuMaskItem;

import software.bernie.geckolib.model.GeoModel;

public class AnbuMaskModel extends GeoModel<AnbuMaskItem> {
    @Override
    public ResourceLocation getModelResource(AnbuMaskItem anbuMaskItem) {
        return new ResourceLocation("ninshuorigins","geo/armor/anbumask.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AnbuMaskItem anbuMaskItem) {
        // Appends getAnbuTypeType() straight into the file name, so a result of 3 gives
        // textures/armor/anbumask3.png. A texture must exist for every value the item can return.
        return new ResourceLocation("ninshuorigins","textures/armor/anbumask"+anbuMaskItem.getAnbuTypeType()+".png");
    }

    @Override
    public ResourceLocation getAnimationResource(AnbuMaskItem anbuMaskItem) {
        return new ResourceLocation("ninshuorigins","animations/item/armor/anbuarmor.json");
    }
}
