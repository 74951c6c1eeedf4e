/*
 * Renders the pumpkin mask via GeckoLib's stock armor renderer, backed by a PumpkinMaskModel
 * created in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.PumpkinMaskItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class PumpkinMaskRenderer extends GeoArmorRenderer<PumpkinMaskItem> {
    public PumpkinMaskRenderer() {
        super(new PumpkinMaskModel());
    }
}
