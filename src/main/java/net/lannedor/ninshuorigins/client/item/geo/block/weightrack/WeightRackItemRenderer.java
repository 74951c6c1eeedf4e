package net.lannedor.ninshuorigins.client.item.geo.block.weightrack;

import net.lannedor.ninshuorigins.common.item.geckolib.block.WeightRackBlockItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Each renderer instance creates and keeps its own WeightRackItemModel.
 */
public class WeightRackItemRenderer extends GeoItemRenderer<WeightRackBlockItem> {
    public WeightRackItemRenderer() {
        super(new WeightRackItemModel());
    }
}
