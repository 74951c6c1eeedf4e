/*
 * Renders the Kazekage armor through GeckoLib by giving the superclass a new KazekageArmorModel
 * that supplies its asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.KazekageArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class KazekageArmorRenderer extends GeoArmorRenderer<KazekageArmorItem> {
    public KazekageArmorRenderer() {
        super(new KazekageArmorModel());
    }
}
