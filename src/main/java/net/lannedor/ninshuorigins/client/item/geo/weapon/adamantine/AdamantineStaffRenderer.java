/*
 * Draws the adamantine staff with GeckoLib's item renderer, which reads its asset locations from a
 * new AdamantineStaffModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.adamantine;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.AdamantineStaffItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class AdamantineStaffRenderer extends GeoItemRenderer<AdamantineStaffItem> {
    public AdamantineStaffRenderer() {
        super(new AdamantineStaffModel());
    }
}
