/*
 * Armor renderer that draws BaryonArmorItem through GeckoLib with a BaryonArmorModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.BaryonArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class BaryonArmorRenderer extends GeoArmorRenderer<BaryonArmorItem> {

    public BaryonArmorRenderer() {
        super(new BaryonArmorModel());
    }
}
