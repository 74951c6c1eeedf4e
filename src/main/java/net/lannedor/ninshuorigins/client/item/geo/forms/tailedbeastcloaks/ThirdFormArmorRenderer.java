/*
 * Renders the third-form cloak armor with GeckoLib, drawing each bone with one of three textures
 * chosen by bone-name prefix. For every bone, renderRecursively swaps in a render type and buffer
 * built for that bone's texture before the superclass draws it. The tint is forced to white while
 * keeping the superclass's alpha, the glowing layer is off, and the two prefixed textures are
 * advanced on each animated-texture update.
 */
package net.lannedor.ninshuorigins.client.item.geo.forms.tailedbeastcloaks;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.client.item.geo.armor.TBCloakRenderer;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.texture.AnimatableTexture;
import software.bernie.geckolib.core.object.Color;

public class ThirdFormArmorRenderer extends TBCloakRenderer {
    /**
     * Fallback for any bone whose name matches neither prefix, and the only one of the three not
     * passed to AnimatableTexture.setAndUpdate here.
     */
    private static final ResourceLocation BIJUU_TEXTURE = texture("thirdform_bijuuu.png");
    private static final ResourceLocation CHAKRA_TEXTURE = texture("thirdform_bijuu.png");
    private static final ResourceLocation AURA_TEXTURE = texture("thirdform_redtail.png");

    public ThirdFormArmorRenderer() {
        super(new ThirdFormArmorModel());
    }

    /**
     * For example, "thirdform_redtail.png" becomes
     * ninshuorigins:textures/item/geo/forms/thirdform_redtail.png.
     */
    private static ResourceLocation texture(String fileName) {
        return new ResourceLocation("ninshuorigins", "textures/item/geo/forms/" + fileName);
    }

    // Picks the texture from the bone's name prefix.
    private static ResourceLocation textureForBone(GeoBone bone) {
        String name = bone.getName();

        if (name.startsWith("material_bijuu_")) {
            return CHAKRA_TEXTURE;
        }

        if (name.startsWith("material_redtail_")) {
            return AURA_TEXTURE;
        }

        // No prefix matched, as for a bone named "body", so the fallback texture is used.
        return BIJUU_TEXTURE;
    }

    @Override
    public Color getRenderColor(NinshuArmor animatable, float partialTick, int packedLight) {
        Color cloakColor = super.getRenderColor(animatable, partialTick, packedLight);
        // Only the alpha comes from the superclass, so a colour of (0.5, 0.2, 0.1, 0.6) becomes
        // (1, 1, 1, 0.6) and the textures are drawn untinted.
        return Color.ofRGBA(1.0f, 1.0f, 1.0f, cloakColor.getAlphaFloat());
    }

    @Override
    public boolean shouldRenderGlowingLayer() {
        return false;
    }

    @Override
    public void updateAnimatedTextureFrame(NinshuArmor animatable) {
        super.updateAnimatedTextureFrame(animatable);
        // These two textures are advanced on every call, after the superclass's own update.
        AnimatableTexture.setAndUpdate(CHAKRA_TEXTURE);
        AnimatableTexture.setAndUpdate(AURA_TEXTURE);
    }

    @Override
    public void renderRecursively(
            PoseStack poseStack,
            NinshuArmor animatable,
            GeoBone bone,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha) {
        // Each bone is drawn with its own material's render type and buffer.
        ResourceLocation texture = textureForBone(bone);
        // The incoming renderType is not used; the type is built from the bone's texture.
        RenderType materialRenderType = RenderType.m_110473_(texture);
        // The buffer is fetched for that same render type so the bone's vertices go with its
        // texture; the buffer passed in is not used.
        VertexConsumer materialBuffer = bufferSource.m_6299_(materialRenderType);

        super.renderRecursively(
                poseStack,
                animatable,
                bone,
                materialRenderType,
                bufferSource,
                materialBuffer,
                isReRender,
                partialTick,
                packedLight,
                packedOverlay,
                red,
                green,
                blue,
                alpha);
    }
}
