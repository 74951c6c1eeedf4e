/*
 * Gives LightningDisk entities their own EntityRenderer subclass. The constructor hands the
 * EntityRendererProvider.Context to the superclass unchanged, and the class overrides m_7392_,
 * which receives the entity with yaw, partial tick, pose stack, buffer source and packed light,
 * and m_5478_, which maps an entity to a ResourceLocation.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.lightning.lightningdisk;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningDisk;

public class LightningDiskRenderer extends EntityRenderer<LightningDisk> {
    public LightningDiskRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(LightningDisk entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {

    }

    @Override
    public ResourceLocation m_5478_(LightningDisk entity) {
        return null;
    }
}
