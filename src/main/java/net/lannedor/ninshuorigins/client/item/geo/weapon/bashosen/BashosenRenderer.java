/*
 * Renders the bashosen item with GeckoLib's item renderer, backed by a new BashosenModel for its
 * asset locations.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.bashosen;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BashosenItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class BashosenRenderer extends GeoItemRenderer<BashosenItem> {
    public BashosenRenderer() {
        super(new BashosenModel());
    }
}
