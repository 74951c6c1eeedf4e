/*
 * Draws the samurai armor with GeckoLib's default armor renderer over a SamuraiArmorModel built in
 * the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.SamuraiArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class SamuraiArmorRenderer extends GeoArmorRenderer<SamuraiArmorItem> {
    public SamuraiArmorRenderer() {
        super(new SamuraiArmorModel());
    }
}
