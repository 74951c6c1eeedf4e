/*
 * Renders PrestonArmorItem as GeckoLib armor, with each renderer instance building its own
 * PrestonArmorModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.PrestonArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class PrestonArmorRenderer extends GeoArmorRenderer<PrestonArmorItem> {
    public PrestonArmorRenderer() {
        super(new PrestonArmorModel());
    }
}
