package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.KimimaroArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own KimimaroArmorModel.
 */
public class KimimaroArmorRenderer extends GeoArmorRenderer<KimimaroArmorItem> {
    public KimimaroArmorRenderer() {
        super(new KimimaroArmorModel());
    }
}
