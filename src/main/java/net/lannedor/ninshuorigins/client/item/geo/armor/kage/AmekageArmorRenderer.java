/*
 * Renders the Amekage armor through GeckoLib by giving the superclass a new AmekageArmorModel that
 * supplies its asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.AmekageArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class AmekageArmorRenderer extends GeoArmorRenderer<AmekageArmorItem> {
    public AmekageArmorRenderer() {
        super(new AmekageArmorModel());
    }
}
