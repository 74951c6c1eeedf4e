/*
 * Renders the Hoshikage armor through GeckoLib by giving the superclass a new HoshikageArmorModel
 * that supplies its asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.HoshikageArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class HoshikageArmorRenderer extends GeoArmorRenderer<HoshikageArmorItem> {
    public HoshikageArmorRenderer() {
        super(new HoshikageArmorModel());
    }
}
