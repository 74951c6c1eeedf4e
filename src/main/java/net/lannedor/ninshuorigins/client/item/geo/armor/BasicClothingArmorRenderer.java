/*
 * Armor renderer that draws BasicClothingArmorItem through GeckoLib, using a
 * BasicClothingArmorModel created in its constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.BasicClothingArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class BasicClothingArmorRenderer extends GeoArmorRenderer<BasicClothingArmorItem> {

    public BasicClothingArmorRenderer() {
        super(new BasicClothingArmorModel());
    }
}
