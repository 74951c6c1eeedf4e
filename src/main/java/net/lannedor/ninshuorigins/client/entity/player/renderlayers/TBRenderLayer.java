/*
 * Draws tailed-beast cloak armor over a player. Each mainRender call reads the Jin id, applied
 * stage and active flag from the entity's player capability, picks head, chest and leg item
 * stacks, and draws each one through that item's GeckoLib armor renderer. Per-entity state sits in
 * a map keyed by UUID and holds the chosen parts, their stage, the current alpha and the last
 * color. An entry is created on first sight and removed when alpha reaches zero or Shukaku stage 3
 * is active. Alpha jumps to its target for most stages but steps by FADE_SPEED per call for
 * Shukaku stage 4. The vertex consumer handed to the renderer replaces the alpha of each color it
 * receives.
 */
package net.lannedor.ninshuorigins.client.entity.player.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.armor.TBCloakRenderer;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastData;
import net.lannedor.ninshuorigins.common.helper.TailedBeastKind;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class TBRenderLayer extends SaberLayer {
    /**
     * Alpha step per mainRender call for the Shukaku stage 4 fade; going from 0 to the target 1.0
     * takes about 20 calls.
     */
    private static final float FADE_SPEED = 0.05F;
    /**
     * Target alpha for every stage except Shukaku stages 1, 2 and 4, and also the alpha of
     * DEFAULT_CLOAK_COLOR.
     */
    private static final float CLOAK_ALPHA = 0.75F;
    private static final float SHUKAKU_SAND_ALPHA = 0.78F;
    /**
     * These three channels replace the cloak renderer's color in renderPart for Shukaku stages 1
     * and 2.
     */
    private static final float SHUKAKU_SAND_RED = 0.86F;
    private static final float SHUKAKU_SAND_GREEN = 0.65F;
    private static final float SHUKAKU_SAND_BLUE = 0.30F;
    private static final float SHUKAKU_BARYON_ALPHA = 1.0F;
    private static final Color DEFAULT_CLOAK_COLOR = Color.ofRGBA(1.0F, 0.188F, 0.0F, CLOAK_ALPHA);
    /**
     * Selection built from ItemStack.f_41583_ in all three slots; selectCloak returns it for
     * stages without a cloak, and mainRender treats it as an empty selection.
     */
    private static final CloakParts NO_CLOAK = new CloakParts(ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_);

    /**
     * Alpha of the entity handled by the most recent mainRender call, returned by getAlpha(); the
     * Shukaku stage 3 path sets it to 0.
     */
    private float transparency;
    /**
     * mainRender removes an entry once its alpha is at or below zero, once its parts are empty, or
     * when Shukaku stage 3 is active.
     */
    private final Map<UUID, CloakRenderState> renderStates = new HashMap<>();
    /**
     * Color from the latest renderPart call for any entity; getColor() returns it, while
     * getColor(Entity) reads the per-entity copy.
     */
    private Color color = DEFAULT_CLOAK_COLOR;


    public TBRenderLayer(RenderLayerParent renderLayerParent, PlayerModel plrModel, EntityRendererProvider.Context context) {
        super(renderLayerParent, plrModel, context);
    }

    /** Accessor for alpha transparency. */
    public float getAlpha() {
        return transparency;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Returns 0 for null, or for an entity with no entry, which is also the case after mainRender
     * has removed it.
     */
    public float getAlpha(Entity entity) {
        if (entity == null)
            return 0.0F;

        CloakRenderState state = this.renderStates.get(entity.m_20148_());
        return state == null ? 0.0F : state.alpha;
    }

    /**
     * Falls back to DEFAULT_CLOAK_COLOR; the stored color changes only when renderPart reaches its
     * color step for that entity.
     */
    public Color getColor(Entity entity) {
        if (entity == null)
            return DEFAULT_CLOAK_COLOR;

        CloakRenderState state = this.renderStates.get(entity.m_20148_());
        return state == null ? DEFAULT_CLOAK_COLOR : state.color;
    }

    /**
     * True only for an active Jin equal to the Shukaku id at applied stage 2; missing capability
     * data counts as false, and missing or wrongly typed keys read as false or 0.
     */
    public static boolean shouldHideHair(Entity entity) {
        Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(entity);
        if (variables == null)
            return false;

        return getBoolean(variables, "JinActive")
                && getInt(variables, "Jin", 0) == TailedBeastKind.SHUKAKU.id
                && getInt(variables, "JinAppliedStage", 0) == 2;
    }

    /**
     * Core per-frame layer render:
     * - determines player's Jin state (kind + stage + active)
     * - selects the appropriate armor pieces (TB armor)
     * - animates alpha for Shukaku 4th-stage special case
     * - draws the prepared GeckoLib armor using a forced-alpha vertex wrapper
     */
    @Override
    public void mainRender(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, Entity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // renderPart and the armor renderer lookup both take a LivingEntity, so other entities are
        // skipped here.
        if (!(entity instanceof LivingEntity livingEntity))
            return;

        Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(entity);
        if (variables == null)
            return;

        // Missing or non-Integer values read as 0, and a non-Boolean active flag reads as false.
        int jinID = getInt(variables, "Jin", 0);
        int jinStage = getInt(variables, "JinAppliedStage", 0);
        boolean jinActive = getBoolean(variables, "JinActive");

        boolean validJin = TailedBeastData.isValidTBID(jinID);

        // -----------------------------------------------------
        // Choose TB armor for current stage
        // -----------------------------------------------------
        UUID uuid = entity.m_20148_();
        // The entry is created before the stage checks so the code below always has a state, even
        // though the stage 3 and zero-alpha paths remove it again in the same call.
        CloakRenderState state = this.renderStates.computeIfAbsent(uuid, ignored -> new CloakRenderState());

        // Active Shukaku stage 3 drops the state at once, so a cloak left over from stage 4
        // vanishes without fading.
        if (validJin && jinActive && jinID == TailedBeastKind.SHUKAKU.id && jinStage == 3) {
            this.renderStates.remove(uuid);
            this.transparency = 0.0F;
            return;
        }

        // An inactive or invalid Jin selects NO_CLOAK, which leads to the fade-out or zero branch
        // below.
        CloakParts selected = validJin && jinActive ? selectCloak(jinID, jinStage) : NO_CLOAK;

        // A non-empty selection overwrites the remembered parts and stage; an empty one keeps the
        // last parts, so a stage 4 cloak can keep drawing while it fades.
        if (!selected.isEmpty()) {
            state.parts = selected;
            state.jinID = jinID;
            state.jinStage = jinStage;

            float targetAlpha = targetAlpha(jinID, jinStage);
            // Stage 4 example: a new state starts at 0 and rises 0.05, 0.10, and so on, until the
            // min in approach stops it at 1.0.
            if (isShukakuBaryon(jinID, jinStage))
                state.alpha = approach(state.alpha, targetAlpha, FADE_SPEED);
            else
                state.alpha = targetAlpha;
        } else if (isShukakuBaryon(state.jinID, state.jinStage)) {
            state.alpha = approach(state.alpha, 0.0F, FADE_SPEED);
        } else {
            // Any other cloak disappears in the same call its selection becomes empty.
            state.alpha = 0.0F;
        }

        this.transparency = state.alpha;

        // Removing the entry here means the cloak's next appearance starts again from alpha 0,
        // which restarts the stage 4 fade-in.
        if (state.alpha <= 0.0F || state.parts.isEmpty()) {
            this.renderStates.remove(uuid);
            return;
        }

        // Shukaku stage 2 has only head and chest pieces, so the leg slot is not drawn on this
        // path.
        if (state.jinID == TailedBeastKind.SHUKAKU.id && state.jinStage == 2) {
            renderShukakuSecondFormArmor(livingEntity, state.parts, state.alpha, poseStack, bufferSource, partialTick, packedLight);
            return;
        }

        // Each slot is drawn separately, and renderPart returns early for an empty stack or an
        // item without a GeckoLib armor renderer.
        renderPart(livingEntity, EquipmentSlot.HEAD, state.parts.head(), state.jinID, state.jinStage, state.alpha, poseStack, bufferSource, partialTick, packedLight);
        renderPart(livingEntity, EquipmentSlot.CHEST, state.parts.chest(), state.jinID, state.jinStage, state.alpha, poseStack, bufferSource, partialTick, packedLight);
        renderPart(livingEntity, EquipmentSlot.LEGS, state.parts.legs(), state.jinID, state.jinStage, state.alpha, poseStack, bufferSource, partialTick, packedLight);
    }

    /**
     * Passes the fixed Shukaku id and stage 2, so renderPart applies the sand tint to both pieces.
     */
    private void renderShukakuSecondFormArmor(LivingEntity entity, CloakParts parts, float alpha, PoseStack poseStack, MultiBufferSource bufferSource, float partialTick, int packedLight) {
        ItemStack helmet = parts.head();
        ItemStack chestplate = parts.chest();

        renderPart(entity, EquipmentSlot.HEAD, helmet, TailedBeastKind.SHUKAKU.id, 2, alpha, poseStack, bufferSource, partialTick, packedLight);
        renderPart(entity, EquipmentSlot.CHEST, chestplate, TailedBeastKind.SHUKAKU.id, 2, alpha, poseStack, bufferSource, partialTick, packedLight);
    }

    /**
     * Examples: Shukaku stage 1 or 2 gives 0.78, Shukaku stage 4 gives 1.0, and Kurama stage 3
     * gives 0.75.
     */
    private static float targetAlpha(int jinID, int jinStage) {
        if (jinID == TailedBeastKind.SHUKAKU.id) {
            if (jinStage == 1 || jinStage == 2)
                return SHUKAKU_SAND_ALPHA;
            if (jinStage == 4)
                return SHUKAKU_BARYON_ALPHA;
        }

        return CLOAK_ALPHA;
    }

    private static boolean isShukakuBaryon(int jinID, int jinStage) {
        return jinID == TailedBeastKind.SHUKAKU.id && jinStage == 4;
    }

    /**
     * Moves current toward target by amount without overshooting: approach(0.98, 1.0, 0.05) gives
     * 1.0, approach(0.03, 0.0, 0.05) gives 0.0, and equal values return target.
     */
    private static float approach(float current, float target, float amount) {
        if (current < target)
            return Math.min(current + amount, target);

        return Math.max(current - amount, target);
    }

    // Returns the appropriate armor pieces based on the Jin type and stage
    private CloakParts selectCloak(int jinID, int jinStage) {
        // Each call that yields a cloak builds new ItemStack objects; other Jin ids, unknown
        // stages and Shukaku stage 3 yield NO_CLOAK.
        if (jinID == TailedBeastKind.SHUKAKU.id) {
            return switch (jinStage) {
                case 1 -> new CloakParts(
                        new ItemStack(ModItems.FIRST_FORM_HELMET_ITEM.get()),
                        new ItemStack(ModItems.FIRST_FORM_CHESTPLATE_ITEM.get()),
                        new ItemStack(ModItems.FIRST_FORM_LEGGINGS_ITEM.get())
                );
                // Stage 2 has no leggings, which matches the two-piece draw in
                // renderShukakuSecondFormArmor.
                case 2 -> new CloakParts(
                        new ItemStack(ModItems.SHUKAKU_HALFNHALF_HELMET_ITEM.get()),
                        new ItemStack(ModItems.SHUKAKU_HALFNHALF_CHESTPLATE_ITEM.get()),
                        ItemStack.f_41583_
                );
                case 3 -> NO_CLOAK;
                // Stage 4 is a single chest piece, the one whose alpha fades in and out rather
                // than jumping.
                case 4 -> new CloakParts(
                        ItemStack.f_41583_,
                        new ItemStack(ModItems.ARMOR_BARYON_SHUKAKU.get()),
                        ItemStack.f_41583_
                );
                default -> NO_CLOAK;
            };
        }

        if (jinID == TailedBeastKind.KURAMA.id) {
            return switch (jinStage) {
                case 1 -> new CloakParts(
                        new ItemStack(ModItems.FIRST_FORM_HELMET_ITEM.get()),
                        new ItemStack(ModItems.FIRST_FORM_CHESTPLATE_ITEM.get()),
                        new ItemStack(ModItems.FIRST_FORM_LEGGINGS_ITEM.get())
                );
                case 2 -> new CloakParts(
                        new ItemStack(ModItems.SECOND_FORM_HELMET_ITEM.get()),
                        new ItemStack(ModItems.SECOND_FORM_CHESTPLATE_ITEM.get()),
                        new ItemStack(ModItems.SECOND_FORM_LEGGINGS_ITEM.get())
                );
                case 3 -> new CloakParts(
                        new ItemStack(ModItems.THIRD_FORM_HELMET_ITEM.get()),
                        new ItemStack(ModItems.THIRD_FORM_CHESTPLATE_ITEM.get()),
                        new ItemStack(ModItems.THIRD_FORM_LEGGINGS_ITEM.get())
                );
                default -> NO_CLOAK;
            };
        }

        return NO_CLOAK;
    }

    /**
     * Renders a single armor piece:
     * - obtains the GeckoLib renderer
     * - prepares it for rendering
     * - determines RGBA (applies cloak alpha)
     * - creates a VertexConsumer wrapper that forces alpha when supplying vertices
     * - performs preRender / actuallyRender / layers / postRender / renderFinal sequence
     */
    @SuppressWarnings("unchecked")
    private void renderPart(LivingEntity entity, EquipmentSlot slot, ItemStack stack, int jinID, int jinStage, float alpha, PoseStack poseStack, MultiBufferSource bufferSource, float partialTick, int packedLight) {
        // The checks run in this order: empty stack, non-armor item, armor that is not a GeoItem,
        // then no GeckoLib renderer; each one skips the slot without drawing.
        if (stack.m_41619_())
            return;

        if (!(stack.m_41720_() instanceof ArmorItem armorItem))
            return;

        if (!(armorItem instanceof GeoItem))
            return;

        GeoArmorRenderer renderer = getGeoRendererForArmor(entity, stack, slot);
        if (renderer == null)
            return;

        // Prepares the renderer with this entity, stack, slot and the player model kept by
        // SaberLayer before any color, model or texture is read from it.
        renderer.prepForRender(entity, stack, slot, getPlrModel());

        float red = 1.0F;
        float green = 1.0F;
        float blue = 1.0F;

        // Values above 1 are capped; values at or below 0 never get here because mainRender
        // returns first.
        float renderAlpha = Math.min(1.0F, alpha);

        TBCloakRenderer cloakRenderer = renderer instanceof TBCloakRenderer tbRenderer ? tbRenderer : null;

        // Only a TBCloakRenderer drawing a NinshuArmor item supplies its own RGB; in every other
        // case the color stays white (1, 1, 1).
        if (cloakRenderer != null && armorItem instanceof NinshuArmor ninshuArmor) {
            cloakRenderer.setEntity(entity);
            cloakRenderer.setTransparency(entity, renderAlpha);
            Color cloakColor = cloakRenderer.getRenderColor(ninshuArmor, partialTick, packedLight);
            red = cloakColor.getRedFloat();
            green = cloakColor.getGreenFloat();
            blue = cloakColor.getBlueFloat();
        }

        // The sand tint is applied after the cloak color, so it overrides that color for Shukaku
        // stages 1 and 2.
        if (jinID == TailedBeastKind.SHUKAKU.id && (jinStage == 1 || jinStage == 2)) {
            red = SHUKAKU_SAND_RED;
            green = SHUKAKU_SAND_GREEN;
            blue = SHUKAKU_SAND_BLUE;
        }

        Color renderColor = Color.ofRGBA(red, green, blue, renderAlpha);
        // Stored both on the layer and on the entity's state so that getColor() and
        // getColor(Entity) can report it.
        this.color = renderColor;

        CloakRenderState state = this.renderStates.get(entity.m_20148_());
        if (state != null)
            state.color = renderColor;

        GeoAnimatable animatable = (GeoAnimatable) armorItem;
        GeoModel geoModel = renderer.getGeoModel();
        BakedGeoModel bakedModel = geoModel.getBakedModel(geoModel.getModelResource(animatable));
        ResourceLocation texture = renderer.getTextureLocation(animatable);
        // The render type comes from RenderType.m_110473_ with the renderer's texture, and its raw
        // buffer is wrapped below.
        RenderType renderType = RenderType.m_110473_(texture);
        VertexConsumer rawConsumer = bufferSource.m_6299_(renderType);
        // Example: a renderAlpha of 0.78 is written as (int)(0.78 * 255) = 198 into every color
        // passed through the wrapper.
        VertexConsumer alphaConsumer = new ForcedAlphaVertexConsumer(rawConsumer, renderAlpha);

        // poseStack.m_85836_ and m_85849_ bracket the renderer calls, and the finally block makes
        // the second call run even when a stage throws.
        poseStack.m_85836_();
        try {
            // preRender, actuallyRender, each GeckoLib layer, postRender and renderFinal are
            // called in that order, each with the wrapped consumer and the same RGBA.
            renderer.preRender(poseStack, animatable, bakedModel, bufferSource, alphaConsumer, false, partialTick, packedLight, OverlayTexture.f_118083_, red, green, blue, renderAlpha);
            renderer.actuallyRender(poseStack, animatable, bakedModel, renderType, bufferSource, alphaConsumer, false, partialTick, packedLight, OverlayTexture.f_118083_, red, green, blue, renderAlpha);

            for (Object layerObject : renderer.getRenderLayers()) {
                // The raw renderer type yields untyped layers, so each one is cast to a
                // GeoAnimatable layer, which is what the unchecked suppression covers.
                GeoRenderLayer<GeoAnimatable> layer = (GeoRenderLayer<GeoAnimatable>) layerObject;
                layer.render(poseStack, animatable, bakedModel, renderType, bufferSource, alphaConsumer, partialTick, packedLight, OverlayTexture.f_118083_);
            }

            renderer.postRender(poseStack, animatable, bakedModel, bufferSource, alphaConsumer, false, partialTick, packedLight, OverlayTexture.f_118083_, red, green, blue, renderAlpha);
            renderer.renderFinal(poseStack, animatable, bakedModel, bufferSource, alphaConsumer, partialTick, packedLight, OverlayTexture.f_118083_, red, green, blue, renderAlpha);
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Returns the GeckoLib renderer registered on the armor item (if any).
     * This uses IClientItemExtensions of the given item stack to query for a custom HumanoidArmorModel
     * which may be a GeoArmorRenderer implementation.
     *
     * Returns null if no geckolib renderer is available.
     */
    public static @Nullable GeoArmorRenderer<?> getGeoRendererForArmor(ItemStack stack) {
        // Same lookup as the three-argument form, but with entity, slot and default model all
        // passed as null.
        Object model = IClientItemExtensions.of(stack).getHumanoidArmorModel(null, stack, null, null);
        if (model instanceof GeoArmorRenderer)
            return (GeoArmorRenderer<?>) model;
        return null;
    }

    public static @Nullable GeoArmorRenderer<?> getGeoRendererForArmor(LivingEntity entity, ItemStack stack, EquipmentSlot slot) {
        // Asks the item's client extension for its humanoid armor model, with a null default
        // model, and keeps the result only if it is a GeoArmorRenderer.
        Object model = IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, null);
        if (model instanceof GeoArmorRenderer)
            return (GeoArmorRenderer<?>) model;
        return null;
    }

    private static int getInt(Player_Capability.PlayerVariables variables, String key, int fallback) {
        // Uses the Integer class name as the type hint; a missing or differently typed value
        // returns fallback.
        Object value = variables.getData(key, Integer.class.getName());
        return value instanceof Integer ? (Integer) value : fallback;
    }

    private static boolean getBoolean(Player_Capability.PlayerVariables variables, String key) {
        // A missing or non-Boolean value reads as false.
        Object value = variables.getData(key, Boolean.class.getName());
        return value instanceof Boolean && (Boolean) value;
    }

    /**
     * Mutable per-entity record; parts and stage keep their last non-empty values, so the fade-out
     * path knows what to keep drawing.
     */
    private static final class CloakRenderState {
        private float alpha;
        private int jinID;
        private int jinStage;
        private Color color = DEFAULT_CLOAK_COLOR;
        private CloakParts parts = NO_CLOAK;
    }

    private record CloakParts(ItemStack head, ItemStack chest, ItemStack legs) {
        private boolean isEmpty() {
            // True only when all three stacks report m_41619_.
            return head.m_41619_() && chest.m_41619_() && legs.m_41619_();
        }
    }

    /**
     * VertexConsumer wrapper that forces the alpha component of all colors to a constant,
     * making the rendered armor use the cloak alpha.
     */
    private static final class ForcedAlphaVertexConsumer implements VertexConsumer {
        private final VertexConsumer parent;
        private final int forcedAlpha;

        private ForcedAlphaVertexConsumer(VertexConsumer parent, float alpha) {
            this.parent = parent;
            // Clamps the scaled alpha to 0..255; for example, 0.75 gives 191 and 1.0 gives 255.
            this.forcedAlpha = Math.max(0, Math.min(255, (int) (alpha * 255.0F)));
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            return parent.m_5483_(x, y, z);
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            // Only the alpha argument is replaced; r, g and b pass through unchanged, and the
            // other overrides forward their arguments as they are.
            return parent.m_6122_(r, g, b, forcedAlpha);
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
        public VertexConsumer m_5601_(float nx, float ny, float nz) {
            return parent.m_5601_(nx, ny, nz);
        }

        @Override
        public void m_5752_() {
            parent.m_5752_();
        }

        @Override
        public void m_7404_(int r, int g, int b, int a) {
            // m_7404_ gets the same alpha replacement as m_6122_.
            parent.m_7404_(r, g, b, forcedAlpha);
        }

        @Override
        public void m_141991_() {
            parent.m_141991_();
        }
    }
}
