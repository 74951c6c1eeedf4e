/*
 * Shows the wings while either the active or the closing flag is set. Each frame it builds a fresh
 * butterfly-mode armour stack, writes the chosen animation name onto it and draws it with that
 * item's GeckoLib armour renderer in the CHEST slot. renderSlot calls the renderer's stages itself
 * so it can swap in vertex consumers. The main model goes through a wrapper that forces
 * BASE_ALPHA, and every extra render layer goes through one that forces GLOW_ALPHA, both feeding
 * one buffer.
 */
package net.lannedor.ninshuorigins.client.entity.player.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Renders the butterfly mode wings as a body layer using GeckoLib.
 * Reads the wing animation state from player capability data.
 */
public class ButterflyModeLayer extends SaberLayer {
    /**
     * These are capability data keys: the first two decide whether anything is drawn, and the
     * third names the wing animation while not closing.
     */
    private static final String BUTTERFLY_ACTIVE = "AkimichiButterflyModeActive";
    private static final String BUTTERFLY_CLOSING = "AkimichiButterflyClosing";
    private static final String BUTTERFLY_WING_ANIM = "AkimichiButterflyWingAnim";
    /**
     * ForcedAlphaVertexConsumer turns these into fixed 0–255 alphas: 0.55 × 255 = 140.25 becomes
     * 140 for the model, and 0.30 × 255 ≈ 76.5 becomes 76 for the render layers.
     */
    private static final float BASE_ALPHA = 0.55f;
    private static final float GLOW_ALPHA = 0.30f;
    /**
     * This uniform scale is applied in renderSlot, and at 1.0 it leaves the pose as it was.
     */
    private static final float MODEL_SCALE = 1.0f;

    public ButterflyModeLayer(RenderLayerParent<Player, PlayerModel<Player>> entityRenderer,
                              PlayerModel<AbstractClientPlayer> playerModel,
                              EntityRendererProvider.Context context) {
        super(entityRenderer, playerModel, context);
    }

    @Override
    public void mainRender(PoseStack stack, MultiBufferSource buffer, int light, Entity entity,
                           float limbSwing, float limbSwingAmount, float partialTicks,
                           float ageInTicks, float netHeadYaw, float headPitch) {
        if (!(entity instanceof Player player)) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        boolean active = getBool(vars, BUTTERFLY_ACTIVE);
        boolean closing = getBool(vars, BUTTERFLY_CLOSING);
        // Closing alone keeps the wings drawn, so the "close" animation is still shown after the
        // active flag is false.
        if (!active && !closing) return;

        String wingAnim = getWingAnim(vars, closing);
        // A new stack is made every frame, and wingAnim is written onto it under
        // "ButterflyWingsAnim" before its renderer is looked up.
        net.minecraft.world.item.ItemStack wingsStack = new net.minecraft.world.item.ItemStack(ModItems.ARMOR_BUTTERFLYMODE.get());
        wingsStack.m_41784_().m_128359_("ButterflyWingsAnim", wingAnim);
        GeoArmorRenderer<?> renderer = getGeoRendererForArmor(wingsStack);
        if (renderer == null) return;
        renderSlot(renderer, player, EquipmentSlot.CHEST, stack, wingsStack, buffer, partialTicks, light);
    }

    private static String getWingAnim(Player_Capability.PlayerVariables vars, boolean closing) {
        // Closing overrides whatever name is stored. Otherwise only "open", "fly", "close" and
        // "idle" pass through, and anything else falls back to "idle": "glide" gives "idle", and
        // so does the "" that getString returns when the key is absent.
        if (closing) return "close";
        String anim = getString(vars, BUTTERFLY_WING_ANIM);
        return switch (anim) {
            case "open", "fly", "close", "idle" -> anim;
            default -> "idle";
        };
    }

