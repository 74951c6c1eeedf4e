package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.KonohaArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own KonohaArmorModel.
 */
public class KonohaArmorRenderer extends GeoArmorRenderer<KonohaArmorItem> {
    public KonohaArmorRenderer() {
        super(new KonohaArmorModel());
    }
}
