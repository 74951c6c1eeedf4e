/*
 * Geckolib item renderer for IntelScrollItem that inherits all drawing and only wires in
 * IntelScrollModel.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.intelscroll;

import net.lannedor.ninshuorigins.common.item.geckolib.misc.IntelScrollItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class IntelScrollRenderer extends GeoItemRenderer<IntelScrollItem> {
    public IntelScrollRenderer() {
        super(new IntelScrollModel());
    }
}
