/*
 * GeckoLib armor renderer for NarutoPajamasArmorItem; the NarutoPajamasArmorModel handed to the
 * superclass supplies the geometry, texture and animation paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoPajamasArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class NarutoPajamasArmorRenderer extends GeoArmorRenderer<NarutoPajamasArmorItem> {
    public NarutoPajamasArmorRenderer(){
        super(new NarutoPajamasArmorModel());
    }
}
