/*
 * Points GeckoLib at the samurai armor's geometry, texture and animation files in the
 * "ninshuorigins" namespace; SamuraiArmorRenderer wraps an instance of this model.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SamuraiArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class SamuraiArmorModel extends GeoModel<SamuraiArmorItem> {
    @Override
    public ResourceLocation getModelResource(SamuraiArmorItem samuraiArmorItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/samuraiarmor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SamuraiArmorItem samuraiArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/samuraiarmortexture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SamuraiArmorItem samuraiArmorItem) {
        // Unlike the geometry and texture, the animation file's stem is samurai rather than
        // samuraiarmor; the item argument is ignored throughout.
        return new ResourceLocation("ninshuorigins", "animations/item/armor/samurai.animation.json");
    }
}
