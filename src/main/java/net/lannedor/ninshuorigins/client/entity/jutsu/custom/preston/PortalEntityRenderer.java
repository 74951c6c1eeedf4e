/*
 * Gives PortalEntity a renderer that draws nothing, so the entity has no visible output from this
 * class.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.custom.preston;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.custom.PortalEntity;

public class PortalEntityRenderer extends EntityRenderer<PortalEntity> {

    public PortalEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }


    /**
     * The body is empty, so nothing is written to the buffer whatever the pose, light or partial
     * tick.
     */
    @Override
    public void m_7392_(PortalEntity entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
    }

    @Override
    public ResourceLocation m_5478_(PortalEntity portalEntity) {
        // No texture is supplied, and the empty render method never asks for one.
        return null;
    }
}
