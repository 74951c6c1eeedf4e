/*
 * Renders NinshuArmor with NinshuArmorModel, choosing its render type from the texture alone and
 * mapping each armor slot to the bones bipedHead, bipedBody, bipedRightArm, bipedLeftArm,
 * bipedRightLeg and bipedLeftLeg.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class NinshuArmorRenderer extends GeoArmorRenderer<NinshuArmor> {

    public NinshuArmorRenderer() {
        super(new NinshuArmorModel());
    }

    @Override
    public RenderType getRenderType(NinshuArmor animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // The buffer source and partial tick are ignored, so only the texture decides the render
        // type.
        return RenderType.m_110470_(texture);
    }

    @Override
    public @Nullable GeoBone getHeadBone()
    {
        // getBone yields an Optional, so a model without this bone name makes the getter return
        // null instead of throwing.
        return this.model.getBone("bipedHead").orElse(null);
    }

    @Override
    public @Nullable GeoBone getBodyBone()
    {
        return this.model.getBone("bipedBody").orElse(null);
    }

    @Override
    public @Nullable GeoBone getRightArmBone()
    {
        return this.model.getBone("bipedRightArm").orElse(null);
    }

    @Override
    public @Nullable GeoBone getLeftArmBone()
    {
        return this.model.getBone("bipedLeftArm").orElse(null);
    }

    @Override
    public @Nullable GeoBone getRightLegBone()
    {
        return this.model.getBone("bipedRightLeg").orElse(null);
    }

    @Override
    public @Nullable GeoBone getLeftLegBone()
    {
        return this.model.getBone("bipedLeftLeg").orElse(null);
    }

    @Override
    public @Nullable GeoBone getRightBootBone()
    {
        // Boots reuse the leg bones, so the right boot slot resolves to bipedRightLeg, or to null
        // if that bone is absent.
        return getRightLegBone();
    }

    @Override
    public @Nullable GeoBone getLeftBootBone()
    {
        // Mirrors the right boot: the left boot slot resolves to bipedLeftLeg through
        // getLeftLegBone.
        return getLeftLegBone();
    }

}