    private static boolean getBool(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Boolean.class.getName());
        // Anything other than a Boolean, including null, reads as false.
        return value instanceof Boolean b && b;
    }

    private static String getString(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, String.class.getName());
        return value instanceof String s ? s : "";
    }

    /**
     * Unlike the AccessoryGeoLayer version, this derives the render type from the texture
     * directly, wraps the consumer to force alpha, runs the render layers itself and finishes with
     * renderFinal.
     */
    private void renderSlot(GeoArmorRenderer renderer, Entity entity, EquipmentSlot slot, PoseStack stack,
                            net.minecraft.world.item.ItemStack armorStack, MultiBufferSource buffer,
                            float partialTick, int light) {
        renderer.prepForRender(entity, armorStack, slot, getPlrModel());

        GeoAnimatable animatable = (GeoAnimatable) armorStack.m_41720_();
        GeoModel model = renderer.getGeoModel();
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(animatable));
        ResourceLocation texture = renderer.getTextureLocation(animatable);
        RenderType renderType = RenderType.m_110473_(texture);
        VertexConsumer rawConsumer = buffer.m_6299_(renderType);
        // Both wrappers feed the same rawConsumer, so model and layers land in one buffer and
        // differ only in the alpha written with each colour.
        VertexConsumer baseConsumer = new ForcedAlphaVertexConsumer(rawConsumer, BASE_ALPHA);
        VertexConsumer glowConsumer = new ForcedAlphaVertexConsumer(rawConsumer, GLOW_ALPHA);

        // Opened here and closed by m_85849_ after renderFinal, so the MODEL_SCALE call stays
        // inside this method.
        stack.m_85836_();
        stack.m_85841_(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);

        // The colour arguments still say BASE_ALPHA, but alpha sent through baseConsumer's
        // four-int colour calls is replaced with 140 either way.
        renderer.preRender(stack, armorStack.m_41720_(), bakedModel, buffer, baseConsumer, false,
                partialTick, light, OverlayTexture.f_118083_, 1f, 1f, 1f, BASE_ALPHA);
        renderer.actuallyRender(stack, armorStack.m_41720_(), bakedModel, renderType, buffer,
                baseConsumer, false, partialTick, light, OverlayTexture.f_118083_, 1f, 1f, 1f, BASE_ALPHA);
	    // Every render layer of the renderer draws through glowConsumer, so layer output carries
	    // alpha 76 instead of the model's 140.
	    for (Object layerObj : renderer.getRenderLayers()) {
	        GeoRenderLayer layer = (GeoRenderLayer) layerObj;
            layer.render(stack, (GeoAnimatable) armorStack.m_41720_(), bakedModel, renderType, buffer,
                    glowConsumer, partialTick, light, OverlayTexture.f_118083_);
        }
        renderer.postRender(stack, animatable, bakedModel, buffer, baseConsumer, false, partialTick,
                light, OverlayTexture.f_118083_, 1f, 1f, 1f, BASE_ALPHA);
        renderer.renderFinal(stack, (GeoAnimatable) armorStack.m_41720_(), bakedModel, buffer,
                baseConsumer, partialTick, light, OverlayTexture.f_118083_, 1f, 1f, 1f, BASE_ALPHA);

        stack.m_85849_();
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private static <T extends Item & GeoItem> GeoArmorRenderer<T> getGeoRendererForArmor(
            net.minecraft.world.item.ItemStack stack) {
        if (stack.m_41619_()) return null;
        if (IClientItemExtensions.of(stack).getHumanoidArmorModel(null, stack, null, null) instanceof GeoArmorRenderer<?> armorRenderer) {
            return (GeoArmorRenderer<T>) armorRenderer;
        }
        return null;
    }

    /**
     * Each overridden call goes straight to parent, except the two four-int colour calls: their
     * alpha argument is dropped for forcedAlpha, while red, green and blue pass through unchanged.
     */
    private static class ForcedAlphaVertexConsumer implements VertexConsumer {
        private final VertexConsumer parent;
        private final int forcedAlpha;

        private ForcedAlphaVertexConsumer(VertexConsumer parent, float alpha) {
            this.parent = parent;
            // The value is clamped to 0–255, so an alpha of 1.2 gives 306 and becomes 255, and a
            // negative alpha becomes 0.
            this.forcedAlpha = Math.max(0, Math.min(255, (int) (alpha * 255f)));
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            return parent.m_5483_(x, y, z);
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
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
