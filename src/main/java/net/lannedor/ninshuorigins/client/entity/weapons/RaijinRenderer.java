/*
 * Draws a thrown Raijin kunai by rendering the WEAPON_RAIJINKUNAI item in GROUND context, using
 * the same yaw, pitch and roll steps as the chili bomb renderer. The angles are recomputed from
 * partialTicks each frame. The transforms sit between m_85836_ and m_85849_, and the parent render
 * runs after both.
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
import net.lannedor.ninshuorigins.common.entity.RaijinEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class RaijinRenderer extends EntityRenderer<RaijinEntity> {
    private final ItemRenderer itemRenderer;

    public RaijinRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(RaijinEntity entity, float entityYaw, float partialTicks, PoseStack posn, MultiBufferSource bufferSource, int packedLight) {
        posn.m_85836_();

        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());  // Yaw rotation (horizontal)
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());  // Pitch rotation (vertical)

        // Worked example: yRot 90 and xRot 0 give a -90 turn about f_252436_, then -180 about
        // f_252529_, then 180 about f_252403_. Each turn applies in the frame left by the one
        // before.
        posn.m_252781_(Axis.f_252436_.m_252977_(yRot - 180));  // Yaw rotation (horizontal)
        posn.m_252781_(Axis.f_252529_.m_252977_(xRot - 180));  // Pitch rotation (vertical)
        posn.m_252781_(Axis.f_252403_.m_252977_(180.0f));  // Roll

        // A new Raijin item stack is built every frame, and the level and the entity id from
        // m_19879_ are passed along with it.
        ItemStack kunaiStack = new ItemStack(ModItems.WEAPON_RAIJINKUNAI.get());
        itemRenderer.m_269128_(kunaiStack, ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_, posn, bufferSource, entity.m_9236_(), entity.m_19879_());

        posn.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, posn, bufferSource, packedLight);
    }

    /**
     * No texture is supplied, because the look comes from the item model.
     */
    @Override
    public ResourceLocation m_5478_(RaijinEntity entity) {
        return null;

    }
}
