/*
 * Renders worn YoungShisuiItem armor with GeckoLib, drawing on asset locations from a
 * YoungShisuiModel created for this renderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.YoungShisuiItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class YoungShisuiRenderer extends GeoArmorRenderer<YoungShisuiItem> {
    public YoungShisuiRenderer() {
        super(new YoungShisuiModel());
    }
}
