/*
 * Tells GeckoLib where the demonic flute's geometry, texture and animation files are in the
 * ninshuorigins namespace. Each getter returns a fixed path and ignores the item argument, so
 * every flute stack draws and animates the same way.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.demonflute;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.DemonicFluteItem;

import software.bernie.geckolib.model.GeoModel;

public class DemonicFluteModel extends GeoModel<DemonicFluteItem> {
    @Override
    public ResourceLocation getModelResource(DemonicFluteItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/demonicflute.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DemonicFluteItem object) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/demonicflute/texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DemonicFluteItem animatable) {
        // Resolves to animations/item/weapon/demonicflute.json, with no ".animation" part before
        // the extension.
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/demonicflute.json");
    }
}
