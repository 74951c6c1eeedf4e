/*
 * Returns fixed ninshuorigins paths for the Minato armor's GeckoLib geometry, texture and
 * animation; the MinatoArmor argument is ignored, so all instances look alike.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.MinatoArmor;

import software.bernie.geckolib.model.GeoModel;

public class MinatoArmorModel extends GeoModel<MinatoArmor> {
    @Override
    public ResourceLocation getModelResource(MinatoArmor animatable) {
        return new ResourceLocation("ninshuorigins", "geo/armor/minatokagearmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MinatoArmor animatable) {
        return new ResourceLocation("ninshuorigins", "textures/armor/minatokagearmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MinatoArmor animatable) {
        // The animation file uses the minatokage base name while geometry and texture add "armor",
        // so each path is kept in step with its file separately.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/minatokage.animation.json");
    }
}
