/*
 * Renders the Rain ninja armor through GeckoLib's default armor renderer, driven by a
 * RainNinjaArmorModel made per renderer instance.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.RainNinjaArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class RainNinjaArmorRenderer extends GeoArmorRenderer<RainNinjaArmorItem> {
    public RainNinjaArmorRenderer() {
        super(new RainNinjaArmorModel());
    }
}
