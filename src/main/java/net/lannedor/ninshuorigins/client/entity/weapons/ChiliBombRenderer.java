/*
 * Draws a thrown chili bomb by rendering the chili bomb item in the GROUND display context, turned
 * to follow the entity's yaw and pitch. The rotations sit between the paired m_85836_ and m_85849_
 * calls, and super.m_7392_ runs only after the second of them.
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
import net.lannedor.ninshuorigins.common.entity.ChiliBombEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class ChiliBombRenderer extends EntityRenderer<ChiliBombEntity> {

    /**
     * Taken from the renderer context once in the constructor and reused for every frame.
     */
    private final ItemRenderer itemRenderer;

    public ChiliBombRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(ChiliBombEntity entity, float entityYaw, float partialTicks, PoseStack posn, MultiBufferSource bufferIn, int packedLightIn) {
        posn.m_85836_();

        // Both angles come from Mth.m_14179_ with partialTicks and the entity's f_19859_/f_19860_
        // and m_146908_/m_146909_ values. The result therefore depends on partialTicks and is
        // recomputed each frame.
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        posn.m_252781_(Axis.f_252436_.m_252977_(yRot - 180));  // Yaw rotation (horizontal)
        posn.m_252781_(Axis.f_252529_.m_252977_(xRot - 180));  // Pitch rotation (vertical)
        posn.m_252781_(Axis.f_252403_.m_252977_(180.0f));  // Roll

        // A new stack is built each frame, and nothing on the entity chooses the item, so every
        // chili bomb looks the same. The level and the entity id from m_19879_ are passed to the
        // item renderer with it.
        ItemStack renderStack = new ItemStack(ModItems.WEAPON_CHILIBOMB.get());
        itemRenderer.m_269128_(renderStack, ItemDisplayContext.GROUND, packedLightIn, OverlayTexture.f_118083_, posn, bufferIn, entity.m_9236_(), entity.m_19879_());

        posn.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, posn, bufferIn, packedLightIn);
    }

    /**
     * No texture is supplied here, because the visible body is the item drawn in m_7392_.
     */
    @Override
    public ResourceLocation m_5478_(ChiliBombEntity entity) {
        return null;
    }
}
