/*
 * Draws BoneBulletEntity with GeckoLib using BoneBulletModel. On top of the superclass rotations
 * it adds two more, built from the entity's current and stored angles and partialTicks.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.bones;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.lannedor.ninshuorigins.common.entity.jutsu.bone.BoneBulletEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BoneBulletRenderer extends GeoEntityRenderer<BoneBulletEntity> {

    public BoneBulletRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BoneBulletModel());
    }

    @Override
    protected void applyRotations(BoneBulletEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        // The superclass rotations go on the pose stack first, and the two below are stacked after
        // them.
        super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTicks);

        // Each angle comes from Mth.m_14179_ applied to partialTicks, a stored field and the
        // matching current getter. yRot uses f_19859_ and m_146908_(); xRot uses f_19860_ and
        // m_146909_().
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        // The order matters: yRot about Axis.f_252436_ comes before xRot about Axis.f_252529_, and
        // swapping them would give a different final orientation.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));
    }
}
