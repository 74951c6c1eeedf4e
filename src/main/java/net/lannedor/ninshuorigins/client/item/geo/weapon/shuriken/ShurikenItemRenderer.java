/*
 * Renders ShurikenItem with GeckoLib's item renderer, backing each renderer instance with its own
 * ShurikenItemModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.shuriken;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ShurikenItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ShurikenItemRenderer extends GeoItemRenderer<ShurikenItem> {
    public ShurikenItemRenderer() {
        super(new ShurikenItemModel());
    }
}
