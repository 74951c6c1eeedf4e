/*
 * Renders ShinigamiMaskItem as GeckoLib armor with the geometry, texture and animations from
 * ShinigamiMaskModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ShinigamiMaskItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ShinigamiMaskRenderer extends GeoArmorRenderer<ShinigamiMaskItem> {
    public ShinigamiMaskRenderer() {
        super(new ShinigamiMaskModel());

    }
}
