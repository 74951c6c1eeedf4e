package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.KakashiArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own KakashiArmorModel.
 */
public class KakashiArmorRenderer extends GeoArmorRenderer<KakashiArmorItem> {
    public KakashiArmorRenderer() {
        super(new KakashiArmorModel());
    }
}
