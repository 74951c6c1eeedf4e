/*
 * Draws the headwrap as GeckoLib armor with a HeadwrapArmorModel and no overrides.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.HeadwrapArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class HeadwrapArmorRenderer extends GeoArmorRenderer<HeadwrapArmorItem> {
    public HeadwrapArmorRenderer(){
        super(new HeadwrapArmorModel());
    }
}
