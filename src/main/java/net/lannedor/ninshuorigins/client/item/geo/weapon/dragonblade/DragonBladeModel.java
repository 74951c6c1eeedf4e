/*
 * Supplies GeckoLib with the dragon blade's animation, geometry and texture locations by joining a
 * shared item name into three path patterns. For example, the model becomes
 * geo/item/weapon/dragonblade.geo.json and the texture becomes
 * textures/item/weapon/dragonblade/texture.png, and the item argument is ignored.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.dragonblade;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.DragonBladeItem;

import software.bernie.geckolib.model.GeoModel;

public class DragonBladeModel extends GeoModel<DragonBladeItem> {

    /**
     * Used as both the file stem and the texture folder name, so renaming the assets needs only
     * this value changed.
     */
    private static final String itemName = "dragonblade";
    @Override
    public ResourceLocation getAnimationResource(DragonBladeItem animatable) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/" + itemName + ".animation.json");
    }

    @Override
    public ResourceLocation getModelResource(DragonBladeItem animatable) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/" + itemName + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DragonBladeItem animatable) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/" + itemName + "/texture" + ".png");
    }
}
