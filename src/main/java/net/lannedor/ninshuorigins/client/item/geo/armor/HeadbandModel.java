/*
 * Gives GeckoLib the headband's files. Each headband item picks its own texture by appending its
 * village value to a fixed path, while the geometry and animation stay the same for all.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.HeadbandItem;

import software.bernie.geckolib.model.GeoModel;

public class HeadbandModel extends GeoModel<HeadbandItem> {
    @Override
    public ResourceLocation getModelResource(HeadbandItem headbandItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/headband.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HeadbandItem headbandItem) {

        // The getVillage() result is joined into the file name as text. For example, a value X
        // yields textures/armor/headband/headbandtextureX.png, so a matching image must exist for
        // every village value.
        return new ResourceLocation("ninshuorigins",
                "textures/armor/headband/headbandtexture" + headbandItem.getVillage() + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(HeadbandItem headbandItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/headbandarmor.json");
    }
}
