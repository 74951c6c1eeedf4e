/*
 * Renders SasukeGeninArmorItem as GeckoLib armor, taking geometry, texture and animations from a
 * new SasukeGeninArmorModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.SasukeGeninArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class SasukeGeninArmorRenderer extends GeoArmorRenderer<SasukeGeninArmorItem> {

    public SasukeGeninArmorRenderer() {
        super(new SasukeGeninArmorModel());
    }
}
