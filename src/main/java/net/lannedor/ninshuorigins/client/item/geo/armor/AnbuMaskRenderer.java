/*
 * Armor renderer that draws AnbuMaskItem through GeckoLib with an AnbuMaskModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.AnbuMaskItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class AnbuMaskRenderer extends GeoArmorRenderer<AnbuMaskItem> {

    public AnbuMaskRenderer() {
        super(new AnbuMaskModel());
    }
}
