package net.lannedor.ninshuorigins.client.item.geo.weapon.daruisword;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.DaruiSwordItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Renders the Darui sword item with GeckoLib, using one DaruiSwordModel created when the renderer
 * is built.
 */
public class DaruiSwordRenderer extends GeoItemRenderer<DaruiSwordItem> {

    public DaruiSwordRenderer() {
        super(new DaruiSwordModel());
    }
}
