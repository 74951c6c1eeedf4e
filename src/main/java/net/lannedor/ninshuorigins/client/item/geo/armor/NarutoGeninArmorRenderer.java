/*
 * Renders NarutoGeninArmorItem as GeckoLib armor, handing geometry, texture and animation lookup
 * to the NarutoGeninArmorModel it constructs.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoGeninArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class NarutoGeninArmorRenderer extends GeoArmorRenderer<NarutoGeninArmorItem> {
    public NarutoGeninArmorRenderer(){
        super(new NarutoGeninArmorModel());
    }
}
