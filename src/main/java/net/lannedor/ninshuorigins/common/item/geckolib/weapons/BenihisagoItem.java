/*
 * Item with no logic of its own that only binds the BENIHISAGO variant of BasicGeoPassiveItem.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

public class BenihisagoItem extends BasicGeoPassiveItem {
    public BenihisagoItem() {
        super(BasicGeoPassiveItem.Variant.BENIHISAGO);
    }
}
