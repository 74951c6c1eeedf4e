/*
 * Renders the Raikage armor through GeckoLib by giving the superclass a new RaikageArmorModel that
 * supplies its asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.RaikageArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class RaikageArmorRenderer extends GeoArmorRenderer<RaikageArmorItem> {
    public RaikageArmorRenderer() {
        super(new RaikageArmorModel());
    }
}
