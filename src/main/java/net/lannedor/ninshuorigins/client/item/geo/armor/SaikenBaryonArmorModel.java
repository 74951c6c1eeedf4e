/*
 * Resolves the Saiken baryon armor to its GeckoLib geometry, texture and animation assets in the
 * "ninshuorigins" namespace; SaikenBaryonArmorRenderer supplies this model to GeoArmorRenderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.SaikenBaryonArmorItem;

import software.bernie.geckolib.model.GeoModel;

public class SaikenBaryonArmorModel extends GeoModel<SaikenBaryonArmorItem> {
    @Override
    public ResourceLocation getModelResource(SaikenBaryonArmorItem saikenBaryonArmorItem) {
        // The geometry stem is saiken_barion while texture and animation use saiken_baryon; each
        // string must match its asset file name exactly.
        return new ResourceLocation("ninshuorigins", "geo/armor/saiken_barion.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SaikenBaryonArmorItem saikenBaryonArmorItem) {
        return new ResourceLocation("ninshuorigins", "textures/armor/saiken_baryon.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SaikenBaryonArmorItem saikenBaryonArmorItem) {
        return new ResourceLocation("ninshuorigins", "animations/item/armor/saiken_baryon.animation.json");
    }
}
