/*
 * Builds and draws a small model of three flat eye squares: right, left and a third eye centred
 * between them. createBodyLayer defines the geometry, and the constructor fetches the parts back
 * by the same names. Callers either draw all three with one colour or draw a single eye with its
 * own colour, and no pose is ever animated.
 */
package net.lannedor.ninshuorigins.client.entity.player.model;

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

public class Eyes <T extends Entity> extends EntityModel<T> {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("ninshuorigins", "eyes"), "main");
    private final ModelPart RightEye;
    private final ModelPart LeftEye;
    private final ModelPart ThirdEye;

    /**
     * root must hold children named exactly "RightEye", "LeftEye" and "ThirdEye", the names
     * createBodyLayer gives them, so renaming a part there means renaming it here as well.
     */
    public Eyes(ModelPart root) {
        this.RightEye = root.m_171324_("RightEye");
        this.LeftEye = root.m_171324_("LeftEye");
        this.ThirdEye = root.m_171324_("ThirdEye");
    }

    public ModelPart getRightEye() {
        return this.RightEye;
    }

    public ModelPart getLeftEye() {
        return this.LeftEye;
    }

    public ModelPart getThirdEye() {
        return this.ThirdEye;
    }

    /**
     * All three boxes share the 16, 16 pair, the trailing 1.15, 1.15, 0.0 floats and the -4.025
     * third coordinate, and each PartPose is all zeros.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // -2.525 plus 1.15 gives -1.375, the negative of the left eye's 1.375, so the two boxes
        // mirror across x = 0. The third eye's -0.575 plus 1.15 gives 0.575, which centres it, and
        // its -5.75 sits 1.25 off the others' -4.5.
        PartDefinition rightEye = partdefinition.m_171599_("RightEye", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-2.525F, -4.5F, -4.025F, 1.15F, 1.15F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        PartDefinition leftEye = partdefinition.m_171599_("LeftEye", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(1.375F, -4.5F, -4.025F, 1.15F, 1.15F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        PartDefinition thirdEye = partdefinition.m_171599_("ThirdEye", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-0.575F, -5.75F, -4.025F, 1.15F, 1.15F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    /**
     * Left empty; no animation is applied here.
     */
    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    /**
     * All three parts get one light, overlay and colour, so the eyes cannot be tinted separately
     * through this path.
     */
    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float rr, float gg, float bb, float aa) {
        RightEye.m_104306_(pose, buffer, light, overlay, rr, gg, bb, aa);
        LeftEye.m_104306_(pose, buffer, light, overlay, rr, gg, bb, aa);
        ThirdEye.m_104306_(pose, buffer, light, overlay, rr, gg, bb, aa);
    }

    /**
     * Draws the right eye alone with the caller's colour and alpha; renderLeftEyeToBuffer does the
     * same for the left.
     */
    public void renderRightEyeToBuffer(PoseStack stack, VertexConsumer buffer, int light, int overlay, float rr, float gg, float bb, float aa) {
        RightEye.m_104306_(stack, buffer, light, overlay, rr, gg, bb, aa);
    };

    public void renderLeftEyeToBuffer(PoseStack stack, VertexConsumer buffer, int light, int overlay, float rr, float gg, float bb, float aa) {
        LeftEye.m_104306_(stack, buffer, light, overlay, rr, gg, bb, aa);
    }

}
