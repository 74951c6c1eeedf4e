/*
 * Renders MarrowReaverItem using GeckoLib's item renderer, backed by a new MarrowReaverModel that
 * supplies its asset locations.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.marrowreaver;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.MarrowReaverItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class MarrowReaverRenderer extends GeoItemRenderer<MarrowReaverItem> {
    public MarrowReaverRenderer() {
        super(new MarrowReaverModel());
    }
}
