/*
 * Renders the Tsuchikage armor through GeckoLib by giving the superclass a new
 * TsuchikageArmorModel that supplies its asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.TsuchikageArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class TsuchikageArmorRenderer extends GeoArmorRenderer<TsuchikageArmorItem> {
    public TsuchikageArmorRenderer() {
        super(new TsuchikageArmorModel());
    }
}
