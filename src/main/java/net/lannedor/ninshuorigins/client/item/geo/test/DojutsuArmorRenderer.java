/*
 * Renders NinshuArmor as GeckoLib armor that shows only eye bones on the head, with an extra glow
 * layer. Callers pick the visible eye through setRight and setThirdEye; on each render, once the
 * superclass has prepared the model, preRender reads those flags, hides the unused eyes and hides
 * the body, arm and leg bones. The flags live on the renderer instance, so they apply to whatever
 * it draws next until changed.
 */
package net.lannedor.ninshuorigins.client.item.geo.test;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.client.item.renderlayers.CustomAutoGlowingGeoLayer;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class DojutsuArmorRenderer extends GeoArmorRenderer<NinshuArmor> {
    /**
     * Created in the field initializer, which runs before the constructor body, so the layer
     * already exists when the constructor registers it; getGlowingLayer returns this same
     * instance.
     */
    public AutoGlowingGeoLayer glowingLayer = new CustomAutoGlowingGeoLayer(this);
    /**
     * True selects the right eye and false the left; the value is ignored while thirdEye is set.
     */
    public boolean side;
    /**
     * When true, this overrides side and only the third eye is shown.
     */
    public boolean thirdEye;
    public DojutsuArmorRenderer() {
        super(new DojutsuArmorModel());
        this.addRenderLayer(glowingLayer);
        side = true;
        this.thirdEye = false;
    }

    public boolean isRight() {
        return side;
    }

    public void setRight(boolean b){
        this.side = b;
    }

    public void setThirdEye(boolean thirdEye) {
        this.thirdEye = thirdEye;
    }

    /**
     * Example: with thirdEye false and side false, RightEye and ThirdEye are hidden and LeftEye is
     * shown. Eye lookup runs only when a Head bone exists, and the local thirdEye bone shadows the
     * field, which is why the flag is read as this.thirdEye.
     */
    @Override
    public void preRender(PoseStack poseStack, NinshuArmor animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);

        Optional<GeoBone> headBone = model.getBone("Head");
        Optional<GeoBone> bodyBone = model.getBone("Body");
        Optional<GeoBone> leftArmBone = model.getBone("LeftArm");
        Optional<GeoBone> rightArmBone = model.getBone("RightArm");
        Optional<GeoBone> leftLegBone = model.getBone("LeftLeg");
        Optional<GeoBone> rightLegBone = model.getBone("RightLeg");

        if (headBone.isPresent()) {
            CoreGeoBone rightEye = model.searchForChildBone(headBone.get(), "RightEye");
            CoreGeoBone leftEye = model.searchForChildBone(headBone.get(), "LeftEye");
            CoreGeoBone thirdEye = model.searchForChildBone(headBone.get(), "ThirdEye");

            if(this.thirdEye){
                rightEye.setHidden(true);
                thirdEye.setHidden(false);
                leftEye.setHidden(true);
            }
            else {
                if(side){
                    rightEye.setHidden(false);
                    thirdEye.setHidden(true);
                    leftEye.setHidden(true);
                }
                else {
                    rightEye.setHidden(true);
                    leftEye.setHidden(false);
                    thirdEye.setHidden(true);
                }
            }
        }

        // We make the parent bones hidden so they don't show their
        // model since we just want the children
        bodyBone.ifPresent(geoBone -> geoBone.setHidden(true));
        leftArmBone.ifPresent(geoBone -> geoBone.setHidden(true));
        rightArmBone.ifPresent(geoBone -> geoBone.setHidden(true));
        leftLegBone.ifPresent(geoBone -> geoBone.setHidden(true));
        rightLegBone.ifPresent(geoBone -> geoBone.setHidden(true));
    }

    /**
     * Builds the render type from the texture alone through a RenderType factory, ignoring the
     * other arguments.
     */
    @Override
    public RenderType getRenderType(NinshuArmor animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick)
    {
        return RenderType.m_110473_(texture);
    }

    /**
     * Returns null rather than throwing when the baked model has no bone named Head.
     */
    @Override
    public @Nullable GeoBone getHeadBone() {
        return model.getBone("Head").orElse(null);
    }

    public AutoGlowingGeoLayer getGlowingLayer() {
        return glowingLayer;
    }
}
