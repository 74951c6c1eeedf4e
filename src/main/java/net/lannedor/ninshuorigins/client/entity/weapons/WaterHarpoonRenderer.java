/*
 * Renders the water harpoon projectile as the item stack the entity supplies, with the NONE
 * display context. The pose is rotated by the entity's yaw and by 90 degrees minus its pitch,
 * scaled down, and shifted along y so the model's tip sits on the entity position; the constructor
 * disables the shadow.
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
import net.lannedor.ninshuorigins.common.entity.WaterHarpoonEntity;

public class WaterHarpoonRenderer extends EntityRenderer<WaterHarpoonEntity> {
    /**
     * Applied to all three axes, and multiplies the tip offset below because that translation
     * comes after it.
     */
    private static final float PROJECTILE_SCALE = 0.55F;
    private static final double MODEL_TIP_OFFSET_BLOCKS = 2.783203125;

    private final ItemRenderer itemRenderer;

    public WaterHarpoonRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        // Disable vanilla shadow circle under the projectile.
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(WaterHarpoonEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();

        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        // The model's length runs along y, which is why the tip shift is on y; 90 minus pitch
        // turns that axis, so pitch 0 rotates it 90 degrees and pitch 90 leaves it upright.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F - xRot));

        poseStack.m_85841_(PROJECTILE_SCALE, PROJECTILE_SCALE, PROJECTILE_SCALE);
        // Shift the model so its tip sits on the entity position.
        poseStack.m_85837_(0.0D, -MODEL_TIP_OFFSET_BLOCKS, 0.0D);

        ItemStack stack = entity.getHarpoonStack();
        itemRenderer.m_269128_(
                stack,
                ItemDisplayContext.NONE,
                packedLight,
                OverlayTexture.f_118083_,
                poseStack,
                bufferSource,
                entity.m_9236_(),
                entity.m_19879_()
        );

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(WaterHarpoonEntity entity) {
        // Returns null; the harpoon stack supplies the visuals, so no texture is resolved.
        return null;
    }
}
