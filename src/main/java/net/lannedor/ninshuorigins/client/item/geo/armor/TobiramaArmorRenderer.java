/*
 * Renders worn TobiramaArmorItem armor with GeckoLib, drawing geometry, texture and animation from
 * a TobiramaArmorModel created for this renderer.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.TobiramaArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class TobiramaArmorRenderer extends GeoArmorRenderer<TobiramaArmorItem> {
    public TobiramaArmorRenderer() {
        super(new TobiramaArmorModel());
    }
}
