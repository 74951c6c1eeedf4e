/*
 * Geckolib item renderer for SageScrollItem that draws with inherited logic and the resources from
 * SageScrollModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.sagescroll;

import net.lannedor.ninshuorigins.common.item.geckolib.misc.SageScrollItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class SageScrollRenderer extends GeoItemRenderer<SageScrollItem> {

    public SageScrollRenderer() {
        super(new SageScrollModel());
    }

}
