/*
 * Renders the Mizukage armor through GeckoLib by giving the superclass a new MizukageArmorModel
 * that supplies its asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor.kage;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.kage.MizukageArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class MizukageArmorRenderer extends GeoArmorRenderer<MizukageArmorItem> {
    public MizukageArmorRenderer() {
        super(new MizukageArmorModel());
    }
}
