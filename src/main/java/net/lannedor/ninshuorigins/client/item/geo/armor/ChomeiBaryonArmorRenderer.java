/*
 * Armor renderer that draws ChomeiBaryonArmorItem through GeckoLib with a ChomeiBaryonArmorModel
 * created in its constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ChomeiBaryonArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ChomeiBaryonArmorRenderer extends GeoArmorRenderer<ChomeiBaryonArmorItem> {
    public ChomeiBaryonArmorRenderer() {
        super(new ChomeiBaryonArmorModel());
    }
}
