/*
 * Renders Gekkoran as an item through GeckoLib with its own GekkoranModel, keeping the default
 * render type.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.gekkoran;

import net.lannedor.ninshuorigins.common.item.geckolib.block.Gekkoran;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class GekkoranRenderer extends GeoItemRenderer<Gekkoran> {
    public GekkoranRenderer() {
        super(new GekkoranModel());
    }
}
