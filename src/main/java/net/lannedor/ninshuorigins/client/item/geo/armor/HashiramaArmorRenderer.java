/*
 * Draws Hashirama armor through GeckoLib's default armor renderer, with a HashiramaArmorModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.HashiramaArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class HashiramaArmorRenderer extends GeoArmorRenderer<HashiramaArmorItem> {

    public HashiramaArmorRenderer(){
        super(new HashiramaArmorModel());
    }
}
