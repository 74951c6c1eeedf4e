/*
 * Draws fourth raikage armor with GeckoLib defaults, using a FourthRaikageArmorModel for its
 * geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.FourthRaikageArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class FourthRaikageArmorRenderer extends GeoArmorRenderer<FourthRaikageArmorItem> {
    public FourthRaikageArmorRenderer(){
        super(new FourthRaikageArmorModel());
    }
}
