/*
 * Renders every decorative block entity with one GeckoLib block renderer backed by
 * DecorativeGeoBlockModel. After the usual facing rotation it shifts the pose by the variant's
 * vertical offset. Before each bench press render it hides the weight bones above the entity's
 * tier. The render type is built directly from the texture the variant supplies.
 */
package net.lannedor.ninshuorigins.client.block.entities.decorative;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlockVariant;
import net.lannedor.ninshuorigins.common.block.entities.DecorativeGeoBlockEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class DecorativeGeoBlockRenderer extends GeoBlockRenderer<DecorativeGeoBlockEntity> {
    public DecorativeGeoBlockRenderer(BlockEntityRendererProvider.Context context) {
        super(new DecorativeGeoBlockModel());
    }

    @Override
    protected void rotateBlock(Direction facing, PoseStack poseStack) {
        super.rotateBlock(facing, poseStack);
        // getAnimatable can be null at this point; then only the base facing rotation applies.
        DecorativeGeoBlockEntity blockEntity = getAnimatable();
        if (blockEntity != null) {
            double renderYOffset = blockEntity.getVariant().getRenderYOffset();
            // A zero offset skips the shift, so variants without an offset sit exactly where the
            // base renderer places them.
            if (renderYOffset != 0) {
                // The offset moves only the y axis and is applied after the facing rotation set up
                // by super.
                poseStack.m_85837_(0, renderYOffset, 0);
            }
        }
    }

    @Override
    public void preRender(PoseStack poseStack, DecorativeGeoBlockEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only the bench press variant has weight bones to toggle, and they are set before
        // super.preRender so the flags are in place for this frame's draw.
        if (animatable != null && animatable.getVariant() == DecorativeGeoBlockVariant.BENCH_PRESS_ENDURANCE_TRAINING) {
            // Tier n shows the first n weights. For example, tier 2 shows one and two and hides
            // three and four; tier 0 or below hides all four, and tier 4 or above shows all four.
            int tier = animatable.getBenchWeightTier();
            // Each bone is set both ways rather than only hidden, so dropping to a lower tier
            // hides weights that were shown before. A bone missing from the model is skipped.
            model.getBone("one").ifPresent(bone -> bone.setHidden(tier < 1));
            model.getBone("two").ifPresent(bone -> bone.setHidden(tier < 2));
            model.getBone("three").ifPresent(bone -> bone.setHidden(tier < 3));
            model.getBone("four").ifPresent(bone -> bone.setHidden(tier < 4));
        }
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public RenderType getRenderType(DecorativeGeoBlockEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Uses the variant's texture to build the render type, overriding the base renderer's
        // default for every decorative block.
        return RenderType.m_110458_(texture);
    }
}
