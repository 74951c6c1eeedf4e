/*
 * Armor renderer that draws AnbuArmorItem through GeckoLib using an AnbuArmorModel made in its
 * constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.AnbuArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class AnbuArmorRenderer extends GeoArmorRenderer<AnbuArmorItem> {
    public AnbuArmorRenderer() {
        super(new AnbuArmorModel());
    }
}
