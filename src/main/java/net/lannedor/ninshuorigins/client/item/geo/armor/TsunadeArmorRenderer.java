/*
 * Renders worn TsunadeArmorItem armor through GeckoLib, with all asset locations supplied by a
 * TsunadeArmorModel owned by this renderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.TsunadeArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class TsunadeArmorRenderer extends GeoArmorRenderer<TsunadeArmorItem> {
    public TsunadeArmorRenderer() {
        super(new TsunadeArmorModel());
    }
}
