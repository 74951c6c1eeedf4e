/*
 * Draws Gaara armor with GeckoLib's default armor behaviour, using a GaaraArmorModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.GaaraArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class GaaraArmorRenderer extends GeoArmorRenderer<GaaraArmorItem> {
    public GaaraArmorRenderer(){
        super(new GaaraArmorModel());
    }
}
