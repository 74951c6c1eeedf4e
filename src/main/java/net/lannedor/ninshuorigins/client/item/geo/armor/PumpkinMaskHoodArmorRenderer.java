/*
 * Draws the pumpkin mask hood armor with GeckoLib's default armor renderer, using a
 * PumpkinMaskHoodArmorModel built once per renderer instance.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.PumpkinMaskHoodArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class PumpkinMaskHoodArmorRenderer extends GeoArmorRenderer<PumpkinMaskHoodArmorItem> {
    public PumpkinMaskHoodArmorRenderer() {
        super(new PumpkinMaskHoodArmorModel());
    }
}
