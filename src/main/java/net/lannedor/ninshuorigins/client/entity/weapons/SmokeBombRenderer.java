/*
 * Renders a thrown smoke or poison bomb entity as an item stack drawn with the GROUND display
 * context. The render method orients the pose from the entity's yaw and pitch, asks
 * getRenderedStack which item to show, draws it, and pops the pose before calling the superclass,
 * so the superclass sees the untouched pose.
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
import net.lannedor.ninshuorigins.common.entity.SmokeBombEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class SmokeBombRenderer extends EntityRenderer<SmokeBombEntity> {
    private final ItemRenderer itemRenderer;

    public SmokeBombRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(SmokeBombEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_(); // Push
        
        // 1. Працюємо лише з орієнтацією
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        
        // Each angle gets a 180-degree offset, followed by a half turn about f_252403_;
        // ShurikenRenderer's non-Kamui branch uses the same three steps.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot - 180.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot - 180.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));

        // 2. Рендеримо конкретний предмет (Smoke або Poison) з GROUND контекстом
        ItemStack renderStack = getRenderedStack(entity);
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
        
        poseStack.m_85849_(); // Pop
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    /**
     * Prefers the stack synced from the entity: it passes that stack through m_41777_ and applies
     * m_41764_(1) to the result, not to the synced stack itself. Only when the synced stack is
     * empty does it fall back to getSmokeBombNumber, where 1 gives the poison bomb and any other
     * value, such as 0 or 2, gives the smoke bomb.
     */
    private ItemStack getRenderedStack(SmokeBombEntity entity) {
        ItemStack syncedStack = entity.m_7846_();
        if (!syncedStack.m_41619_()) {
            ItemStack renderStack = syncedStack.m_41777_();
            renderStack.m_41764_(1);
            return renderStack;
        }

        int number = entity.getSmokeBombNumber();
        if (number == 1) {
            return new ItemStack(ModItems.WEAPON_POISONBOMB.get());
        }
        return new ItemStack(ModItems.WEAPON_SMOKEBOMB.get());
    }

    @Override
    public ResourceLocation m_5478_(SmokeBombEntity entity) {
        // Returns null; no texture is looked up because the item stack supplies the visuals.
        return null;
    }
}
