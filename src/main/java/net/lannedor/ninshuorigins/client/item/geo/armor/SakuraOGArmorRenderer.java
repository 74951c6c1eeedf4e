/*
 * Renders SakuraOGArmorItem armor through GeckoLib's stock armor renderer, using a
 * SakuraOGArmorModel created per renderer instance.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.SakuraOGArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class SakuraOGArmorRenderer extends GeoArmorRenderer<SakuraOGArmorItem> {
    public SakuraOGArmorRenderer() {
        super(new SakuraOGArmorModel());
    }
}
