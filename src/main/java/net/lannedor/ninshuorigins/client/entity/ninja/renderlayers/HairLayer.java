/*
 * Draws a ninja's hair as a baked item model fixed to its head: the HAIR entity data picks the
 * stack through Hair.getHairItemStack, HAIRCOLOR supplies one tint for every quad, and the quads
 * are written straight into a vertex consumer instead of going through the item renderer. All pose
 * changes sit between the m_85836_ and m_85849_ calls on poseStack.
 */
package net.lannedor.ninshuorigins.client.entity.ninja.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ForgeHooksClient;
import net.lannedor.ninshuorigins.common.data.customization.Hair;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.utils.ColorUtils;

/**
 * Draws the ninja's hair item on its head, tinted with the HAIRCOLOR entity data, the way
 * HairRenderLayer draws a player's hair.
 */
public class HairLayer<M extends HumanoidModel<NinjaEntity>> extends RenderLayer<NinjaEntity, M> {
    /**
     * One RandomSource per layer instance, shared by every face-list request; the loop below
     * passes 42 to m_188584_ before each request, so each request gets the same input.
     */
    private final RandomSource quadRandom = RandomSource.m_216327_();

    public HairLayer(RenderLayerParent<NinjaEntity, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, NinjaEntity entity,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        ItemStack hair = Hair.getHairItemStack(entity.m_20088_().m_135370_(NinjaEntity.HAIR));
        // When m_41619_ is true the layer draws nothing and returns before any pose change, so no
        // m_85836_ is left without its m_85849_.
        if (hair.m_41619_()) return;

        int color = entity.m_20088_().m_135370_(NinjaEntity.HAIRCOLOR);
        BakedModel model = Minecraft.m_91087_().m_91291_().m_174264_(hair, entity.m_9236_(), null, entity.m_19879_());

        poseStack.m_85836_();
        // Same placement as HairRenderLayer: into head space, then the item flipped upright.
        this.m_117386_().f_102808_.m_104299_(poseStack);
        // The -0.25 shift on the second axis and the two 180-degree turns about Axis.f_252529_
        // then Axis.f_252436_ come before the camera transform, so that transform works in the
        // flipped frame.
        poseStack.m_85837_(0.0D, -0.25D, 0.0D);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        // Forge applies the model's HEAD display transform to poseStack and returns the model to
        // draw, which replaces the one looked up above; false selects the non-left-hand variant.
        model = ForgeHooksClient.handleCameraTransforms(poseStack, model, ItemDisplayContext.HEAD, false);
        // Shifts by half a unit on every axis so a baked model laid out in 0..1 block space is
        // centred on the head point reached above.
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);

        // Every quad of every face list goes into this one consumer, so the whole hair shares the
        // render type from Sheets.m_110790_.
        VertexConsumer consumer = buffer.m_6299_(Sheets.m_110790_());
        // The four channels come from the packed HAIRCOLOR int through ColorUtils and are passed
        // to putBulkData for each quad, so the whole model gets one colour.
        float alpha = ColorUtils.getAlpha(color);
        float red = ColorUtils.getRed(color);
        float green = ColorUtils.getGreen(color);
        float blue = ColorUtils.getBlue(color);
        PoseStack.Pose pose = poseStack.m_85850_();
        // Every face list, then the unculled one (null direction).
        Direction[] directions = Direction.values();
        // The bound is <= so there are directions.length + 1 passes: with the six Direction
        // values, i runs 0 to 6 and only the last pass asks for the null list.
        for (int i = 0; i <= directions.length; i++) {
            quadRandom.m_188584_(42L);
            for (BakedQuad quad : model.m_213637_((BlockState) null, i < directions.length ? directions[i] : null, quadRandom)) {
                // Every quad gets the same overlay OverlayTexture.f_118083_, the caller's
                // packedLight and true as the last flag; only pose and quad change per call.
                consumer.putBulkData(pose, quad, red, green, blue, alpha, packedLight, OverlayTexture.f_118083_, true);
            }
        }
        // Closes the m_85836_ made after the empty-stack check; that path reaches here only once
        // per call.
        poseStack.m_85849_();
    }
}
