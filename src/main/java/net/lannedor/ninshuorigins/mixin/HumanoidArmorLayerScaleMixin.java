/*
 * Temporarily rescales the two humanoid models held by the armor layer while it renders, then puts
 * their parts back. At the head of render it asks TransformationScaleHelper for the entity's
 * ScaleProfile, applies it to each model, and keeps each returned PartBackup in its own field. At
 * the tail it restores each backup and clears its field. The head and tail injections share these
 * fields, so they work only as a pair on the same layer instance.
 */
package net.lannedor.ninshuorigins.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.world.entity.LivingEntity;
import net.lannedor.ninshuorigins.client.entity.player.TransformationScaleHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidArmorLayer.class)
public abstract class HumanoidArmorLayerScaleMixin<T extends LivingEntity> {

    /**
     * Both shadowed models must match the target class's field names and types exactly. The backup
     * of this one goes to the inner field, and the backup of the next one goes to the outer field.
     */
    @Shadow @Final private HumanoidModel<T> f_117071_;

    @Shadow @Final private HumanoidModel<T> f_117072_;

    /**
     * Holds what the head injection captured until the tail restores it; it is null between render
     * calls.
     */
    @Unique
    private TransformationScaleHelper.PartBackup ninshuOrigins$innerArmorBackup;

    @Unique
    private TransformationScaleHelper.PartBackup ninshuOrigins$outerArmorBackup;

    /**
     * Runs before vanilla render, so the armor is drawn with the scaled parts.
     */
    @Inject(method = "render", at = @At("HEAD"))
    private void ninshuOrigins$applyArmorScale(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            T entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch,
            CallbackInfo ci) {

        TransformationScaleHelper.ScaleProfile profile = TransformationScaleHelper.getProfile(entity);

        ninshuOrigins$innerArmorBackup = TransformationScaleHelper.applyToHumanoidModel(
                this.f_117071_,
                profile
        );

        // Both models get the same profile, so the two armor layers scale together.
        ninshuOrigins$outerArmorBackup = TransformationScaleHelper.applyToHumanoidModel(
                this.f_117072_,
                profile
        );
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void ninshuOrigins$restoreArmorScale(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            T entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch,
            CallbackInfo ci) {

        // A null backup is skipped. Clearing each field after restore keeps a later call from
        // restoring stale state a second time.
        if (this.ninshuOrigins$innerArmorBackup != null) {
            this.ninshuOrigins$innerArmorBackup.restore();
            this.ninshuOrigins$innerArmorBackup = null;
        }

        if (this.ninshuOrigins$outerArmorBackup != null) {
            this.ninshuOrigins$outerArmorBackup.restore();
            this.ninshuOrigins$outerArmorBackup = null;
        }
    }
}
