/*
 * Renders OcarinaItem through GeckoLib's item renderer, giving it a new OcarinaModel to resolve
 * geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.ocarina;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.OcarinaItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class OcarinaRenderer extends GeoItemRenderer<OcarinaItem> {
    public OcarinaRenderer(){
        super(new OcarinaModel());
    }
}
