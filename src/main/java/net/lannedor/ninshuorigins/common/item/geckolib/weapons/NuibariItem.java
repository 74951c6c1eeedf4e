package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

public class NuibariItem extends BasicGeoWeaponItem {
    public NuibariItem() {
        // Passes NUIBARI with 10 and -2.0F to BasicGeoWeaponItem.
        super(Variant.NUIBARI, 10, -2.0F);
    }
}
