/*
 * Draws Dosu armor with GeckoLib's default armor behaviour, using a DosuArmorModel for its files.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.DosuArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class DosuArmorRenderer extends GeoArmorRenderer<DosuArmorItem> {
    public DosuArmorRenderer(){
        super(new DosuArmorModel());
    }

}
