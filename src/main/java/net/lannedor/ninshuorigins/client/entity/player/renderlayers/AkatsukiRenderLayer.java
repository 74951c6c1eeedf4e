/*
 * A SaberLayer subclass that answers true to the third-person query and renders through the parent
 * first. For living entities it then makes an empty m_85836_/m_85849_ pair of calls on the pose
 * stack, which adds nothing to what was drawn.
 */
package net.lannedor.ninshuorigins.client.entity.player.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class AkatsukiRenderLayer extends SaberLayer {

    public AkatsukiRenderLayer(RenderLayerParent renderLayerParent, PlayerModel plrModel, EntityRendererProvider.Context ctx) {
        super(renderLayerParent, plrModel, ctx);
    }

    @Override
    public boolean renderThirdPerson(Entity entity) {
        return true;
    }

    @Override
    public void mainRender(PoseStack poseStack, MultiBufferSource bufferSource, int light, Entity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        super.mainRender(poseStack, bufferSource, light, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);

        // Non-living entities return right after the parent's drawing, so only living ones reach
        // the pose-stack pair below.
        if (!(entity instanceof LivingEntity)) return;

        poseStack.m_85836_();

        poseStack.m_85849_();
    }
}
