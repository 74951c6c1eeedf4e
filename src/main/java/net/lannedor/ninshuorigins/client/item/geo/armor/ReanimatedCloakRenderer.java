/*
 * Draws the reanimated cloak with GeckoLib's stock armor renderer, backed by a
 * ReanimatedCloakModel created in the constructor.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.ReanimatedCloakArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ReanimatedCloakRenderer extends GeoArmorRenderer<ReanimatedCloakArmorItem> {
    public ReanimatedCloakRenderer() {
        super(new ReanimatedCloakModel());
    }
}
