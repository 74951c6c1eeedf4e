/*
 * Draws the face and eye overlays for a NinjaEntity on top of its humanoid model, reading every
 * choice from the entity's synced data each frame. m_6494_ copies the parent's head pose into a
 * private head model, works out which eyes exist and whether dojutsu, cursemark or sage mode
 * apply, then draws in a fixed bottom-to-top order: face details, sage base, whites and iris, sage
 * eyes, dojutsu extras. Flat textures go through renderHeadOnly on that head model. Sage and
 * dojutsu eye textures mostly go through the DojutsuArmorRenderer obtained from TBRenderLayer,
 * whose right-side flag is set per eye and reset to false afterwards.
 */
package net.lannedor.ninshuorigins.client.entity.ninja.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.client.NinshuRenderType;
import net.lannedor.ninshuorigins.client.entity.player.renderlayers.TBRenderLayer;
import net.lannedor.ninshuorigins.client.geo.CustomAutoGlowingTexture;
import net.lannedor.ninshuorigins.client.item.geo.test.DojutsuArmorRenderer;
import net.lannedor.ninshuorigins.common.data.customization.EyeBrows;
import net.lannedor.ninshuorigins.common.data.customization.EyeLids;
import net.lannedor.ninshuorigins.common.data.customization.Mouths;
import net.lannedor.ninshuorigins.common.data.customization.Nose;
import net.lannedor.ninshuorigins.common.data.customization.Skin;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu_Base;
import net.lannedor.ninshuorigins.common.data.dojutsu.Rinnegan;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;
import net.lannedor.ninshuorigins.common.utils.ColorUtils;

import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;

/**
 * The layer never draws on the parent model's parts directly; it only reads the parent's head
 * pose, and all flat overlays use eyeOverlayModel's head part.
 */
public class EyeFeatureLayer<M extends HumanoidModel<NinjaEntity>> extends RenderLayer<NinjaEntity, M> {

    /**
     * Left and right textures are drawn on the same full head part, so which side actually shows
     * comes only from the pixels painted in each texture.
     */
    private static final ResourceLocation EYE_WHITE_LEFT = new ResourceLocation("ninshuorigins","textures/entity/player/customization/eyes/eyebaseleft.png");
    private static final ResourceLocation EYE_WHITE_RIGHT = new ResourceLocation("ninshuorigins","textures/entity/player/customization/eyes/eyebaseright.png");

    /**
     * Jogan bases serve two cases: they replace the normal whites on a cursemarked eye, and they
     * are an extra layer under a JOGAN dojutsu eye.
     */
    private static final ResourceLocation JOGAN_BASE_LEFT = new ResourceLocation("ninshuorigins","textures/dojutsu/jouganeyebaseleft.png");
    private static final ResourceLocation JOGAN_BASE_RIGHT = new ResourceLocation("ninshuorigins","textures/dojutsu/jouganeyebaseright.png");

    private static final ResourceLocation LEFT_EYE = new ResourceLocation("ninshuorigins","textures/entity/player/customization/eyes/left_eye.png");
    private static final ResourceLocation RIGHT_EYE = new ResourceLocation("ninshuorigins","textures/entity/player/customization/eyes/right_eye.png");

    /**
     * For a missing eye, the closed texture and then the bleeding texture are drawn in place of
     * whites, iris and lid.
     */
    private static final ResourceLocation CLOSED_BLOOD_LEFT = new ResourceLocation("ninshuorigins","textures/entity/player/customization/eyes/blinkingeyesleft.png");
    private static final ResourceLocation CLOSED_BLOOD_RIGHT = new ResourceLocation("ninshuorigins","textures/entity/player/customization/eyes/blinkingeyesright.png");

    private static final ResourceLocation BLOOD_LEFT = new ResourceLocation("ninshuorigins","textures/entity/player/customization/eyes/bleedingeyesleft.png");
    private static final ResourceLocation BLOOD_RIGHT = new ResourceLocation("ninshuorigins","textures/entity/player/customization/eyes/bleedingeyesright.png");

