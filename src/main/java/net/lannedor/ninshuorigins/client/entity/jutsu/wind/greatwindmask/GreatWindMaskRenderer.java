/*
 * Pairs GreatWindMaskProjectile with its own EntityRenderer subclass, built from the
 * EntityRendererProvider.Context passed straight to the superclass constructor. Its m_7392_
 * override takes the entity together with yaw, partial tick, pose stack, buffer source and packed
 * light, and its m_5478_ override answers a ResourceLocation for a given projectile.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.wind.greatwindmask;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.GreatWindMaskProjectile;

public class GreatWindMaskRenderer extends EntityRenderer<GreatWindMaskProjectile> {
    public GreatWindMaskRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(GreatWindMaskProjectile entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {

    }

    @Override
    public ResourceLocation m_5478_(GreatWindMaskProjectile entity) {
        return null;
    }
}
