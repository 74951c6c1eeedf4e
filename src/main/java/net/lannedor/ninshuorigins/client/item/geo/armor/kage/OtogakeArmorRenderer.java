/*
 * Renders the Otogake armor through GeckoLib by giving the superclass a new OtogakeArmorModel that
 * supplies its asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.OtogakeArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class OtogakeArmorRenderer extends GeoArmorRenderer<OtogakeArmorItem> {
    public OtogakeArmorRenderer() {
        super(new OtogakeArmorModel());
    }
}
