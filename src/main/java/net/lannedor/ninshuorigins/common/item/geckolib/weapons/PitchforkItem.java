/*
 * Passes the PITCHFORK variant with 4 and -2.8F to BasicGeoWeaponItem.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

public class PitchforkItem extends BasicGeoWeaponItem {
    public PitchforkItem() {
        super(Variant.PITCHFORK, 4, -2.8F);
    }
}
