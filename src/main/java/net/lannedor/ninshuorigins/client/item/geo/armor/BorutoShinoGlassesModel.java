/*
 * Supplies fixed GeckoLib resource locations for BorutoShinoGlasses. The item argument is unused,
 * so one set of geometry, texture and animation files serves every instance.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.BorutoShinoGlasses;

import software.bernie.geckolib.model.GeoModel;

public class BorutoShinoGlassesModel extends GeoModel<BorutoShinoGlasses> {
    @Override
    public ResourceLocation getModelResource(BorutoShinoGlasses borutoShinoGlasses) {
        return new ResourceLocation("ninshuorigins","geo/armor/borutoshinoglasses.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BorutoShinoGlasses borutoShinoGlasses) {
        return new ResourceLocation("ninshuorigins","textures/armor/borutoshinoglasses.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BorutoShinoGlasses borutoShinoGlasses) {
        return new ResourceLocation("ninshuorigins","animations/item/armor/borutoshinoglasses.animation.json");
    }
}
