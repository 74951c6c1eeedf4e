/*
 * Renders the scythe item through GeckoLib, handing the base renderer a new HidanScytheModel that
 * chooses the assets to draw.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.hidanscythe;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.HidanScytheItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class HidanScytheRenderer extends GeoItemRenderer<HidanScytheItem> {
    public HidanScytheRenderer() {
        super(new HidanScytheModel());
    }
}
