/*
 * Adds an extra GeckoLib render pass for the item test tube that draws the same baked model again
 * with only its glass shown. The pass shows the glass bone, hides the bone named bone, and renders
 * with a render type built from a fixed tube texture at full colour.
 */
package net.lannedor.ninshuorigins.client.block.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.block.entities.ItemTestTubeEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GlassLayer extends GeoRenderLayer<ItemTestTubeEntity> {
    public GlassLayer(GeoRenderer<ItemTestTubeEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, ItemTestTubeEntity animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // The texture is fixed here, so this pass never follows the state-dependent texture that
        // ItemTestTubeModel picks.
        RenderType translucent = RenderType.m_110473_(new ResourceLocation("ninshuorigins", "textures/block/itemtesttube/texture.png"));
        // A missing bone becomes null instead of throwing, and the null checks below then skip it.
        GeoBone glassBone = model.getBone("glass").orElse(null);
        GeoBone bone = model.getBone("bone").orElse(null);
        if (glassBone != null) glassBone.setHidden(false);
        if(bone != null) bone.setHidden(true);
        // The buffer is fetched from bufferSource for the new render type instead of reusing the
        // passed buffer, and isReRender is false. The four 1s are red, green, blue and alpha.
        getRenderer().actuallyRender(poseStack, animatable, model, translucent, bufferSource, bufferSource.m_6299_(translucent), false, partialTick, packedLight, packedOverlay, 1, 1, 1, 1);
    }
}
