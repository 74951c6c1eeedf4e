/*
 * Renders the training dummy's item form through GeckoLib with TrainingDummyItemModel, and
 * overrides the render type chosen for it.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.dummy;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.TrainingDummyItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class TrainingDummyItemRenderer extends GeoItemRenderer<TrainingDummyItem> {
    public TrainingDummyItemRenderer() {
        super(new TrainingDummyItemModel());
    }

    /**
     * Returns the render type this RenderType factory builds from the texture, in place of
     * GeckoLib's default. The item, buffer source and partial tick play no part in the choice.
     */
    @Override
    public RenderType getRenderType(TrainingDummyItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Gotta have that alpha
        return RenderType.m_110458_(texture);
    }
}
