/*
 * Draws ButterflyModeItem as GeckoLib armor with every vertex at a fixed partial opacity, plus an
 * auto-glowing layer. actuallyRender wraps the incoming vertex buffer in
 * ForcedAlphaVertexConsumer, which forwards every call to the wrapped consumer but replaces the
 * alpha in both colour calls. WING_ALPHA is shared by the wrapper and the alpha argument passed to
 * the parent render.
 */
package net.lannedor.ninshuorigins.client.item.geo.armor;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.client.item.renderlayers.CustomAutoGlowingGeoLayer;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.ButterflyModeItem;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ButterflyModeRenderer extends GeoArmorRenderer<ButterflyModeItem> {

    /**
     * The opacity, from 0 to 1, applied to every vertex; 0.75 becomes 191 once
     * ForcedAlphaVertexConsumer converts it to a byte.
     */
    public static final float WING_ALPHA = 0.75F;

    public ButterflyModeRenderer() {
        super(new ButterflyModeModel());
        // The glowing layer is added after the model is set, so it renders on top of the base
        // armor pass.
        addRenderLayer(new CustomAutoGlowingGeoLayer(this));
    }

    /**
     * Overrides GeckoLib's default by building the render type from the texture through
     * RenderType.m_110473_. The buffer source and partial tick are not used.
     */
    @Override
    public RenderType getRenderType(ButterflyModeItem animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);

    }

    @Override
    public void actuallyRender(PoseStack poseStack, ButterflyModeItem animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Wrapping here means all geometry written during this render pass goes through the alpha
        // override, whatever alpha the parent code supplies per vertex.
        VertexConsumer alphaBuffer = new ForcedAlphaVertexConsumer(buffer, WING_ALPHA);
        // WING_ALPHA is passed as the float alpha as well, so the colour arguments and the
        // per-vertex alpha agree at 0.75, which is 191 out of 255.
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, alphaBuffer, isReRender, partialTick, packedLight, packedOverlay,
                red, green, blue, WING_ALPHA);
    }

    /**
     * Decorator around another VertexConsumer: each method delegates to the parent, and only the
     * two colour methods substitute forcedAlpha for the alpha they receive.
     */
    public static class ForcedAlphaVertexConsumer implements VertexConsumer {
        private final VertexConsumer parent;
        private final int forcedAlpha;

        public ForcedAlphaVertexConsumer(VertexConsumer parent, float alpha) {
            this.parent = parent;
            // Scales to 0 to 255 and clamps. For example, 0.75 times 255 is 191.25, which
            // truncates to 191. An alpha of 1.5 clamps to 255, and a negative one clamps to 0.
            this.forcedAlpha = Math.max(0, Math.min(255, (int)(alpha * 255.0F)));
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            return parent.m_5483_(x, y, z);
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            // ignore the provided alpha and force our value
            return parent.m_6122_(red, green, blue, forcedAlpha);
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return parent.m_7421_(u, v);
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            return parent.m_7122_(u, v);
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            return parent.m_7120_(u, v);
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            return parent.m_5601_(x, y, z);
        }

        @Override
        public void m_5752_() {
            parent.m_5752_();
        }

        /**
         * Applies the same alpha substitution as the four-int colour method above, so neither
         * colour entry point lets the original alpha through.
         */
        @Override
        public void m_7404_(int red, int green, int blue, int alpha) {
            parent.m_7404_(red, green, blue, forcedAlpha);
        }

        @Override
        public void m_141991_() {
            parent.m_141991_();
        }
    }
}
