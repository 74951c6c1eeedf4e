/*
 * Renders SoundArmorItem as GeckoLib armor with the assets named by a new SoundArmorModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.SoundArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class SoundArmorRenderer extends GeoArmorRenderer<SoundArmorItem> {
    public SoundArmorRenderer() {
        super(new SoundArmorModel());
    }
}
