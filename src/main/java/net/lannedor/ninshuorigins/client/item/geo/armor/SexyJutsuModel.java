/*
 * Maps SexyJutsuItem to its GeckoLib assets in the "ninshuorigins" namespace, ignoring the item
 * argument in every getter. The geometry and animation share the base name sexyclone, while the
 * texture is named sexynojutsu, so renames must update each path separately.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SexyJutsuItem;

import software.bernie.geckolib.model.GeoModel;

public class SexyJutsuModel extends GeoModel<SexyJutsuItem> {
    @Override
    public ResourceLocation getModelResource(SexyJutsuItem sexyJutsuItem) {
        return new ResourceLocation("ninshuorigins", "geo/armor/sexyclone.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SexyJutsuItem sexyJutsuItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/sexynojutsu.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SexyJutsuItem sexyJutsuItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/sexyclone.animation.json");
    }
}
