/*
 * GeckoLib armor renderer for NarutoShippudenArmorItem, using a NarutoShippudenArmorModel created
 * in the constructor to locate geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoShippudenArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class NarutoShippudenArmorRenderer extends GeoArmorRenderer<NarutoShippudenArmorItem> {
    public NarutoShippudenArmorRenderer(){
        super(new NarutoShippudenArmorModel());
    }
}
