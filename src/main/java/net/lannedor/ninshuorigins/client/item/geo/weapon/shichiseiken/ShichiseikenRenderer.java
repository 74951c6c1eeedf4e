/*
 * Renders ShichiseikenItem through GeckoLib's item renderer, giving each renderer instance a new
 * ShichiseikenModel that supplies its asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.shichiseiken;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ShichiseikenItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ShichiseikenRenderer extends GeoItemRenderer<ShichiseikenItem> {
    public ShichiseikenRenderer() {
        super(new ShichiseikenModel());
    }

}
