/*
 * Draws worn UchihaRobeItem armor via GeckoLib, using the asset locations returned by an
 * UchihaRobeModel created in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.UchihaRobeItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class UchihaRobeRenderer extends GeoArmorRenderer<UchihaRobeItem> {
    public UchihaRobeRenderer() {
        super(new UchihaRobeModel());
    }
}
