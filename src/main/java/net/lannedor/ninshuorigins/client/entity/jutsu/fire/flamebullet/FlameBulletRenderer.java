/*
 * Registers a renderer for FlameBullet that produces no visuals. Its drawing override has an empty
 * body, and m_5478_ returns null. It extends plain EntityRenderer, with no model or GeckoLib layer
 * behind it.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.fire.flamebullet;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.fire.FlameBullet;

public class FlameBulletRenderer extends EntityRenderer<FlameBullet> {


    // Constructor that passes the EntityRendererProvider.Context to the superclass
    public FlameBulletRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    // Intentionally renders nothing
    @Override
    public void m_7392_(FlameBullet p_entity, float p_entityYaw, float p_partialTicks, PoseStack p_poseStack, MultiBufferSource p_buffer, int p_packedLight) {
    }

    @Override
    public ResourceLocation m_5478_(FlameBullet p_entity) {
        // Gives null for every FlameBullet instead of a ResourceLocation.
        return null;
    }

}
