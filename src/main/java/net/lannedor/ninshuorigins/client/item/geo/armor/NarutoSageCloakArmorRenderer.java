/*
 * Armor renderer for NarutoSageCloakArmorItem that gives a new NarutoSageCloakArmorModel to
 * GeckoLib's GeoArmorRenderer for all asset lookup.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.NarutoSageCloakArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class NarutoSageCloakArmorRenderer extends GeoArmorRenderer<NarutoSageCloakArmorItem> {
    public NarutoSageCloakArmorRenderer(){
        super(new NarutoSageCloakArmorModel());
    }
}
