/*
 * Renders SakeItem through GeckoLib's item renderer using the files that SakeModel names.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.sake;

import net.lannedor.ninshuorigins.common.item.geckolib.misc.SakeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class SakeRenderer extends GeoItemRenderer<SakeItem> {
    public SakeRenderer() {
        super(new SakeModel());
    }
}
