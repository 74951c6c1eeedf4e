/*
 * Draws a weight rack through GeckoLib, showing only the weight bones whose slots are filled.
 * Before each render pass, the fifteen slot bones are hidden or shown from the block entity's
 * occupancy, and then the normal GeckoLib pre-render runs. After the facing rotation, the model is
 * lifted very slightly.
 */
package net.lannedor.ninshuorigins.client.block.entities.weightrack;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.WeightRackBlockEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class WeightRackRenderer extends GeoBlockRenderer<WeightRackBlockEntity> {
    public WeightRackRenderer(BlockEntityRendererProvider.Context rendererProvider) {
        super(new WeightRackModel());
    }

    @Override
    protected void rotateBlock(Direction facing, PoseStack poseStack) {
        super.rotateBlock(facing, poseStack);
        // Raises the model by 0.00390625, which is 1/256 of a block, after the facing rotation.
        poseStack.m_85837_(0.0D, 0.00390625D, 0.0D);
    }

    @Override
    public void preRender(PoseStack poseStack, WeightRackBlockEntity animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay, float red,
                          float green, float blue, float alpha) {
        // Bones are named slot1..slot15; show only those whose slot holds something
        for (int slot = 0; slot < 15; slot++) {
            // A null block entity counts every slot as empty, so all fifteen bones are hidden.
            boolean occupied = animatable != null && animatable.isOccupied(slot);
            // Slot index 0 maps to bone slot1 and index 14 to slot15. A bone absent from the
            // geometry is skipped silently. The hidden flag is set fresh every frame, so a slot
            // emptied since the last frame disappears at once.
            model.getBone("slot" + (slot + 1)).ifPresent(bone -> bone.setHidden(!occupied));
        }

        // This runs after visibility is set, so the pass that follows draws with this frame's bone
        // visibility.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public RenderType getRenderType(WeightRackBlockEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
