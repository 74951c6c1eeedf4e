package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.KakuzuArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own KakuzuArmorModel.
 */
public class KakuzuArmorRenderer extends GeoArmorRenderer<KakuzuArmorItem> {
    public KakuzuArmorRenderer() {
        super(new KakuzuArmorModel());
    }
}
