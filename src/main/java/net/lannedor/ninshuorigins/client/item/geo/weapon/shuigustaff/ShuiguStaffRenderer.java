/*
 * Renders ShuiguStaffItem via GeckoLib's item renderer, creating a ShuiguStaffModel per renderer
 * instance to locate the staff's assets.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.shuigustaff;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ShuiguStaffItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ShuiguStaffRenderer extends GeoItemRenderer<ShuiguStaffItem> {
    public ShuiguStaffRenderer() {
        super(new ShuiguStaffModel());
    }
}
