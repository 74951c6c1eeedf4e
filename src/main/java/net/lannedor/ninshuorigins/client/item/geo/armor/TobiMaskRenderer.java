/*
 * Renders worn TobiMaskItem armor through GeckoLib using a TobiMaskModel, so the drawn texture
 * follows the mask type.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.TobiMaskItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class TobiMaskRenderer extends GeoArmorRenderer<TobiMaskItem> {
    public TobiMaskRenderer() {
        super(new TobiMaskModel());
    }
}
