/*
 * Renders the Yukikage armor through GeckoLib by giving the superclass a new YukikageArmorModel
 * that supplies its asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.YukikageArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class YukikageArmorRenderer extends GeoArmorRenderer<YukikageArmorItem> {
    public YukikageArmorRenderer() {
        super(new YukikageArmorModel());
    }
}