    /**
     * Byakugan veins are drawn as a flat head layer before the dojutsu eye itself.
     */
    private static final ResourceLocation BYAKUGAN_LEFT_VEINS = new ResourceLocation("ninshuorigins","textures/dojutsu/byakuganleft.png");
    private static final ResourceLocation BYAKUGAN_RIGHT_VEINS = new ResourceLocation("ninshuorigins","textures/dojutsu/byakuganright.png");

    /**
     * Ketsuryugan bases are drawn twice, once with the plain render type and once with the glowing
     * one.
     */
    private static final ResourceLocation KETSURYUGAN_LEFT_BASE = new ResourceLocation("ninshuorigins","textures/dojutsu/ketseyebaseleft.png");
    private static final ResourceLocation KETSURYUGAN_RIGHT_BASE = new ResourceLocation("ninshuorigins","textures/dojutsu/ketseyebaseright.png");

    /**
     * Separate head model holding its own part poses; copyHeadRotation must run every frame before
     * drawing, otherwise the overlays keep whatever pose they last had.
     */
    private final HumanoidModel<NinjaEntity> eyeOverlayModel;

    /**
     * The model is baked once here from the client's model set, so the Minecraft instance must
     * already exist when the layer is built.
     */
    public EyeFeatureLayer(RenderLayerParent<NinjaEntity, M> parent) {
        super(parent);
        this.eyeOverlayModel = new HumanoidModel<>(
                Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171162_)
        );
    }

    /**
     * Per-frame entry point; derives every flag up front from entity data and passes them down, so
     * the helpers never re-read eye presence, cursemark or dojutsu state themselves.
     */
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, NinjaEntity entity,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                       float netHeadYaw, float headPitch) {

        HumanoidModel<NinjaEntity> parentModel = this.m_117386_();
        // Syncs the overlay head to the parent's head pose so eyes and face follow the entity's
        // head turn and pitch.
        copyHeadRotation(parentModel, this.eyeOverlayModel);

        // Opens a pose-stack bracket closed at the end of the method; the nested helpers open and
        // close their own brackets inside it.
        poseStack.m_85836_();

        // Overlay is computed with 0.0F as the second argument and reused for every flat layer;
        // renderDojutsuSide recomputes it the same way.
        int overlay = LivingEntityRenderer.m_115338_(entity, 0.0F);

        int eyePlucked = entity.m_20088_().m_135370_(NinjaEntity.EYEPLUCKED);
        // EYEPLUCKED 0 keeps both eyes, 1 keeps only the right, 2 keeps only the left; any other
        // value, e.g. 3, leaves both false and both sides get the bleeding textures.
        boolean hasLeftEye  = eyePlucked == 0 || eyePlucked == 2;
        boolean hasRightEye = eyePlucked == 0 || eyePlucked == 1;

        // safeTag turns a missing tag into an empty one, which hasRenderableDojutsu then rejects
        // as empty.
        CompoundTag leftTag  = safeTag(entity.m_20088_().m_135370_(NinjaEntity.LEFT_EYE));
        CompoundTag rightTag = safeTag(entity.m_20088_().m_135370_(NinjaEntity.RIGHT_EYE));

        boolean dojutsuActive = entity.m_20088_().m_135370_(NinjaEntity.DOJUTSU_ACTIVE);

        // A side counts as dojutsu only when the eye exists, the global active flag is set and its
        // tag names a known dojutsu; that flag later hides the normal iris on that side.
        boolean leftHasDojutsu  = hasLeftEye  && dojutsuActive && hasRenderableDojutsu(leftTag);
        boolean rightHasDojutsu = hasRightEye && dojutsuActive && hasRenderableDojutsu(rightTag);

        boolean cursemarkActive = entity.m_20088_().m_135370_(NinjaEntity.CURSEMARK_ACTIVE);
        int cursemarkStage = entity.m_20088_().m_135370_(NinjaEntity.CURSEMARK_STAGE);

        // Stage 1 curses only the left eye, stage 2 both; stage 0 or anything above 2 curses
        // neither even with the cursemark active.
        boolean curseLeftEye  = cursemarkActive && (cursemarkStage == 1 || cursemarkStage == 2);
        boolean curseRightEye = cursemarkActive && (cursemarkStage == 2);

        // Ordem de baixo para cima:
        // 1) rosto
        renderFaceDetails(entity, poseStack, buffer, packedLight, overlay);

        // 2) base do Sage
        float sageAlpha = computeNinjaSageModeAlpha(entity);
        // computeNinjaSageModeAlpha returns -1 when inactive and 1 when active, so this test is
        // the sage-active check.
        if (sageAlpha > 0.0f) {
            renderSageBase(entity, poseStack, buffer, packedLight, overlay, hasLeftEye, hasRightEye, sageAlpha);
        }

        // 3) sclera + íris (se está cursed, íris vira dourada)
        renderEyeWhitesAndIris(entity, poseStack, buffer, packedLight, overlay,
                hasLeftEye, hasRightEye,
                leftHasDojutsu, rightHasDojutsu,
                curseLeftEye, curseRightEye);

        // 4) eye modes do Sage por cima da íris
        if (sageAlpha > 0.0f) {
            // The boolean result of renderSageModeSide is ignored; a failed side simply draws
            // nothing.
            if (hasLeftEye) {
                renderSageModeSide(true, entity, poseStack, buffer, packedLight, partialTicks,
                        parentModel, sageAlpha);
            }
            if (hasRightEye) {
                renderSageModeSide(false, entity, poseStack, buffer, packedLight, partialTicks,
                        parentModel, sageAlpha);
            }
        }

        // 5) layers extras de dojutsu (Jôgan, Byakugan, etc.)
        if (dojutsuActive) {
            // Dojutsu layers come last so they sit above sage eyes and the whites;
            // renderDojutsuSide repeats its own tag checks.
            if (leftHasDojutsu) {
                renderDojutsuSide(true, leftTag, poseStack, buffer, packedLight, entity, partialTicks, parentModel);
            }
            if (rightHasDojutsu) {
                renderDojutsuSide(false, rightTag, poseStack, buffer, packedLight, entity, partialTicks, parentModel);
            }
        }

        // Closes the bracket opened before any drawing.
        poseStack.m_85849_();
    }

    /* =========================================================
     *  BASE / FACE
     * ========================================================= */

    private void renderFaceDetails(NinjaEntity entity, PoseStack poseStack,
                                   MultiBufferSource buffer, int packedLight, int overlay) {
        // Eyebrow id 0 maps to EYEBROWS_0, which is skipped like an unknown id or a missing
        // texture; brows are drawn untinted, then nose, then mouth.
        int browId = entity.m_20088_().m_135370_(NinjaEntity.EYEBROWS);
        EyeBrows.Enum brow = EyeBrows.get(browId);
        if (brow != null && brow != EyeBrows.Enum.EYEBROWS_0 && brow.getTexture() != null) {
            renderHeadOnly(eyeOverlayModel, brow.getTexture(), poseStack, buffer, packedLight, overlay,
                    1f, 1f, 1f, 1f);
        }
        renderNose(entity, poseStack, buffer, packedLight, overlay);
        renderMouth(entity, poseStack, buffer, packedLight, overlay);
    }

    /** Sclera + íris, já com cor normal ou cor dourada se tiver Cursemark */
    private void renderEyeWhitesAndIris(NinjaEntity entity, PoseStack poseStack,
                                        MultiBufferSource buffer, int packedLight, int overlay,
                                        boolean hasLeftEye, boolean hasRightEye,
                                        boolean leftHasDojutsu, boolean rightHasDojutsu,
                                        boolean curseLeftEye, boolean curseRightEye) {
        // Lid may be null for an unknown id, in which case no lid layer is drawn on either side.
        int lidId = entity.m_20088_().m_135370_(NinjaEntity.EYELIDS);
        EyeLids.Enum lid = EyeLids.get(lidId);

        // EYECOLOR is a packed int split by ColorUtils into the float channels used to tint the
        // iris.
        int color = entity.m_20088_().m_135370_(NinjaEntity.EYECOLOR);
        float r = ColorUtils.getRed(color);
        float g = ColorUtils.getGreen(color);
        float b = ColorUtils.getBlue(color);

        // Gold tint (1.0, 0.84, 0.0) replaces the eye color on a cursemarked iris.
        float goldR = 1.0f;
        float goldG = 0.84f;
        float goldB = 0.0f;

        // Base (branco do olho) → quando Cursemark ativo, usa base do Jôgan
        ResourceLocation leftWhite  = curseLeftEye  ? JOGAN_BASE_LEFT  : EYE_WHITE_LEFT;
        ResourceLocation rightWhite = curseRightEye ? JOGAN_BASE_RIGHT : EYE_WHITE_RIGHT;

        // LEFT
        if (hasLeftEye) {
            renderHeadOnly(eyeOverlayModel, leftWhite, poseStack, buffer, packedLight, overlay,
                    1f, 1f, 1f, 1f);

            // The iris is skipped on a dojutsu side so the dojutsu eye drawn later replaces it,
            // while whites and lid are still drawn.
            if (!leftHasDojutsu) {
                renderHeadOnly(
                        eyeOverlayModel,
                        LEFT_EYE,
                        poseStack, buffer, packedLight, overlay,
                        curseLeftEye ? goldR : r,
                        curseLeftEye ? goldG : g,
                        curseLeftEye ? goldB : b,
                        1f
                );
            }
            // getTexture(true) is used for the left lid and getTexture(false) for the right, and
            // each lid goes above its iris.
            if (lid != null) {
                renderHeadOnly(eyeOverlayModel, lid.getTexture(true), poseStack, buffer, packedLight, overlay,
                        1f, 1f, 1f, 1f);
            }
        } else {
            // A missing eye gets no whites, iris or lid, only these two layers.
            renderHeadOnly(eyeOverlayModel, CLOSED_BLOOD_LEFT, poseStack, buffer, packedLight, overlay,
                    1f, 1f, 1f, 1f);
            renderHeadOnly(eyeOverlayModel, BLOOD_LEFT, poseStack, buffer, packedLight, overlay,
                    1f, 1f, 1f, 1f);
        }

        // RIGHT
        if (hasRightEye) {
            renderHeadOnly(eyeOverlayModel, rightWhite, poseStack, buffer, packedLight, overlay,
                    1f, 1f, 1f, 1f);

            if (!rightHasDojutsu) {
                renderHeadOnly(
                        eyeOverlayModel,
                        RIGHT_EYE,
                        poseStack, buffer, packedLight, overlay,
                        curseRightEye ? goldR : r,
                        curseRightEye ? goldG : g,
                        curseRightEye ? goldB : b,
                        1f
                );
            }
            if (lid != null) {
                renderHeadOnly(eyeOverlayModel, lid.getTexture(false), poseStack, buffer, packedLight, overlay,
                        1f, 1f, 1f, 1f);
            }
        } else {
            renderHeadOnly(eyeOverlayModel, CLOSED_BLOOD_RIGHT, poseStack, buffer, packedLight, overlay,
                    1f, 1f, 1f, 1f);
            renderHeadOnly(eyeOverlayModel, BLOOD_RIGHT, poseStack, buffer, packedLight, overlay,
                    1f, 1f, 1f, 1f);
        }
    }

    /* =========================================================
     *  SAGE MODE
     * ========================================================= */

    private void renderSageBase(NinjaEntity entity, PoseStack poseStack,
                                MultiBufferSource buffer, int packedLight, int overlay,
                                boolean hasLeftEye, boolean hasRightEye, float alpha) {
        // An unmapped sage type yields null and the base is skipped for both eyes.
        ResourceLocation tex = getSageBaseTexture(entity);
        if (tex == null) return;

        // Clamps alpha to 0..1; with the current caller it is always 1.
        alpha = Mth.m_14036_(alpha, 0f, 1f);

        // The same full-head texture is drawn once per present eye, so with both eyes it is drawn
        // twice.
        if (hasLeftEye) {
            renderHeadOnly(eyeOverlayModel, tex, poseStack, buffer, packedLight, overlay,
                    1f, 1f, 1f, alpha);
        }
        if (hasRightEye) {
            renderHeadOnly(eyeOverlayModel, tex, poseStack, buffer, packedLight, overlay,
                    1f, 1f, 1f, alpha);
        }
    }

    /**
     * Returns false, drawing nothing, when the sage type has no eye texture, the dojutsu item is
     * not a NinshuArmor or no geo renderer exists; otherwise draws one side and returns true.
     */
    private boolean renderSageModeSide(boolean left, NinjaEntity entity,
                                       PoseStack poseStack, MultiBufferSource buffers,
                                       int packedLight, float partialTicks,
                                       HumanoidModel<?> baseModel, float alpha) {

        ResourceLocation eyeTex = getSageEyeTexture(entity);
        if (eyeTex == null) return false;

        alpha = Mth.m_14036_(alpha, 0f, 1f);

        // A fresh ItemStack is built every call only to look up the armor instance and its geo
        // renderer.
        ItemStack stack = new ItemStack(ModItems.DOJUTSU_MODEL.get());
        if (!(stack.m_41720_() instanceof NinshuArmor armor)) return false;

        // The renderer from TBRenderLayer is cast to DojutsuArmorRenderer; a different renderer
        // type would throw here.
        DojutsuArmorRenderer renderer = (DojutsuArmorRenderer) TBRenderLayer.getGeoRendererForArmor(stack);
        if (renderer == null) return false;

        // The right flag is true for the right eye, letting the renderer pick that side of the
        // model.
        renderer.setRight(!left);

        GeoModel<NinshuArmor> geoModel = renderer.getGeoModel();
        BakedGeoModel baked = geoModel.getBakedModel(
                geoModel.getModelResource(armor)
        );

        // The eye is drawn twice: the plain type at the entity's light, then the glowing type at a
        // fixed light value.
        RenderType normalType = RenderType.m_110473_(eyeTex);
        RenderType glowType   = NinshuRenderType.getGlowing(eyeTex);

        poseStack.m_85836_();
        renderSlot(renderer, entity, EquipmentSlot.HEAD, poseStack, stack, baked, normalType,
                buffers, partialTicks, packedLight, baseModel, 1f, 1f, 1f, alpha);
        renderSlot(renderer, entity, EquipmentSlot.HEAD, poseStack, stack, baked, glowType,
                buffers, partialTicks, 15728640, baseModel, 1f, 1f, 1f, alpha);
        poseStack.m_85849_();

        // Resets the shared renderer to the left default so the next user does not inherit the
        // right-side flag.
        renderer.setRight(false);
        return true;
    }

    /**
     * Only SAGE_MODE_TYPE 0, 1, 2 and 420 have a base texture; a new ResourceLocation is built on
     * each call.
     */
    private ResourceLocation getSageBaseTexture(NinjaEntity entity) {
        int type = entity.m_20088_().m_135370_(NinjaEntity.SAGE_MODE_TYPE);

        return switch (type) {
            case 0 -> new ResourceLocation("ninshuorigins", "textures/sagemode/narutosageoneeyes.png");
            case 1 -> new ResourceLocation("ninshuorigins", "textures/sagemode/snakesagebase.png");
            case 2 -> new ResourceLocation("ninshuorigins", "textures/sagemode/woodsagebase.png");
            case 420 -> new ResourceLocation("ninshuorigins", "textures/sagemode/monkeysagebase.png");
            default -> null;
        };
    }

    /**
     * Keys match getSageBaseTexture, so any sage type that has a base also has an eye texture.
     */
    private ResourceLocation getSageEyeTexture(NinjaEntity entity) {
        int type = entity.m_20088_().m_135370_(NinjaEntity.SAGE_MODE_TYPE);

        return switch (type) {
            case 0 -> new ResourceLocation("ninshuorigins", "textures/sagemode/toadsageeye.png");
            case 1 -> new ResourceLocation("ninshuorigins", "textures/sagemode/snakesageeye.png");
            case 2 -> new ResourceLocation("ninshuorigins", "textures/sagemode/woodsageeyes.png");
            case 420 -> new ResourceLocation("ninshuorigins", "textures/sagemode/unmasteredtoadsageeye.png");
            default -> null;
        };
    }

    /**
     * Returns either -1 or 1, never a value in between, so the later clamps leave alpha at 1.
     */
    private float computeNinjaSageModeAlpha(NinjaEntity entity) {
        boolean active = entity.m_20088_().m_135370_(NinjaEntity.SAGE_MODE_ACTIVE);

        if (!active) {
            return -1.0f;
        }

        return 1.0f;
    }

    /* =========================================================
     *  DOJUTSU SIDE
     * ========================================================= */

    private boolean hasRenderableDojutsu(CompoundTag eyeTag) {
        // Needs a non-empty tag with a TYPE entry, a known Dojutsu enum for that id and a non-null
        // Dojutsu_Base.
        if (eyeTag == null || eyeTag.m_128456_()) return false;
        if (!eyeTag.m_128441_("TYPE")) return false;

        int type = eyeTag.m_128451_("TYPE");
        Dojutsu.Enum dojutsuEnum = Dojutsu.get(type);
        if (dojutsuEnum == null) return false;

        Dojutsu_Base dojutsu = dojutsuEnum.getDojutsu();
        return dojutsu != null;
    }

    /**
     * The mouth is untinted and has no excluded id; only an unknown id or a missing texture skips
     * it.
     */
    private void renderMouth(NinjaEntity entity, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        int mouthId = entity.m_20088_().m_135370_(NinjaEntity.MOUTH);
        Mouths.Enum mouthPart = Mouths.get(mouthId);
        if (mouthPart == null || mouthPart.getTexture() == null) {
            return;
        }
        renderHeadOnly(eyeOverlayModel, mouthPart.getTexture(), poseStack, buffer, light, overlay, 1f, 1f, 1f, 1f);
    }

    /**
     * NOSE_0, an unknown id or a missing texture skips the nose; otherwise it is tinted with the
     * skin color from Skin.getSkinColor.
     */
    private void renderNose(NinjaEntity entity, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        int noseId = entity.m_20088_().m_135370_(NinjaEntity.NOSE);
        Nose.Enum nose = Nose.get(noseId);
        if (nose == null || nose == Nose.Enum.NOSE_0 || nose.getTexture() == null) {
            return;
        }
        int skinId = entity.m_20088_().m_135370_(NinjaEntity.SKINCOLOR);
        Vector3f skinColor = Skin.getSkinColor(skinId);
        renderHeadOnly(eyeOverlayModel, nose.getTexture(), poseStack, buffer, light, overlay,
                skinColor.x(), skinColor.y(), skinColor.z(), 1f);
    }

    /**
     * Resolves the eye texture from TYPE and TYPE_ID, draws any flat base for Jogan, Byakugan or
     * Ketsuryugan, then the eye itself, resetting the renderer's right flag at the end.
     */
    private void renderDojutsuSide(boolean left, CompoundTag eyeTag,
                                   PoseStack poseStack, MultiBufferSource buffers,
                                   int packedLight, NinjaEntity entity,
                                   float partialTicks, HumanoidModel<?> baseModel) {

        if (eyeTag == null || eyeTag.m_128456_()) return;
        // Unlike hasRenderableDojutsu, this also needs TYPE_ID, since that id selects the variant
        // texture.
        if (!eyeTag.m_128441_("TYPE") || !eyeTag.m_128441_("TYPE_ID")) return;

        int type = eyeTag.m_128451_("TYPE");
        int typeId = eyeTag.m_128451_("TYPE_ID");

        Dojutsu.Enum doj = Dojutsu.get(type);
        if (doj == null) return;

        Dojutsu_Base base = doj.getDojutsu();
        if (base == null) return;

        ResourceLocation eyeTex;
        // Rinnegan variants come from Rinnegan.getEnum with TYPE_ID; other dojutsu ask their
        // Dojutsu_Base for the variant's side texture.
        if (type == Dojutsu.Enum.RINNEGAN.getID()) {
            Rinnegan.Enum rinnegan = Rinnegan.getEnum(typeId);
            if (rinnegan == null) return;
            eyeTex = left ? rinnegan.getLeftEye() : rinnegan.getRightEye();
        } else {
            eyeTex = left ? base.getLeftEye(typeId) : base.getRightEye(typeId);
        }

        if (eyeTex == null) return;

        // The renderer lookup happens before the flat base layers, so when it fails even the
        // Jogan, Byakugan or Ketsuryugan bases are not drawn.
        ItemStack stack = new ItemStack(ModItems.DOJUTSU_MODEL.get());
        if (!(stack.m_41720_() instanceof NinshuArmor armor)) return;

        DojutsuArmorRenderer renderer = (DojutsuArmorRenderer) TBRenderLayer.getGeoRendererForArmor(stack);
        if (renderer == null) return;

        renderer.setRight(!left);

        GeoModel<NinshuArmor> geoModel = renderer.getGeoModel();
        BakedGeoModel baked = geoModel.getBakedModel(
                geoModel.getModelResource(armor)
        );

        int overlay = LivingEntityRenderer.m_115338_(entity, 0.0F);

        // At most one of these three branches runs, since TYPE holds a single id.
        if (type == Dojutsu.Enum.JOGAN.getID()) {
            ResourceLocation joganBase = left ? JOGAN_BASE_LEFT : JOGAN_BASE_RIGHT;
            renderHeadOnly(eyeOverlayModel, joganBase, poseStack, buffers, packedLight, overlay,
                    1f, 1f, 1f, 1f);
        }
        if (type == Dojutsu.Enum.BYAKUGAN.getID()) {
            ResourceLocation veins = left ? BYAKUGAN_LEFT_VEINS : BYAKUGAN_RIGHT_VEINS;
            renderHeadOnly(eyeOverlayModel, veins, poseStack, buffers, packedLight, overlay,
                    1f, 1f, 1f, 1f);
        }
        if (type == Dojutsu.Enum.KETSURYUGAN.getID()) {
            ResourceLocation ketsuryuganBase = left ? KETSURYUGAN_LEFT_BASE : KETSURYUGAN_RIGHT_BASE;
            // Ketsuryugan's base is drawn at the entity's light and again through the glowing type
            // at a fixed light value.
            VertexConsumer normalBase = buffers.m_6299_(RenderType.m_110473_(ketsuryuganBase));
            eyeOverlayModel.f_102808_.m_104306_(poseStack, normalBase, packedLight, overlay, 1f, 1f, 1f, 1f);

            VertexConsumer glowBase = buffers.m_6299_(NinshuRenderType.getGlowing(ketsuryuganBase));
            eyeOverlayModel.f_102808_.m_104306_(poseStack, glowBase, 15728640, overlay, 1f, 1f, 1f, 1f);
        }

        poseStack.m_85836_();

        // Rinnegan skips the geo renderer and draws on eyeOverlayModel's head with
        // CustomAutoGlowingTexture at a fixed light, so the right flag set above does not affect
        // it.
        if (type == Dojutsu.Enum.RINNEGAN.getID()) {
            RenderType rinneGlow = CustomAutoGlowingTexture.getRenderType(eyeTex, eyeTex);
            VertexConsumer vc = buffers.m_6299_(rinneGlow);
            eyeOverlayModel.f_102808_.m_104306_(poseStack, vc, 15728640, overlay,
                    1f, 1f, 1f, 1f);
        } else {
            RenderType normal = RenderType.m_110473_(eyeTex);
            RenderType glow   = NinshuRenderType.getGlowing(eyeTex);

            // Other dojutsu eyes use two renderer passes, plain at packedLight and glowing at a
            // fixed light, both at full alpha.
            renderSlot(renderer, entity, EquipmentSlot.HEAD, poseStack, stack, baked, normal,
                    buffers, partialTicks, packedLight, baseModel, 1f, 1f, 1f, 1f);
            renderSlot(renderer, entity, EquipmentSlot.HEAD, poseStack, stack, baked, glow,
                    buffers, partialTicks, 15728640, baseModel, 1f, 1f, 1f, 1f);
        }

        poseStack.m_85849_();

        renderer.setRight(false);
    }

    /* =========================================================
     *  HELPERS GERAIS
     * ========================================================= */

    private static void renderSlot(DojutsuArmorRenderer renderer,
                                   NinjaEntity entity, EquipmentSlot slot,
                                   PoseStack poseStack, ItemStack armorStack,
                                   BakedGeoModel bakedModel, RenderType renderType,
                                   MultiBufferSource bufferSource,
                                   float partialTick, int packedLight,
                                   HumanoidModel<?> baseModel,
                                   float red, float green, float blue, float alpha) {

        // Runs the geo renderer's prepForRender, preRender, actuallyRender and postRender in that
        // order with one vertex consumer, passing an OverlayTexture constant instead of the
        // entity's overlay; returns silently if the stack's item is not a NinshuArmor.
        if (!(armorStack.m_41720_() instanceof NinshuArmor armor)) return;

        renderer.prepForRender(entity, armorStack, slot, baseModel);

        VertexConsumer vc = bufferSource.m_6299_(renderType);

        renderer.preRender(poseStack, armor, bakedModel, bufferSource, vc, false,
                partialTick, packedLight, OverlayTexture.f_118083_,
                red, green, blue, alpha);

        renderer.actuallyRender(poseStack, armor, bakedModel, renderType, bufferSource, vc, false,
                partialTick, packedLight, OverlayTexture.f_118083_,
                red, green, blue, alpha);

        renderer.postRender(poseStack, armor, bakedModel, bufferSource, vc, false,
                partialTick, packedLight, OverlayTexture.f_118083_,
                red, green, blue, alpha);
    }

    /**
     * Returns without drawing for a null texture; otherwise draws only the given model's head part
     * with the texture's RenderType.m_110473_ type and the given tint and alpha.
     */
    private void renderHeadOnly(HumanoidModel<NinjaEntity> model,
                                ResourceLocation texture,
                                PoseStack poseStack,
                                MultiBufferSource buffer,
                                int light,
                                int overlay,
                                float r, float g, float b, float a) {
        if (texture == null) return;
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(texture));
        model.f_102808_.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
    }

    /**
     * Copies the pose of the parent's two head parts onto the overlay model; only f_102808_ is
     * drawn by this layer.
     */
    private void copyHeadRotation(HumanoidModel<NinjaEntity> from, HumanoidModel<NinjaEntity> to) {
        to.f_102808_.m_104315_(from.f_102808_);
        to.f_102809_.m_104315_(from.f_102809_);
    }

    /**
     * Returns the tag unchanged when present and a new empty CompoundTag when null.
     */
    private static CompoundTag safeTag(CompoundTag tag) {
        return tag == null ? new CompoundTag() : tag;
    }
}
