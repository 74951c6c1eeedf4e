/*
 * Renders KunaiBladeItem through GeckoLib's item renderer, handing it a new KunaiBladeModel so its
 * assets resolve from that model's paths.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.kunaiblade;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KunaiBladeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KunaiBladeRenderer extends GeoItemRenderer<KunaiBladeItem> {
    public KunaiBladeRenderer() {
        super(new KunaiBladeModel());
    }
}
