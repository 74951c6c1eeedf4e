/*
 * Renders worn UtakataArmorItem armor through GeckoLib, taking every asset location from a
 * UtakataArmorModel built here.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.UtakataArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class UtakataArmorRenderer extends GeoArmorRenderer<UtakataArmorItem> {
    public UtakataArmorRenderer() {
        super(new UtakataArmorModel());
    }
}
