/*
 * Renders the Hokage armor through GeckoLib by giving the superclass a new HokageArmorModel that
 * supplies its asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.HokageArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class HokageArmorRenderer extends GeoArmorRenderer<HokageArmorItem>  {
    public HokageArmorRenderer() {
        super(new HokageArmorModel());
    }
}
