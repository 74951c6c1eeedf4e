/*
 * Draws a shuriken entity by rendering an item stack through the item renderer instead of a
 * dedicated model. The render method computes yaw and pitch from the entity's previous and current
 * values with partialTicks. It then picks the stack, using the plain shuriken when the synced
 * stack is empty, and orients it one of two ways. The Kamui shuriken is aligned, tilted, scaled
 * and spun with the NONE context, while every other stack gets a flipped yaw/pitch pose with the
 * GROUND context.
 */
package net.lannedor.ninshuorigins.client.entity.weapons;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.entity.ShurikenEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class ShurikenRenderer extends EntityRenderer<ShurikenEntity> {
    /**
     * Taken once from the provider context and reused for every frame's item draw.
     */
    private final ItemRenderer itemRenderer;

    public ShurikenRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(ShurikenEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_(); // Push
        
        // 1. Інтерпольовані кути повороту
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        
        ItemStack renderStack = entity.m_7846_();
        // An empty synced stack would draw nothing, so the plain shuriken stands in; with that
        // fallback the Kamui branch below cannot be taken.
        if (renderStack.m_41619_()) {
            renderStack = new ItemStack(ModItems.WEAPON_SHURIKEN.get());
        }

        if (renderStack.m_150930_(ModItems.WEAPON_KAMUI_SHURIKEN.get())) {
            // 2a. Kamui shuriken: align to flight direction
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-xRot));
            
            // 90-degree tilt around Z
            poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F));
            
            // Self-spin while flying
            if (!entity.isStuck()) {
                // The spin angle is f_19797_ plus partialTicks, times -30 degrees: at f_19797_ = 4
                // and partialTicks = 0.5 the model is turned -135 degrees. Adding partialTicks
                // keeps the turn smooth between ticks, and a stuck shuriken skips this and holds
                // its aligned pose.
                poseStack.m_252781_(Axis.f_252436_.m_252977_((entity.f_19797_ + partialTicks) * -30.0F));
            }
            
            poseStack.m_85841_(0.9F, 0.9F, 0.9F);
            itemRenderer.m_269128_(
                    renderStack,
                    ItemDisplayContext.NONE,
                    packedLight,
                    OverlayTexture.f_118083_,
                    poseStack,
                    bufferSource,
                    entity.m_9236_(),
                    entity.m_19879_()
            );
        } else {
            // 2b. Default yaw/pitch orientation
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot - 180.0F));
            // The 180-degree offsets on yaw and pitch and the half turn about f_252403_ match the
            // pose SmokeBombRenderer uses.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot - 180.0F));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
            itemRenderer.m_269128_(
                    renderStack,
                    ItemDisplayContext.GROUND,
                    packedLight,
                    OverlayTexture.f_118083_,
                    poseStack,
                    bufferSource,
                    entity.m_9236_(),
                    entity.m_19879_()
            );
        }
        
        // Popping before the superclass call hands it the pose as it was on entry, so none of
        // these rotations or the scale reach what the superclass draws.
        poseStack.m_85849_(); // Pop
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ShurikenEntity entity) {
        // Returns null; the visuals come from the item stack, not a texture looked up here.
        return null;
    }
}
