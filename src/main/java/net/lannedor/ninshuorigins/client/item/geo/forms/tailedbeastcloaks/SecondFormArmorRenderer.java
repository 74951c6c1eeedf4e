/*
 * Draws the second-form cloak with per-bone textures on one model. In the renderRecursively
 * override each bone's name prefix selects a texture, and a render type and buffer are built for
 * it before the parent draws the bone and recurses. The glowing layer is off because the textures
 * are applied per bone. The cloak's colour contributes only its alpha, and the two extra textures
 * have their animation frames stepped with the main one.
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

public class SecondFormArmorRenderer extends TBCloakRenderer {
	/**
	 * The default for bones without a material prefix, matching the model's texture path.
	 */
	private static final ResourceLocation BIJUU_TEXTURE = texture("secondform_bijuuu.png");
	/**
	 * The file name lacks the extra "u" that the default texture has; the two are separate images.
	 */
	private static final ResourceLocation CHAKRA_TEXTURE = texture("secondform_bijuu.png");
	private static final ResourceLocation AURA_TEXTURE = texture("secondform_redtail.png");

	public SecondFormArmorRenderer() {
		super(new SecondFormArmorModel());
	}

	private static ResourceLocation texture(String fileName) {
		return new ResourceLocation("ninshuorigins", "textures/item/geo/forms/" + fileName);
	}
	
	/**
	 * Tests prefixes in order. Unlike the first form, the chakra prefix has no "2", so
	 * "material_bijuu_tail" gives the chakra texture, while "material_bijuu2_tail" fails both
	 * checks and gets the default.
	 */
	private static ResourceLocation textureForBone(GeoBone bone) {
		String name = bone.getName();
		if (name.startsWith("material_bijuu_")) {
			return CHAKRA_TEXTURE;
		}
		if (name.startsWith("material_redtail_")) {
			return AURA_TEXTURE;
		}
		return BIJUU_TEXTURE;
	}

	@Override
	public Color getRenderColor(NinshuArmor animatable, float partialTick, int packedLight) {
		// Carries the parent's alpha through unchanged but replaces RGB with white, so the texture
		// colours show untinted.
		Color cloakColor = super.getRenderColor(animatable, partialTick, packedLight);
		return Color.ofRGBA(1f, 1f, 1f, cloakColor.getAlphaFloat());
	}

	@Override
	public boolean shouldRenderGlowingLayer() {
		// Each bone picks its own texture in renderRecursively below.
		return false;
	}

	@Override
	public void updateAnimatedTextureFrame(NinshuArmor animatable) {
		// The parent steps the model's own texture; the chakra and aura textures lie outside it
		// and must be stepped here.
		super.updateAnimatedTextureFrame(animatable);
		AnimatableTexture.setAndUpdate(CHAKRA_TEXTURE);
		AnimatableTexture.setAndUpdate(AURA_TEXTURE);
	}

	@Override
	public void renderRecursively(PoseStack poseStack, NinshuArmor animatable, GeoBone bone,
			RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
			boolean isReRender, float partialTick, int packedLight, int packedOverlay,
			float red, float green, float blue, float alpha) {
		// Called again for each child bone through the parent's recursion, so every bone in the
		// tree gets its own texture.
		ResourceLocation texture = textureForBone(bone);
		RenderType materialRenderType = RenderType.m_110473_(texture);
		// The incoming buffer is replaced, so vertices for this bone land in the buffer tied to
		// the chosen texture.
		VertexConsumer materialBuffer = bufferSource.m_6299_(materialRenderType);
		super.renderRecursively(poseStack, animatable, bone, materialRenderType, bufferSource, materialBuffer,
				isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
