package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

public class SnowboardItem extends BasicGeoWeaponItem {
	public SnowboardItem() {
		super(Variant.SNOWBOARD, 5, -2.6F);
	}
}
