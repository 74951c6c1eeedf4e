/*
 * Attaches WindBlade entities to their own EntityRenderer subclass, set up by passing the provider
 * context to the superclass. Both m_7392_, with its yaw, partial tick, pose stack, buffer and
 * light parameters, and m_5478_, returning a ResourceLocation per entity, are overridden here.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.wind.windblade;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.WindBlade;

public class WindBladeRenderer extends EntityRenderer<WindBlade> {
    public WindBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(WindBlade entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {

    }

    @Override
    public ResourceLocation m_5478_(WindBlade entity) {
        return null;
    }
}
