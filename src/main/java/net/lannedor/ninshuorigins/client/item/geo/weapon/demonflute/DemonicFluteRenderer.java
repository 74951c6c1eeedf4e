/*
 * Draws the demonic flute item with GeckoLib, handing one DemonicFluteModel to the base item
 * renderer when it is constructed for geometry, texture and animations.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.demonflute;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.DemonicFluteItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class DemonicFluteRenderer extends GeoItemRenderer<DemonicFluteItem> {
    public DemonicFluteRenderer() {
        super(new DemonicFluteModel());
    }
}
