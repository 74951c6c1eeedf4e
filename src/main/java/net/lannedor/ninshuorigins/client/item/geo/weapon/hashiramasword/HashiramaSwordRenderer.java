/*
 * GeckoLib item renderer for the sword; the constructor passes a new HashiramaSwordModel to the
 * base renderer, which uses it to find geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.hashiramasword;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.HashiramaSwordItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class HashiramaSwordRenderer extends GeoItemRenderer<HashiramaSwordItem> {
    public HashiramaSwordRenderer() {
        super(new HashiramaSwordModel());
    }
}
