/*
 * Gives GeckoLib the Darui sword's animation, geometry and texture locations by joining one shared
 * item name into three fixed path patterns. For example, the texture becomes
 * textures/item/weapon/daruisword/normal.png. The item argument is ignored, so every stack uses
 * these same files.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.daruisword;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.DaruiSwordItem;

import software.bernie.geckolib.model.GeoModel;

public class DaruiSwordModel extends GeoModel<DaruiSwordItem> {

    /**
     * Used as the file stem in all three paths and as the texture folder name, so renaming the
     * assets needs only this value changed.
     */
    private static final String itemName = "daruisword";

    @Override
    public ResourceLocation getAnimationResource(DaruiSwordItem animatable) {
        // Builds animations/item/weapon/daruisword.json, with no ".animation" part before the
        // extension.
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/" + itemName + ".json");
    }

    @Override
    public ResourceLocation getModelResource(DaruiSwordItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/" + itemName + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DaruiSwordItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/" + itemName + "/normal" + ".png");
    }
}
