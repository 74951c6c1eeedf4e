// Stand-in for Minecraft 1.20.1's LivingEntityRenderer, written from this mod's calls. It keeps its model and layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** getRenderType: the model's cut-out type over the entity's texture; null leaves the body undrawn. */
    @javax.annotation.Nullable
    protected net.minecraft.client.renderer.RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        return net.minecraft.client.renderer.RenderType.m_110458_(m_5478_(entity));
    }

    /** getOverlayCoords: no hurt or white overlay here. */
    public static int m_115338_(LivingEntity entity, float whiteOverlayProgress) {
        return net.minecraft.client.renderer.texture.OverlayTexture.f_118083_;
    }

    /** render; both names, the mod's LivingEntityRendererScaleMixin targets render. Forge's RenderLivingEvent.Pre first (cancelling skips the
     *  entity); nothing is drawn; each layer renders (not for spectators). */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight) {
        render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
    public void render(T entity, float entityYaw, float partialTick, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderLivingEvent.Pre<T, M>(entity, poseStack))) return;
        if (!entity.m_5833_())
            for (RenderLayer<T, M> layer : this.f_115291_)
                layer.m_6494_(poseStack, bufferSource, packedLight, entity, 0.0F, 0.0F, partialTick, entity.f_19797_ + partialTick, 0.0F, entity.m_146909_());
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return this.f_115291_.add(layer); }

    @Override
    public M m_7200_() { return this.f_115290_; }
}
