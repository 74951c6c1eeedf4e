/*
 * Draws the first-form cloak with several textures on a single model. As GeckoLib walks the bone
 * tree, the renderRecursively override picks a texture from each bone's name prefix, builds a
 * render type and buffer for it, and passes both on to the parent. Since the per-bone textures are
 * applied there, the glowing layer is switched off. The tint keeps only the cloak's alpha, and the
 * two extra textures have their animation frames advanced alongside the main one.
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

public class FirstFormArmorRenderer extends TBCloakRenderer {
	/**
	 * The default texture for bones without a material prefix; it matches the model's own texture
	 * path.
	 */
	private static final ResourceLocation BIJUU_TEXTURE = texture("firstform_bijuuu.png");
	private static final ResourceLocation CHAKRA_TEXTURE = texture("firstform_bijuu2.png");
	private static final ResourceLocation AURA_TEXTURE = texture("firstform_redtail.png");

	public FirstFormArmorRenderer() {
		super(new FirstFormArmorModel());
	}

	private static ResourceLocation texture(String fileName) {
		return new ResourceLocation("ninshuorigins", "textures/item/geo/forms/" + fileName);
	}
	
	/**
	 * Maps a bone name to a texture. Prefixes are tested in order: "material_bijuu2_tail" gives
	 * the chakra texture, "material_redtail_arm" gives the aura texture, and "body" or even
	 * "material_bijuu_x" falls through to the default.
	 */
	private static ResourceLocation textureForBone(GeoBone bone) {
		String name = bone.getName();
		if (name.startsWith("material_bijuu2_")) {
			return CHAKRA_TEXTURE;
		}
		if (name.startsWith("material_redtail_")) {
			return AURA_TEXTURE;
		}
		return BIJUU_TEXTURE;
	}

	@Override
	public Color getRenderColor(NinshuArmor animatable, float partialTick, int packedLight) {
		// The parent's colour is read only for its alpha, so fades from TBCloakRenderer still
		// apply while the RGB tint is forced to white.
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
		// The parent handles the model's own texture; the two extra textures are not the model
		// texture, so they are stepped here.
		super.updateAnimatedTextureFrame(animatable);
		AnimatableTexture.setAndUpdate(CHAKRA_TEXTURE);
		AnimatableTexture.setAndUpdate(AURA_TEXTURE);
	}

	@Override
	public void renderRecursively(PoseStack poseStack, NinshuArmor animatable, GeoBone bone,
			RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
			boolean isReRender, float partialTick, int packedLight, int packedOverlay,
			float red, float green, float blue, float alpha) {
		// Runs for every bone, because the parent recurses into child bones through this override,
		// so each child chooses its texture again.
		ResourceLocation texture = textureForBone(bone);
		RenderType materialRenderType = RenderType.m_110473_(texture);
		// Takes a buffer for the chosen render type from the shared source and ignores the buffer
		// that was passed in, so the parent writes this bone into the texture-specific buffer.
		VertexConsumer materialBuffer = bufferSource.m_6299_(materialRenderType);
		super.renderRecursively(poseStack, animatable, bone, materialRenderType, bufferSource, materialBuffer,
				isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
