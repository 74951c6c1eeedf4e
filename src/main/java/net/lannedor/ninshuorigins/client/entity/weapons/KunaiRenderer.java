/*
 * Draws a thrown kunai as the kunai item in GROUND context, turned by the entity's yaw and pitch
 * between m_85836_ and m_85849_. The parent render then runs after m_85849_.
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
import net.lannedor.ninshuorigins.common.entity.KunaiEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class KunaiRenderer extends EntityRenderer<KunaiEntity> {

    private final ItemRenderer itemRenderer;

    public KunaiRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(KunaiEntity entity, float entityYaw, float partialTicks, PoseStack posn, MultiBufferSource bufferSource, int packedLight) {
        posn.m_85836_();

        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        // Yaw is offset by 180 degrees and pitch by 90, with no roll step. A pitch of 0 becomes a
        // -90 turn about f_252529_, and a pitch of 30 becomes -60. This 90 offset differs from the
        // 180 used by the chili bomb and Raijin renderers.
        posn.m_252781_(Axis.f_252436_.m_252977_(yRot - 180f));
        posn.m_252781_(Axis.f_252529_.m_252977_(xRot - 90));

        // A new stack is built every frame, so every kunai entity draws the same item.
        ItemStack kunaiStack = new ItemStack(ModItems.WEAPON_KUNAI.get());
        itemRenderer.m_269128_(kunaiStack, ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_, posn, bufferSource, entity.m_9236_(), entity.m_19879_());

        posn.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, posn, bufferSource, packedLight);
    }

    /**
     * No texture is given, because the item model supplies the look.
     */
    @Override
    public ResourceLocation m_5478_(KunaiEntity entity) {
        return null;

    }
}
