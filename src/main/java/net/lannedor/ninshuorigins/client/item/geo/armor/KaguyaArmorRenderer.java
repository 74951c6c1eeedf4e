package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.KaguyaArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own KaguyaArmorModel.
 */
public class KaguyaArmorRenderer extends GeoArmorRenderer<KaguyaArmorItem> {
    public KaguyaArmorRenderer() {
        super(new KaguyaArmorModel());
    }
}
