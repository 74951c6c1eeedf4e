/*
 * Armor renderer drawing MistJoninArmorItem through GeckoLib, with all asset paths coming from the
 * MistJoninArmorModel passed to the superclass.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.lannedor.ninshuorigins.common.item.geckolib.armor.MistJoninArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class MistJoninArmorRenderer extends GeoArmorRenderer<MistJoninArmorItem> {
    public MistJoninArmorRenderer() {
        super(new MistJoninArmorModel());
    }
}
