/*
 * Renders NinshuItem instances through GeckoLib using KnifeItemModel, which needs each rendered
 * item to be a KnifeItem.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.knife;

import net.lannedor.ninshuorigins.common.item.geckolib.NinshuItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class KnifeItemRenderer extends GeoItemRenderer<NinshuItem> {
    public KnifeItemRenderer() {
        super(new KnifeItemModel());
    }
}
