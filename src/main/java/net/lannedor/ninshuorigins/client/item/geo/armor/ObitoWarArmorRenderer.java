/*
 * Renders the Obito war armor through GeckoLib's default armor renderer, driven by an
 * ObitoWarArmorModel built in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ObitoWarArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ObitoWarArmorRenderer extends GeoArmorRenderer<ObitoWarArmorItem> {
    public ObitoWarArmorRenderer() {
        super(new ObitoWarArmorModel());
    }
}
