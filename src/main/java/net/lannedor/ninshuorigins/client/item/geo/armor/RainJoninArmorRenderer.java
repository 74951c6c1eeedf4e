/*
 * Draws the Rain jonin armor with GeckoLib's unmodified armor renderer over a RainJoninArmorModel
 * built in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.RainJoninArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class RainJoninArmorRenderer extends GeoArmorRenderer<RainJoninArmorItem> {
    public RainJoninArmorRenderer() {
        super(new RainJoninArmorModel());
    }
}
