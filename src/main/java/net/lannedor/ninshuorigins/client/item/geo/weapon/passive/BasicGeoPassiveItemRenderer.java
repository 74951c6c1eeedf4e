/*
 * Renders BasicGeoPassiveItem through GeckoLib's item renderer, handing each renderer instance its
 * own BasicGeoPassiveItemModel to locate the item's assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.passive;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.BasicGeoPassiveItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class BasicGeoPassiveItemRenderer extends GeoItemRenderer<BasicGeoPassiveItem> {
    public BasicGeoPassiveItemRenderer() {
        super(new BasicGeoPassiveItemModel());
    }
}
