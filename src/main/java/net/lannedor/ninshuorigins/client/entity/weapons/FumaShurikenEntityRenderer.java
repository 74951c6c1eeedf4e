/*
 * Renders the thrown fuma shuriken with its GeckoLib model at 0.65 scale. It replaces the parent's
 * rotation step with one built from the entity's own angles.
 */
package net.lannedor.ninshuorigins.client.entity.weapons;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.common.entity.FumaShurikenEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FumaShurikenEntityRenderer extends GeoEntityRenderer<FumaShurikenEntity> {
    private static final float MODEL_SCALE = 0.65F;
    public FumaShurikenEntityRenderer(EntityRendererProvider.Context context) {
        super(context, new FumaShurikenEntityModel());
        this.withScale(MODEL_SCALE);
        this.f_114477_ = 0.3f;
    }

    @Override
    protected void applyRotations(FumaShurikenEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // ageInTicks and rotationYaw are ignored, and yaw and pitch are recomputed from
        // partialTick instead. Pitch is negated, and then a fixed 90-degree turn about f_252403_
        // is added. Unlike the item-based renderers, no 180-degree offsets are used.
        float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(90f));
    }

}
