/*
 * Renders ShibukiItem with GeckoLib's item renderer, with each renderer creating its own
 * ShibukiModel for asset lookup.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.shibuki;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ShibukiItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ShibukiRenderer extends GeoItemRenderer<ShibukiItem> {
    public ShibukiRenderer() {
        super(new ShibukiModel());
    }
}
