/*
 * Renders the Kumogakure sword with GeckoLib, handing its base renderer a new KumogakureSwordModel
 * that supplies the sword's asset paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.kumogakuresword;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KumogakureSwordItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KumogakureSwordRenderer extends GeoItemRenderer<KumogakureSwordItem> {
    public KumogakureSwordRenderer() {
        super(new KumogakureSwordModel());
    }
}
