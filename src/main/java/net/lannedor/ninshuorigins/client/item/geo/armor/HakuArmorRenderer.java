/*
 * Draws Haku armor with GeckoLib defaults, using a HakuArmorModel for its files.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.HakuArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class HakuArmorRenderer extends GeoArmorRenderer<HakuArmorItem> {
    public HakuArmorRenderer(){
        super(new HakuArmorModel());
    }
}
