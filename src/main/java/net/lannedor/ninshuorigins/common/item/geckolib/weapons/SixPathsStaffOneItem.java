/*
 * Weapon item of variant SIX_PATHS_STAFF_ONE, passing 17 and -2.3F.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

public class SixPathsStaffOneItem extends BasicGeoWeaponItem {
	public SixPathsStaffOneItem() {
		super(Variant.SIX_PATHS_STAFF_ONE, 17, -2.3F);
	}
}
