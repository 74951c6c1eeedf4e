/*
 * Draws NuibaRockEntity as a single block state, offset, spun and scaled according to the entity's
 * mode. The block is drawn only when getRockState has the MODEL render shape. In that case the
 * pose is built between poseStack.m_85836_ and m_85849_, and the block is drawn with the
 * BlockRenderDispatcher taken in the constructor. Other shapes skip the block, and the base call
 * runs in both cases.
 */
package net.lannedor.ninshuorigins.client.entity.misc.nuiba;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.lannedor.ninshuorigins.common.entity.geo.misc.nuiba.NuibaRockEntity;

public class NuibaRockRenderer extends EntityRenderer<NuibaRockEntity> {
    private final BlockRenderDispatcher blockRenderer;

    public NuibaRockRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blockRenderer = context.m_234597_();
        this.f_114477_ = 0.3F;
    }

    @Override
    public void m_7392_(NuibaRockEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        BlockState state = entity.getRockState();

        if (state.m_60799_() == RenderShape.MODEL) {
            // Age is fractional, f_19797_ plus partialTicks, so the angles below move between
            // ticks; at 10.5 the LIFTED spin term is 42.
            float age = entity.f_19797_ + partialTicks;
            float scale = entity.getVisualScale();
            // Per-entity angle offset derived from the entity id
            float variation = Mth.m_14091_(entity.m_19879_() * 37.0F, 360.0F);
            // Converts the degree offset to radians for HOP, where it is added inside m_14031_; a
            // variation of 180 becomes about 3.14.
            float variationRad = variation * ((float)Math.PI / 180F);

            poseStack.m_85836_();
            // Offset by scale * 0.5 on the middle axis before the rotations, for example 1.0 for a
            // scale of 2, so the rocks pivot about that raised point.
            poseStack.m_85837_(0.0D, scale * 0.5D, 0.0D);

            // LIFTED spins steadily on f_252436_, PROJECTILE tumbles on two axes, and HOP only
            // rocks. Any other mode gets no rotation, just the offset and scale.
            switch (entity.getMode()) {
                case LIFTED -> {
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(variation + age * 4.0F));
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14031_(age * 0.2F) * 5.0F));
                }
                case PROJECTILE -> {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(variation + age * 19.0F));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(variation * 0.5F + age * 14.0F));
                }
                case HOP -> {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14031_(age * 0.32F) * 8.0F));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(age * 0.27F + variationRad) * 8.0F));
                }
                default -> {
                }
            }

            poseStack.m_85841_(scale, scale, scale);
            // Applied after the scale, so the -0.5 shift on each axis is in the block's unit space
            // and centres the block on the pivot.
            poseStack.m_85837_(-0.5D, -0.5D, -0.5D);

            this.blockRenderer.renderSingleBlock(
                    state,
                    poseStack,
                    bufferSource,
                    packedLight,
                    OverlayTexture.f_118083_,
                    ModelData.EMPTY,
                    null
            );

            poseStack.m_85849_();
        }

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(NuibaRockEntity pEntity) {
        return TextureAtlas.f_118259_;
    }
}
