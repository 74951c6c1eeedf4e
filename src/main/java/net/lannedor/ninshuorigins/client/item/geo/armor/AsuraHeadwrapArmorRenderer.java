/*
 * Armor renderer that draws AsuraHeadwrapArmorItem through GeckoLib using an
 * AsuraHeadwrapArmorModel built at construction.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.AsuraHeadwrapArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class AsuraHeadwrapArmorRenderer extends GeoArmorRenderer<AsuraHeadwrapArmorItem> {
    public AsuraHeadwrapArmorRenderer() {
        super(new AsuraHeadwrapArmorModel());
    }
}
