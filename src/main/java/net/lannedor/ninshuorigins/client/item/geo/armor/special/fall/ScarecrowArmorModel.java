/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the scarecrow armor,
 * all in the ninshuorigins namespace. No getter reads the item passed in, so every scarecrow armor
 * item resolves to the same three assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.special.fall;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ScarecrowArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class ScarecrowArmorModel extends GeoModel<ScarecrowArmorItem> {

    public ResourceLocation getModelResource(ScarecrowArmorItem object) {
        return new ResourceLocation("ninshuorigins", "geo/armor/scarecrow.geo.json");
    }

    public ResourceLocation getTextureResource(ScarecrowArmorItem object) {
        // The pieces join into textures/armor/scarecrowarmortexture.png.
        return new ResourceLocation("ninshuorigins", "textures" + "/armor/" +"scarecrowarmortexture" + ".png");
    }

    public ResourceLocation getAnimationResource(ScarecrowArmorItem object) {
        return new ResourceLocation("ninshuorigins", "animations/item" + "/armor/" +"scarecrow" + ".json");
    }
}
