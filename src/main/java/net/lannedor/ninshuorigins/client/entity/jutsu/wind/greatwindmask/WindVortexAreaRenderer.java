/*
 * Supplies WindVortexArea entities with a dedicated EntityRenderer subclass whose constructor only
 * forwards the provider context. It defines its own m_7392_, taking the entity with yaw, partial
 * tick, pose stack, buffer source and packed light, and its own m_5478_, mapping the entity to a
 * ResourceLocation.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.wind.greatwindmask;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.WindVortexArea;

public class WindVortexAreaRenderer extends EntityRenderer<WindVortexArea> {
    public WindVortexAreaRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(WindVortexArea entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {

    }

    @Override
    public ResourceLocation m_5478_(WindVortexArea entity) {
        return null;
    }
}
