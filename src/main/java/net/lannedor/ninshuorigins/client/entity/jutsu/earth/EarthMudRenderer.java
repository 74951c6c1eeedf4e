/*
 * Draws EarthMudEntity with GeckoLib using EarthMudModel. Before the superclass draws it, the pose
 * is turned to follow the entity's current motion vector.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.earth;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthMudEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EarthMudRenderer extends GeoEntityRenderer<EarthMudEntity> {
	public EarthMudRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new EarthMudModel());
	}

	@Override
	public void m_7392_(EarthMudEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight) {
		// Paired with m_85849_ at the end, so the rotations and factor added here are bracketed
		// around this single draw.
		poseStack.m_85836_();

		// Get motion in world‐space
		Vec3 motion = entity.m_20184_();
		// If m_82556_ of the motion is at or below 1e-4, no rotation is added and the entity is
		// drawn in its unrotated pose.
		if (motion.m_82556_() > 1e-4) {
			// yaw around Y‐axis
			float yaw = (float) (Math.atan2(motion.f_82479_, motion.f_82481_) * (180 / Math.PI));
			// horizontal magnitude
			float horiz = (float) Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
			// pitch around X‐axis
			float pitch = (float) (Math.atan2(motion.f_82480_, horiz) * (180 / Math.PI));

			// 1) spin to face your velocity
			poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
			// 2) tip according to rise/fall
			poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
		}

		// your uniform scale
		poseStack.m_85841_(1, 1, 1);

		super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
		poseStack.m_85849_();
	}
}
