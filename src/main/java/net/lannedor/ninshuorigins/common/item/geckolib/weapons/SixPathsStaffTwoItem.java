/*
 * Weapon item of variant SIX_PATHS_STAFF_TWO, passing 17 and -2.3F.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

public class SixPathsStaffTwoItem extends BasicGeoWeaponItem {
	public SixPathsStaffTwoItem() {
		super(Variant.SIX_PATHS_STAFF_TWO, 17, -2.3F);
	}
}
