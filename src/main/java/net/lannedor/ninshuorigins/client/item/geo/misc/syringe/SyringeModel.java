/*
 * Names the syringe's GeckoLib geometry, texture and animation files. The texture given here is
 * always the filled image; SyringeRenderer overrides texture selection to switch between empty and
 * filled for each stack.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.syringe;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.dna.SyringeItem;

import software.bernie.geckolib.model.GeoModel;

public class SyringeModel extends GeoModel<SyringeItem> {
    @Override
    public ResourceLocation getModelResource(SyringeItem syringeItem) {
        return new ResourceLocation("ninshuorigins", "geo/item/items/syringe.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SyringeItem syringeItem) {
        return new ResourceLocation("ninshuorigins", "textures/item/misc/syringefull.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SyringeItem syringeItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/item/syringe.animation.json");
    }
}
