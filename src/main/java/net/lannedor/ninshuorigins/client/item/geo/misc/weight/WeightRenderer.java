/*
 * Renders WeightItem with GeckoLib using WeightModel's assets, differing from the stock item
 * renderer only in its render type.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.weight;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.WeightItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class WeightRenderer extends GeoItemRenderer<WeightItem> {
    public WeightRenderer() {
        super(new WeightModel());
    }

    /**
     * Builds the render type from the resolved texture alone through a RenderType factory; the
     * animatable, buffer source and partial tick are ignored.
     */
    @Override
    public RenderType getRenderType(WeightItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
