/*
 * Defines a vanilla EntityModel with two root parts, Flames and FireBall. createBodyLayer
 * statically builds the mesh: Flames holds three children, and FireBall holds five boxes plus two
 * children. The constructor then fetches both parts from the supplied root by the same names.
 * m_6973_ writes the head pitch, converted to radians, into both parts. m_7695_ passes its
 * arguments unchanged to each part, Flames first. No entity data besides headPitch is read, so any
 * Entity subtype works as T.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.fire.greatfireball;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class GreatFireBallModel<T extends Entity> extends EntityModel<T> {

	/**
	 * Layer key built from namespace ninshuorigins, path greatfireballmodel and layer name main.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("ninshuorigins", "greatfireballmodel"), "main");
	/**
	 * Receives the converted pitch in m_6973_ through its f_104203_ field.
	 */
	public final ModelPart Flames;
	public final ModelPart FireBall;

	/**
	 * root must contain children named Flames and FireBall, the names registered in
	 * createBodyLayer, and a rename in one place must be matched in the other.
	 */
	public GreatFireBallModel(ModelPart root) {
		this.Flames = root.m_171324_("Flames");
		this.FireBall = root.m_171324_("FireBall");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// Offset 0.08 in its second value, the same as FireBall, so both groups share one origin.
		PartDefinition Flames = partdefinition.m_171599_("Flames", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.08F, 0.0F));

		// cube_r1 and cube_r2 start at -18.4 and span 36.8, centred on zero because -18.4 + 36.8 =
		// 18.4. They differ only in the last PartPose value, 0.3054 versus -1.1345.
		Flames.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(181, -35).m_171488_(0.0F, -18.4F, -18.4F, 0.0F, 36.8F, 36.8F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 21.25F, 0.0F, 0.0F, 0.0F, 0.3054F));

		Flames.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(181, -35).m_171488_(0.0F, -18.4F, -18.4F, 0.0F, 36.8F, 36.8F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 21.25F, 0.0F, 0.0F, 0.0F, -1.1345F));

		// cube_r3 starts at 3.68 and -17.664 and uses 180 instead of 181 in m_171514_, so it is
		// not centred like the other two.
		Flames.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(180, -35).m_171488_(3.68F, -17.664F, -18.4F, 0.0F, 36.8F, 36.8F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 21.25F, 0.0F, 0.0F, 0.0F, -1.8326F));

		// The 25.76 box starting at -12.88 is centred, since -12.88 + 25.76 = 12.88. The 22.08
		// slabs start at -11.04 and are centred the same way across their wide sides.
		PartDefinition FireBall = partdefinition.m_171599_("FireBall", CubeListBuilder.m_171558_().m_171514_(11, 6).m_171488_(-11.04F, 7.634F, -11.04F, 22.08F, 1.84F, 22.08F, new CubeDeformation(0.0F))
		.m_171514_(70, 95).m_171488_(-13.616F, 10.21F, -11.04F, 1.84F, 22.08F, 22.08F, new CubeDeformation(0.0F))
		.m_171514_(11, 6).m_171488_(-11.04F, 33.026F, -11.04F, 22.08F, 1.84F, 22.08F, new CubeDeformation(0.0F))
		.m_171514_(5, 2).m_171488_(-12.88F, 8.37F, -12.88F, 25.76F, 25.76F, 25.76F, new CubeDeformation(0.0F))
		.m_171514_(96, 91).m_171488_(-11.04F, 10.21F, 11.776F, 22.08F, 22.08F, 1.84F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.08F, 0.0F));

		// cube_r4 and cube_r5 reuse the 21.25 offset of the Flames children. 3.1416 and -3.1416
		// are π and -π, a half turn.
		FireBall.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(70, 95).m_171488_(11.776F, -11.04F, -11.04F, 1.84F, 22.08F, 22.08F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 21.25F, 0.0F, 3.1416F, 0.0F, 0.0F));

		FireBall.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(68, 116).m_171488_(-11.04F, -11.04F, -13.616F, 22.08F, 22.08F, 1.84F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 21.25F, 0.0F, 0.0F, 0.0F, -3.1416F));

		// The first values given to m_171514_ above, at most 181, all stay under the 256 passed
		// here.
		return LayerDefinition.m_171565_(meshdefinition, 256, 256);
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Both parts get identical pose, light, overlay and colour arguments, with Flames passed
		// before FireBall.
		Flames.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		FireBall.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Only headPitch is used, and entity, limb, age and yaw values are ignored.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Head pitch in degrees to radians
		this.Flames.f_104203_ = headPitch / (180F / (float) Math.PI);
		// FireBall gets the same value as Flames, so the two tilt together. For example, headPitch
		// 45 gives 45 / 57.2958 ≈ 0.7854.
		this.FireBall.f_104203_ = headPitch / (180F / (float) Math.PI);
	}

}
