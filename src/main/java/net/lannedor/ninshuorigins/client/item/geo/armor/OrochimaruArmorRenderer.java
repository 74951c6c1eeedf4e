/*
 * Renders the Orochimaru armor using GeckoLib's unmodified armor renderer over an
 * OrochimaruArmorModel made in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.OrochimaruArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class OrochimaruArmorRenderer extends GeoArmorRenderer<OrochimaruArmorItem> {
    public OrochimaruArmorRenderer() {
        super(new OrochimaruArmorModel());
    }
}
