/*
 * Lets hand effects take their position from an entity's hand during the parent renderer's pass,
 * without drawing anything itself. For each listed effect id that has an active HandEffect on the
 * entity, it passes that effect the parent humanoid model, the chosen arm, the current PoseStack
 * and a fixed offset, and leaves the positioning to updateFromHumanoidHandThirdPerson. The arm,
 * offset and id list are fixed at construction and are shared by every effect on every frame.
 */
package net.lannedor.ninshuorigins.client.entity.ninja.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.lannedor.ninshuorigins.client.fx.HandEffect;

import org.joml.Vector3f;

public class HandEffectAnchorLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final HumanoidArm arm;
    /**
     * Offset handed to every effect together with the arm; it is never null after construction and
     * defaults to (0, 0, 0).
     */
    private final Vector3f localOffset;
    private final List<ResourceLocation> fxIds;

    /**
     * Shortcut for the common case of no offset, delegating with a zero vector.
     */
    public HandEffectAnchorLayer(RenderLayerParent<T, M> parent, HumanoidArm arm, ResourceLocation... fxIds) {
        this(parent, arm, new Vector3f(0.0f, 0.0f, 0.0f), fxIds);
    }

    public HandEffectAnchorLayer(RenderLayerParent<T, M> parent, HumanoidArm arm, Vector3f localOffset, ResourceLocation... fxIds) {
        super(parent);
        this.arm = arm;
        // A null offset is replaced with a zero vector, so the render loop never passes null to an
        // effect.
        this.localOffset = localOffset == null ? new Vector3f(0.0f, 0.0f, 0.0f) : localOffset;
        // Wraps the varargs array as a list; with no ids the list is empty and the draw method
        // returns at once.
        this.fxIds = Arrays.asList(fxIds);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Nothing to anchor: a null entity or an empty id list skips the model lookup and loop
        // entirely.
        if (entity == null || fxIds.isEmpty()) {
            return;
        }

        M model = this.m_117386_();
        for (ResourceLocation fxId : fxIds) {
            // Effects not currently active on this entity come back null and are skipped, so one
            // missing effect does not stop the rest.
            HandEffect effect = HandEffect.getActive(entity, fxId);
            if (effect == null) {
                continue;
            }

            effect.updateFromHumanoidHandThirdPerson(model, arm, poseStack, localOffset);
        }
    }
}
