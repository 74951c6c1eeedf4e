/*
 * Supplies GeckoLib with the geometry, texture and animation locations for KunaiBladeItem,
 * building each one from the shared itemName under the ninshuorigins namespace. The item argument
 * is ignored, so every stack resolves to the same three assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.kunaiblade;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KunaiBladeItem;

import software.bernie.geckolib.model.GeoModel;

public class KunaiBladeModel extends GeoModel<KunaiBladeItem> {
    /**
     * Changing this value renames the animation, geometry and texture lookups together, including
     * the texture folder.
     */
    private static final String itemName = "kunaiblade";
    @Override
    public ResourceLocation getAnimationResource(KunaiBladeItem object) {
        return new ResourceLocation("ninshuorigins", "animations/item/weapon/" + itemName + ".animation.json");
    }

    @Override
    public ResourceLocation getModelResource(KunaiBladeItem object) {
        return new ResourceLocation("ninshuorigins", "geo/item/weapon/" + itemName + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(KunaiBladeItem object) {
        return new ResourceLocation("ninshuorigins", "textures/item/weapon/" + itemName + "/" + "texture.png");
    }
}
