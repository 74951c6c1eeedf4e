package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.KabutoCloakArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each renderer instance creates and keeps its own KabutoCloakArmorModel.
 */
public class KabutoCloakArmorRenderer extends GeoArmorRenderer<KabutoCloakArmorItem> {
    public KabutoCloakArmorRenderer() {
        super(new KabutoCloakArmorModel());
    }
}
