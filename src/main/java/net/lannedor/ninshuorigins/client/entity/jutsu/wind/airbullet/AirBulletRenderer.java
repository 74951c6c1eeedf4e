/*
 * Binds the AirBullets entity type to a dedicated EntityRenderer subclass whose only setup is
 * forwarding the provider context to the superclass. Its m_7392_ and m_5478_ overrides take the
 * place of the inherited versions for every AirBullets instance this renderer handles.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.wind.airbullet;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.AirBullets;

public class AirBulletRenderer extends EntityRenderer<AirBullets> {
    public AirBulletRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(AirBullets entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {

    }

    @Override
    public ResourceLocation m_5478_(AirBullets entity) {
        return null;
    }
}
