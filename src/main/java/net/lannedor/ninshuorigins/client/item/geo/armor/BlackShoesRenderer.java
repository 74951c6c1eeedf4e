/*
 * Armor renderer that draws BlackShoesItem through GeckoLib with a BlackShoesModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.BlackShoesItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class BlackShoesRenderer extends GeoArmorRenderer<BlackShoesItem> {
    public BlackShoesRenderer() {
        super(new BlackShoesModel());
    }
}
