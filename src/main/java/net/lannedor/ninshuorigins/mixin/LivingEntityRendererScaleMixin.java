/*
 * Rescales the renderer's main model for the length of one render call, but only when that model
 * is a HumanoidModel. The head injection fetches the entity's ScaleProfile from
 * TransformationScaleHelper, applies it, and stores the returned PartBackup. The tail injection
 * restores that backup and clears the field. The pair shares the field on the same renderer
 * instance, mirroring the armor layer hook so the body and armor scale alike.
 */
package net.lannedor.ninshuorigins.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.lannedor.ninshuorigins.client.entity.player.TransformationScaleHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererScaleMixin<T extends LivingEntity, M extends EntityModel<T>> {

    /**
     * This is the renderer's model field, typed by the generic M, so it needs a runtime check
     * before being treated as humanoid.
     */
    @Shadow @Final protected M f_115290_;

    /**
     * It stays null when the model is not humanoid, so the tail does nothing in that case.
     */
    @Unique
    private TransformationScaleHelper.PartBackup ninshuOrigins$mainScaleBackup;

    @Inject(method = "render", at = @At("HEAD"))
    private void ninshuOrigins$applyMainModelScale(
            T entity,
            float entityYaw,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            CallbackInfo ci) {

        // Non-humanoid models render unchanged.
        if (!(this.f_115290_ instanceof HumanoidModel<?> humanoidModel)) {
            return;
        }

        // The profile is looked up anew for each entity on every render call.
        TransformationScaleHelper.ScaleProfile profile =
                TransformationScaleHelper.getProfile(entity);

        // This replaces any earlier value and is held until the tail injection of the same call.
        this.ninshuOrigins$mainScaleBackup =
                TransformationScaleHelper.applyToHumanoidModel(humanoidModel, profile);
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void ninshuOrigins$restoreMainModelScale(
            T entity,
            float entityYaw,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            CallbackInfo ci) {

        // It restores and then nulls the backup, so the next render begins with no pending backup.
        if (this.ninshuOrigins$mainScaleBackup != null) {
            this.ninshuOrigins$mainScaleBackup.restore();
            this.ninshuOrigins$mainScaleBackup = null;
        }
    }
}
