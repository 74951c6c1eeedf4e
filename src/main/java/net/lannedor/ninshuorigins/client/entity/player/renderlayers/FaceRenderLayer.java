/*
 * Draws the player's face features and body overlays on top of the player model, using per-player
 * values read from the capability store. mainRender reads those values and calls one draw helper
 * per feature in a fixed order: skin glow, Shukaku face, karma, clan marking, battle damage, curse
 * marks and stage-two curse armour, then nose, brows, eyes, lids and mouth. Most helpers bind
 * their own HumanoidModel to the current player pose and draw the part f_102808_ (or six parts)
 * with a chosen texture. Eyes, sage mode, dojutsu and curse armour go through GeckoLib armour
 * renderers via renderSlot. renderEyes writes the dojutsuActive and sagemodeActive fields that the
 * dojutsu helpers read later in the same frame.
 */
package net.lannedor.ninshuorigins.client.entity.player.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.lannedor.ninshuorigins.client.NinshuRenderType;
import net.lannedor.ninshuorigins.client.geo.CustomAutoGlowingTexture;
import net.lannedor.ninshuorigins.client.item.geo.test.DojutsuArmorRenderer;
import net.lannedor.ninshuorigins.client.utils.ModelUtils;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Cursemarks;
import net.lannedor.ninshuorigins.common.data.customization.EyeBrows;
import net.lannedor.ninshuorigins.common.data.customization.EyeLids;
import net.lannedor.ninshuorigins.common.data.customization.Mouths;
import net.lannedor.ninshuorigins.common.data.customization.Nose;
import net.lannedor.ninshuorigins.common.data.customization.Skin;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu_Base;
import net.lannedor.ninshuorigins.common.data.dojutsu.Rinnegan;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.ColorUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;

import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Each feature has its own model instance, so binding one feature's model to the player pose never
 * disturbs another feature that is drawn later in the same frame.
 */
public class FaceRenderLayer extends SaberLayer {

    /**
     * Face texture drawn only while the Shukaku half-and-half state is on (Jin type 1, applied
     * stage 2); built once because its path never changes.
     */
    private static final ResourceLocation SHUKAKU_HALF_AND_HALF_FACE = new ResourceLocation("ninshuorigins", "textures/entity/player/skins/shukakuhalfcloakface.png");


    /**
     * One HumanoidModel per face feature or eye layer, all built from the same model layer in the
     * constructor. Before each draw, ModelUtils.setupAndBind copies the live player model's pose
     * onto the instance.
     */
    private HumanoidModel nose;
    private HumanoidModel eyeBrows;
    private HumanoidModel eyeLidsL;
    private HumanoidModel eyeLidsR;
    private HumanoidModel mouth;
    private HumanoidModel eye_blood_left;
    private HumanoidModel eye_blood_right;
    private HumanoidModel eye_white_left;
    private HumanoidModel eye_white_right;
    private HumanoidModel right_Eye;
    private HumanoidModel left_Eye;
    private HumanoidModel third_Eye;
    private HumanoidModel thirdEyeLid;
    private HumanoidModel thirdEyeLidBack;
    private HumanoidModel right_DojExtra;
    private HumanoidModel left_DojExtra;
    private HumanoidModel left_Sage;
    private HumanoidModel right_Sage;
    private HumanoidModel leftbase_Sage;
    private HumanoidModel rightbase_Sage;

    /**
     * Whole-body overlay models. Karma, curse, damage and clan marks draw six parts each; the
     * Shukaku face draws only part f_102808_; skin draws six parts into a glowing underlay.
     */
    private HumanoidModel karmaLayer;
    private HumanoidModel curseLayer;
    private HumanoidModel damageLayer;
    private HumanoidModel clanLayer;
    private HumanoidModel shukakuHalfAndHalfFace;
    private HumanoidModel skin;

    /**
     * Set at the start of every renderEyes call from the player's Dojutsu_Active and Sage_Mode
     * values. renderLeftDojutsu and renderRightDojutsu read these fields instead of the player
     * data, so they see the current frame's value only when renderEyes runs before them, as it
     * does when it calls them itself.
     */
    private boolean dojutsuActive;
    private boolean sagemodeActive;

    /**
     * Builds every overlay model from the same baked layer through the context. Each model is a
     * separate instance that is reposed per draw, not shared geometry state.
     */
    public FaceRenderLayer(RenderLayerParent renderLayerParent, PlayerModel plrModel, EntityRendererProvider.Context context) {
        super(renderLayerParent, plrModel, context);

        this.skin = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.eye_blood_left = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.eye_blood_right = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));

        this.nose = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.eyeBrows  = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.eyeLidsL = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.eyeLidsR = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.mouth = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));

        this.eye_white_right = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.eye_white_left = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));

        this.left_Eye = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.right_Eye = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));

        this.third_Eye = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.thirdEyeLid = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.thirdEyeLidBack = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));


        this.left_DojExtra = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.right_DojExtra = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));

        this.left_Sage = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.right_Sage = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));

        this.leftbase_Sage = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.rightbase_Sage = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));

        this.karmaLayer = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.curseLayer = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.damageLayer = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));
        this.clanLayer = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));

        this.shukakuHalfAndHalfFace = new HumanoidModel(context.m_174023_(ModelLayers.f_171162_));

        // Both flags start off until the first renderEyes call sets them from the player's data.
        dojutsuActive = false;
        sagemodeActive = false;
    }

    /**
     * Entry point for each frame. It returns early for non-living entities and while
     * SexyNoJutsuActive is true, before any pose-stack push, so nothing has to be unwound.
     * Otherwise it wraps every helper in a single m_85836_/m_85849_ pair. Helper order decides the
     * order in which overlays are written to the buffers, so the base skin and marks go before
     * facial features and lids go after the eyes.
     */
    @Override
    public void mainRender(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // Only living entities carry the data the helpers read; any other entity is skipped
        // without drawing anything.
        if (!(entity instanceof LivingEntity)) {
            return;
        }
        Player_Capability.PlayerVariables plrVariables = CapabilityUtils.getPlayerVariables(entity);
        // Boolean.TRUE.equals treats a missing or null value as false, so the early return happens
        // only when the flag is explicitly true.
        boolean snjActive = Boolean.TRUE.equals(
                plrVariables.getData("SexyNoJutsuActive", Boolean.class.getName())
        );
        if (snjActive) {
            return;
        }
        // Opens the outer pose scope; the matching m_85849_ at the end of the method closes it
        // after every helper has balanced its own inner push and pop.
        poseStack.m_85836_();

        // These unboxing casts expect the capability to return a non-null value of the named type
        // for each key.
        boolean karmaActive = (boolean) plrVariables.getData("Karma_Active", Boolean.class.getName());
        int karmaType = (int) plrVariables.getData("Karma_Type", Integer.class.getName());
        boolean cmActive = (boolean) plrVariables.getData("Cursemark_Active", Boolean.class.getName());
        int cursemarkstage = (int) plrVariables.getData("Cursemark_Stage", Integer.class.getName());
        int karmaStage = (int) plrVariables.getData("Karma_Stage", Integer.class.getName());
        int cmType = (int) plrVariables.getData("Cursemark_Type", Integer.class.getName());
        int clan = (int) plrVariables.getData("Clan", Integer.class.getName());
        // The cast to Player relies on the Player_Capability data existing only for players.
        // renderSkin draws only while the Jin chakra mode flag is on.
        this.renderSkin(poseStack, multiBufferSource, packedLight, (Player) entity, plrVariables);

        // Shukaku Half-and-half cloak version of its face texture.
        this.renderShukakuHalfAndHalfFace(poseStack, multiBufferSource, packedLight, plrVariables);

        // Karma is drawn only for types 1 to 4. renderKarmaMark has its own else branch for other
        // values, so this check only skips the call.
        if (karmaType == 1 || karmaType == 2 || karmaType == 3 || karmaType == 4 ) {
            this.renderKarmaMark(poseStack, multiBufferSource, packedLight, entity, karmaType, karmaActive);
        }

        // The clan id picks one marking texture; clans without a marking return from the helper
        // before any drawing.
        this.renderClanMarking(poseStack, multiBufferSource, packedLight, clan, entity);

        // Battle damage reads live health from the entity rather than from player variables.
        this.renderDamage(poseStack, multiBufferSource, packedLight, entity);
        // Stage-one and passive curse marks are textures here. At stage two, renderCurseMark draws
        // nothing and the next call draws GeckoLib armour pieces instead.
        this.renderCurseMark(poseStack, multiBufferSource, packedLight, entity, cmType, cmActive, cursemarkstage);
        this.renderCurseMarkStageTwoArmor(poseStack, multiBufferSource, packedLight, entity, plrVariables, partialTicks);
        this.renderNose(poseStack, multiBufferSource, packedLight, entity, plrVariables);
        this.renderEyeBrows(poseStack, multiBufferSource, packedLight, entity, plrVariables);
        // Draws eye whites or empty sockets, iris colour, sage-mode bases and overlays, and
        // dojutsu. It also refreshes dojutsuActive and sagemodeActive.
        this.renderEyes(poseStack, multiBufferSource, packedLight, partialTicks, entity, plrVariables);
        this.renderEyeLids(poseStack, multiBufferSource, packedLight, entity, plrVariables);
        this.renderMouth(poseStack, multiBufferSource, packedLight, entity, plrVariables);


        // Closes the pose scope opened before the helpers ran.
        poseStack.m_85849_();
    }


    /**
     * Safe integer read: returns the fallback when vars is null or the stored value is not an
     * Integer, such as a missing key. For example, getInt(vars, "Jin", 0) gives 0 when no Jin
     * value exists.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key, int fallback) {
        if (vars == null) return fallback;
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Integer i ? i : fallback;
    }

    /**
     * Draws the Shukaku face texture on the single part f_102808_ at normal light, only while all
     * three Jin conditions hold. The method has no effect for other Jin types or stages.
     */
    private void renderShukakuHalfAndHalfFace(
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            Player_Capability.PlayerVariables vars
    ) {
        if (vars == null) {
            return;
        }

        // A missing JinActive counts as false and missing integers count as 0. A player with no
        // Jin data therefore fails the check and returns early.
        boolean jinActive = Boolean.TRUE.equals(vars.getData("JinActive", Boolean.class.getName()));
        int jinType = getInt(vars, "Jin", 0);
        int jinAppliedStage = getInt(vars, "JinAppliedStage", 0);

        // For example, JinActive true, Jin 1 and JinAppliedStage 2 draws the face. The same values
        // with stage 1 return without drawing.
        boolean isShukakuStageTwo = jinActive
                && jinType == 1
                && jinAppliedStage == 2;

        if (!isShukakuStageTwo) {
            return;
        }

        // The push comes after the early return, so the return path has no pop to balance.
        poseStack.m_85836_();

        // Copies the player model's current pose onto this feature's model so the texture follows
        // head rotation.
        ModelUtils.setupAndBind(shukakuHalfAndHalfFace, getPlrModel());

        VertexConsumer faceBuffer = bufferSource.m_6299_(
                RenderType.m_110473_(SHUKAKU_HALF_AND_HALF_FACE)
        );

        shukakuHalfAndHalfFace.f_102808_.m_104301_(
                poseStack,
                faceBuffer,
                packedLight,
                OverlayTexture.f_118083_
        );

        poseStack.m_85849_();
    }

    /**
     * Draws the player's skin texture through a glowing underlay on six body parts at the
     * full-bright value 15728640, but only while JinChakraMode_Active is true. Otherwise it pushes
     * and pops without drawing.
     */
    private void renderSkin(PoseStack poseStack, MultiBufferSource multiBufferSource, int light, Player player, Player_Capability.PlayerVariables plrVariables) {

        // The bind and texture lookup happen even when the mode is off, which only prepares the
        // model.
        ModelUtils.setupAndBind(skin, getPlrModel());

        ResourceLocation texture = Skin.getPlayerSkin(player);

        poseStack.m_85836_();

        // Unboxing cast: it expects JinChakraMode_Active to be present as a Boolean.
        boolean active = (boolean) plrVariables.getData("JinChakraMode_Active", Boolean.class.getName());

        if (active) {
            // One vertex consumer serves all six parts because they share the texture and render
            // type.
            VertexConsumer glowVC = multiBufferSource.m_6299_(NinshuRenderType.getGlowingUnderlay(texture));
            skin.f_102810_.m_104301_(poseStack, glowVC, 15728640, OverlayTexture.f_118083_);
            skin.f_102808_.m_104301_(poseStack, glowVC, 15728640, OverlayTexture.f_118083_);
            skin.f_102812_.m_104301_(poseStack, glowVC, 15728640, OverlayTexture.f_118083_);
            skin.f_102811_.m_104301_(poseStack, glowVC, 15728640, OverlayTexture.f_118083_);
            skin.f_102814_.m_104301_(poseStack, glowVC, 15728640, OverlayTexture.f_118083_);
            skin.f_102813_.m_104301_(poseStack, glowVC, 15728640, OverlayTexture.f_118083_);
        }


        poseStack.m_85849_();
    }

    /**
     * One armour item together with the equipment slot it is posed for during the stage-two curse
     * draw.
     */
    private record CurseMarkStageTwoArmorPiece(ItemStack stack, EquipmentSlot slot) {
    }

    /**
     * The armour pieces drawn for one curse type at stage two.
     */
    private record CurseMarkStageTwoArmorRenderData(List<CurseMarkStageTwoArmorPiece> pieces) {
    }

    /**
     * Maps a curse type id to the armour it shows at stage two. Sasuke and Kimimaro get a chest
     * piece, Tayuya a helmet, and Sakuko a full set of four. Any other id returns null, which the
     * caller treats as nothing to draw. New ItemStacks are built on every call.
     */
    private CurseMarkStageTwoArmorRenderData getCurseMarkStageTwoArmorRenderData(int curseType) {
        if (curseType == Cursemarks.Enum.SASUKE.getID()) {
            return new CurseMarkStageTwoArmorRenderData(
                    List.of(
                            new CurseMarkStageTwoArmorPiece(
                                    new ItemStack(ModItems.ARMOR_SASUKECM2_CHESTPLATE.get()),
                                    EquipmentSlot.CHEST
                            )
                    )
            );
        } else if (curseType == Cursemarks.Enum.TAYUYA.getID()) {
            return new CurseMarkStageTwoArmorRenderData(
                    List.of(
                            new CurseMarkStageTwoArmorPiece(
                                    new ItemStack(ModItems.ARMOR_TAYUYACM2_HELMET.get()),
                                    EquipmentSlot.HEAD
                            )
                    )
            );
        } else if (curseType == Cursemarks.Enum.KIMIMARO.getID()) {
            return new CurseMarkStageTwoArmorRenderData(
                    List.of(
                            new CurseMarkStageTwoArmorPiece(
                                    new ItemStack(ModItems.ARMOR_KIMIMAROCM2_CHESTPLATE.get()),
                                    EquipmentSlot.CHEST
                            )
                    )
            );
        } else if (curseType == Cursemarks.Enum.SAKUKO.getID()) {
            // The Sakuko set is the only entry with more than one piece; each is drawn in its own
            // slot by the loop in renderCurseMarkStageTwoArmor.
            return new CurseMarkStageTwoArmorRenderData(
                    List.of(
                            new CurseMarkStageTwoArmorPiece(
                                    new ItemStack(ModItems.ARMOR_SAKONUKONCM2_HELMET.get()),
                                    EquipmentSlot.HEAD
                            ),
                            new CurseMarkStageTwoArmorPiece(
                                    new ItemStack(ModItems.ARMOR_SAKONUKONCM2_CHESTPLATE.get()),
                                    EquipmentSlot.CHEST
                            ),
                            new CurseMarkStageTwoArmorPiece(
                                    new ItemStack(ModItems.ARMOR_SAKONUKONCM2_LEGGINGS.get()),
                                    EquipmentSlot.LEGS
                            ),
                            new CurseMarkStageTwoArmorPiece(
                                    new ItemStack(ModItems.ARMOR_SAKONUKONCM2_BOOTS.get()),
                                    EquipmentSlot.FEET
                            )
                    )
            );
        }

        // Null signals that this curse type has no stage-two armour.
        return null;
    }

    /**
     * Draws stage-two curse armour by running each piece's GeckoLib armour renderer through
     * renderSlot with its own texture. It needs an active mark, stage 2 and an unlocked level of
     * at least 2. Pieces that lack a renderer or whose item is not GeoAnimatable are skipped one
     * by one, so a partial set still draws the remaining pieces.
     */
    private void renderCurseMarkStageTwoArmor(
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            Entity entity,
            Player_Capability.PlayerVariables vars,
            float partialTicks
    ) {
        // The armour render path is posed against the player model, so other entity types are
        // skipped.
        if (!(entity instanceof Player)) {
            return;
        }

        if (vars == null) {
            return;
        }

        boolean active = Boolean.TRUE.equals(
                vars.getData("Cursemark_Active", Boolean.class.getName())
        );

        int stage = getInt(vars, "Cursemark_Stage", 0);
        int unlocked = getInt(vars, "Cursemark_Unlocked", 0);
        int curseType = getInt(vars, "Cursemark_Type", 0);

        // For example, active with stage 2 and unlocked 1 draws nothing, and so does stage 1.
        // Missing values default to 0 through getInt and therefore fail.
        if (!active || stage != 2 || unlocked < 2) {
            return;
        }

        CurseMarkStageTwoArmorRenderData renderData = getCurseMarkStageTwoArmorRenderData(curseType);

        // Handles curse types without armour (null data) as well as empty lists before any pose
        // push, so nothing needs popping.
        if (renderData == null || renderData.pieces() == null || renderData.pieces().isEmpty()) {
            return;
        }

        // A single push covers all pieces; renderSlot itself leaves the stack depth unchanged.
        poseStack.m_85836_();

        for (CurseMarkStageTwoArmorPiece piece : renderData.pieces()) {
            // m_41619_ is the ItemStack emptiness check here; empty stacks would have no item
            // model to draw.
            if (piece == null || piece.stack().m_41619_()) {
                continue;
            }

            // Finds the GeckoLib renderer registered for this armour item; items without one are
            // skipped.
            GeoArmorRenderer renderer = TBRenderLayer.getGeoRendererForArmor(piece.stack());

            if (renderer == null) {
                continue;
            }

            // The pattern binding gives the GeoAnimatable needed to look up the model and texture
            // resources below.
            if (!(piece.stack().m_41720_() instanceof GeoAnimatable animatable)) {
                continue;
            }

            // The baked model is fetched by the item's model resource, so each piece draws its own
            // geometry.
            GeoModel model = renderer.getGeoModel();
            BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(animatable));

            // The texture comes from the renderer rather than from the curse type. Colour is white
            // at full alpha, using the scene light rather than full-bright.
            ResourceLocation texture = renderer.getTextureLocation(animatable);
            RenderType renderType = RenderType.m_110473_(texture);

            renderSlot(
                    renderer,
                    entity,
                    piece.slot(),
                    poseStack,
                    piece.stack(),
                    bakedModel,
                    renderType,
                    bufferSource,
                    partialTicks,
                    packedLight,
                    1.0f,
                    1.0f,
                    1.0f,
                    1.0f
            );
        }

        poseStack.m_85849_();
    }

    /**
     * Picks one of four karma textures: the first file while inactive, the second while active. It
     * draws that texture on six body parts at scene light. When active, it draws the same texture
     * again through m_110488_ at 15728640 so the mark also has an emissive pass.
     */
    private void renderKarmaMark(PoseStack poseStack, MultiBufferSource bufferSource, int light, Entity entity, int karmaType, boolean active) {

        ModelUtils.setupAndBind(karmaLayer, getPlrModel());
        ResourceLocation texture;

        // Types outside 1 to 4 return before the push, so the stack stays balanced.
        if (karmaType == 1) {
            texture = active ?
                    new ResourceLocation("ninshuorigins", "textures/marks/borutokarma2.png") :
                    new ResourceLocation("ninshuorigins", "textures/marks/borutokarma1.png");
        } else if (karmaType == 2) {
            texture = active ?
                    new ResourceLocation("ninshuorigins", "textures/marks/kawakikarma2.png") :
                    new ResourceLocation("ninshuorigins", "textures/marks/kawakikarma1.png");
        } else if (karmaType == 3) {
            texture = active ?
                    new ResourceLocation("ninshuorigins", "textures/marks/jigenkarma2.png") :
                    new ResourceLocation("ninshuorigins", "textures/marks/jigenkarma1.png");
        } else if (karmaType == 4) {
            texture = active ?
                    new ResourceLocation("ninshuorigins", "textures/marks/codekarma2.png") :
                    new ResourceLocation("ninshuorigins", "textures/marks/codekarma1.png");
        } else {
            return;
        }

        // All six parts share one vertex consumer for the base pass.
        poseStack.m_85836_();
        VertexConsumer baseVC = bufferSource.m_6299_(RenderType.m_110473_(texture));
        karmaLayer.f_102810_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        karmaLayer.f_102808_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        karmaLayer.f_102812_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        karmaLayer.f_102811_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        karmaLayer.f_102814_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        karmaLayer.f_102813_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);

        // EMISSIVE BASE
        if (active) {

            // The second pass reuses the same texture with a different render type and the
            // full-bright light value, so the active mark is drawn twice.
            VertexConsumer glowVC = bufferSource.m_6299_(RenderType.m_110488_(texture));
            karmaLayer.f_102810_.m_104301_(poseStack, glowVC, 15728640, OverlayTexture.f_118083_);
            karmaLayer.f_102808_.m_104301_(poseStack, glowVC, 15728640, OverlayTexture.f_118083_);
            karmaLayer.f_102812_.m_104301_(poseStack, glowVC, 15728640, OverlayTexture.f_118083_);
            karmaLayer.f_102811_.m_104301_(poseStack, glowVC, 15728640, OverlayTexture.f_118083_);
            karmaLayer.f_102814_.m_104301_(poseStack, glowVC, 15728640, OverlayTexture.f_118083_);
            karmaLayer.f_102813_.m_104301_(poseStack, glowVC, 15728640, OverlayTexture.f_118083_);

        }

        poseStack.m_85849_();
    }

    /**
     * Draws a battle-damage overlay on six body parts once health falls to 40 percent or less of
     * maximum.
     */
    private void renderDamage(PoseStack poseStack, MultiBufferSource bufferSource, int light, Entity entity) {

        if (!(entity instanceof LivingEntity living)) {
            return;
        }

        // The max-health check guards the division below against zero or negative maximums.
        final float maxHealth = living.m_21233_();
        if (maxHealth <= 0) {
            return;
        }

        final float currentHealth = living.m_21223_();

        // For example, 8 of 20 health gives 0.40, which is not above 0.40, so the overlay is
        // drawn. 9 of 20 gives 0.45 and returns.
        float healthPercent = currentHealth / maxHealth;
        if (healthPercent > .40f) {
            return;
        }

        // The model is bound only after the health test passes, so healthy players cost no setup.
        ModelUtils.setupAndBind(damageLayer, getPlrModel());
        ResourceLocation texture = new ResourceLocation("ninshuorigins", "textures/entity/player/skins/battledamage.png");

        poseStack.m_85836_();
        VertexConsumer baseVC = bufferSource.m_6299_(RenderType.m_110473_(texture));
        damageLayer.f_102808_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        damageLayer.f_102810_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        damageLayer.f_102812_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        damageLayer.f_102811_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        damageLayer.f_102814_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        damageLayer.f_102813_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }


    /**
     * Draws a clan marking texture on six body parts for the Kaguya, Inuzuka and Hyuga clans only.
     * Any other clan id returns before drawing.
     */
    private void renderClanMarking(PoseStack poseStack, MultiBufferSource bufferSource, int light, int clan, Entity entity) {

        ModelUtils.setupAndBind(clanLayer, getPlrModel());
        ResourceLocation texture;

        // Each clan id is compared against the enum's id in turn; the first match picks the
        // texture.
        if (clan == Clan.Enum.KAGUYA.getID()) {
            texture = new ResourceLocation("ninshuorigins", "textures/entity/player/skins/kaguyamarking.png");
        } else if (clan == Clan.Enum.INUZUKA.getID()) {
            texture = new ResourceLocation("ninshuorigins", "textures/entity/player/skins/inuzukamarking.png");
        } else if (clan == Clan.Enum.HYUGA.getID()) {
            texture = new ResourceLocation("ninshuorigins", "textures/entity/player/skins/hyugamarking.png");
        } else {
            return;
        }

        poseStack.m_85836_();
        VertexConsumer baseVC = bufferSource.m_6299_(RenderType.m_110473_(texture));
        clanLayer.f_102808_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        clanLayer.f_102810_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        clanLayer.f_102812_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        clanLayer.f_102811_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        clanLayer.f_102814_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        clanLayer.f_102813_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }

    /**
     * Chooses the curse mark texture from the type and state. While the mark is inactive it uses a
     * passive texture; while it is active at stage 1 it uses a stage-one texture. While active at
     * any other stage, including stage 2, it returns without drawing, leaving stage 2 to
     * renderCurseMarkStageTwoArmor. Six curse types are covered; other ids draw nothing.
     */
    private void renderCurseMark(PoseStack poseStack, MultiBufferSource bufferSource, int light, Entity entity, int curseType, boolean active, int stage) {

        ModelUtils.setupAndBind(curseLayer, getPlrModel());

        ResourceLocation texture;

        // SASUKE CURSE
        if (curseType == Cursemarks.Enum.SASUKE.getID()) {
            // The inactive texture is shown regardless of stage, because inactivity is tested
            // before the stage.
            if (!active) {
                texture = new ResourceLocation("ninshuorigins", "textures/marks/curse/sascminactive.png");
            } else if (stage == 1) {
                texture = new ResourceLocation("ninshuorigins", "textures/marks/curse/sascmst1.png");
            } else {
                // Returning here before the push keeps the pose stack balanced for the skipped
                // stages.
                return;
            }
            // KIMIMARO CURSE MARK
        } else if (curseType == Cursemarks.Enum.KIMIMARO.getID()) {
            if (!active) {
                texture = new ResourceLocation("ninshuorigins", "textures/marks/curse/kimimarocminactive.png");
            } else if (stage == 1) {
                texture = new ResourceLocation("ninshuorigins", "textures/marks/curse/kimimarocmactive.png");
            } else {
                return;
            }
            // JIROBU CURSE MARK
        } else if (curseType == Cursemarks.Enum.JIROBU.getID()) {
            if (!active) {
                texture = new ResourceLocation("ninshuorigins", "textures/marks/curse/jircmpassive.png");
            } else if (stage == 1) {
                texture = new ResourceLocation("ninshuorigins", "textures/marks/curse/jircmst1.png");
            } else {
                return;
            }
            // KIDO CURSE MARK
        } else if (curseType == Cursemarks.Enum.KIDO.getID()) {
            if (!active) {
                texture = new ResourceLocation("ninshuorigins", "textures/marks/curse/kidocmpassive.png");
            } else if (stage == 1) {
                texture = new ResourceLocation("ninshuorigins", "textures/marks/curse/kidocmst1.png");
            } else {
                return;
            }
            // SAKUKO CURSE MARK
        } else if (curseType == Cursemarks.Enum.SAKUKO.getID()) {
            if (!active) {
                texture = new ResourceLocation("ninshuorigins", "textures/marks/curse/sakukocmpassive.png");
            } else if (stage == 1) {
                texture = new ResourceLocation("ninshuorigins", "textures/marks/curse/sakukocmst1.png");

            } else {
                return;
            }
        } else if (curseType == Cursemarks.Enum.TAYUYA.getID()) {
            if (!active) {
                texture = new ResourceLocation("ninshuorigins", "textures/marks/curse/tayuyacmpassive.png");
            } else if (stage == 1) {
                texture = new ResourceLocation("ninshuorigins", "textures/marks/curse/tayuyacmst1.png");
            } else {
                return;
            }
        } else {
            // Curse types not listed above draw no mark.
            return;
        }

        // The same texture goes on six parts through one consumer, as with the other body
        // overlays.
        poseStack.m_85836_();
        VertexConsumer baseVC = bufferSource.m_6299_(RenderType.m_110473_(texture));
        curseLayer.f_102808_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        curseLayer.f_102810_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        curseLayer.f_102812_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        curseLayer.f_102811_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        curseLayer.f_102814_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        curseLayer.f_102813_.m_104301_(poseStack, baseVC, light, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }

    /**
     * Draws the eye stack for both eyes. First it draws sage base textures faded by the transition
     * alpha. Then it draws an eye white per present eye, or a blinking-socket texture where the
     * eye is missing. Next it tints irises, but only when that eye shows no dojutsu. Last it draws
     * sage overlays and dojutsu. It stores dojutsuActive and sagemodeActive for the dojutsu
     * helpers it calls at the end.
     */
    public void renderEyes(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, float partialTicks, Entity entity, Player_Capability.PlayerVariables plrVariables) {

        // These fields must be written before renderLeftDojutsu and renderRightDojutsu run,
        // because those helpers read them instead of the player data.
        this.dojutsuActive = Boolean.TRUE.equals(plrVariables.getData("Dojutsu_Active", Boolean.class.getName()));

        this.sagemodeActive = Boolean.TRUE.equals(plrVariables.getData("Sage_Mode", Boolean.class.getName()));

        // Transition flags drive the sage fade. They may be cleared locally below when the
        // computed alpha says sage mode is not visible.
        boolean transitioningOut = Boolean.TRUE.equals(plrVariables.getData("TransitioningOut", Boolean.class.getName()));
        boolean transitioningIn = Boolean.TRUE.equals(plrVariables.getData("TransitioningIn", Boolean.class.getName()));

        boolean hasLeftEye = Boolean.TRUE.equals(plrVariables.getData("Has_Left_Eye", Boolean.class.getName()));
        boolean hasRightEye = Boolean.TRUE.equals(plrVariables.getData("Has_Right_Eye", Boolean.class.getName()));

        // When a dojutsu will be drawn on an eye, the plain iris colour pass for that eye is
        // skipped so the two do not stack.
        boolean leftHasDojutsu = hasRenderableLeftDojutsu(plrVariables);
        boolean rightHasDojutsu = hasRenderableRightDojutsu(plrVariables);

        // Curse eyes follow the mark stage. Stage 1 or 2 gives the left eye gold and the Jogan
        // base texture, while only stage 2 changes the right eye. Both need the mark to be active.
        boolean cursemarkActive = Boolean.TRUE.equals(plrVariables.getData("Cursemark_Active", Boolean.class.getName()));
        int cursemarkStage = getInt(plrVariables, "Cursemark_Stage", 0);
        boolean curseLeftEye = cursemarkActive && (cursemarkStage == 1 || cursemarkStage == 2);
        boolean curseRightEye = cursemarkActive && cursemarkStage == 2;

        // RGB tint for curse-mark irises, each channel given as a 0 to 1 float as passed to
        // m_104306_.
        float goldR = 1f;
        float goldG = 0.84f;
        float goldB = 0f;

        // EYE ANIMATIONS
        float baseAlpha = computeSageModeAlpha(plrVariables, ((LivingEntity) entity).m_9236_().m_46467_());
        // A value of 0 or below means sage mode is hidden, including the -1 sentinel from
        // computeSageModeAlpha. Clearing the local flags here stops the base-texture block below
        // from running for this frame.
        if (baseAlpha <= 0f) {
            baseAlpha = 0f;
            this.sagemodeActive = false;
            transitioningIn = false;
            transitioningOut = false;
        }

        // Texture locations are rebuilt on every call; the eye-white choice below switches between
        // the normal and Jogan bases per eye.
        ResourceLocation normalEyeWhiteLTexture = new ResourceLocation("ninshuorigins", "textures/entity/player/customization/eyes/eyebaseleft.png");
        ResourceLocation normalEyeWhiteRTexture = new ResourceLocation("ninshuorigins", "textures/entity/player/customization/eyes/eyebaseright.png");

        ResourceLocation jouganBaseLTexture = new ResourceLocation("ninshuorigins", "textures/dojutsu/jouganeyebaseleft.png");
        ResourceLocation jouganBaseRTexture = new ResourceLocation("ninshuorigins", "textures/dojutsu/jouganeyebaseright.png");

        // For example, an active mark at stage 1 gives the left eye the Jogan base while the right
        // stays normal. At stage 2 both use the Jogan base.
        ResourceLocation eyeWhiteLTexture =
                curseLeftEye ? jouganBaseLTexture : normalEyeWhiteLTexture;

        ResourceLocation eyeWhiteRTexture =
                curseRightEye ? jouganBaseRTexture : normalEyeWhiteRTexture;
        ResourceLocation leftEyeTexture = new ResourceLocation("ninshuorigins", "textures/entity/player/customization/eyes/left_eye.png");
        ResourceLocation rightEyeTexture = new ResourceLocation("ninshuorigins", "textures/entity/player/customization/eyes/right_eye.png");
        ResourceLocation bloodLeftTexture = new ResourceLocation("ninshuorigins", "textures/entity/player/customization/eyes/blinkingeyesleft.png");
        ResourceLocation bloodRightTexture = new ResourceLocation("ninshuorigins", "textures/entity/player/customization/eyes/blinkingeyesright.png");

        // Inner scope for all eye drawing; it is closed at the end of the method after the sage
        // and dojutsu helpers return.
        poseStack.m_85836_();
        // All six eye models are bound up front even though each frame draws only some of them,
        // depending on which eyes exist.
        ModelUtils.setupAndBind(eye_white_right, getPlrModel());
        ModelUtils.setupAndBind(eye_white_left, getPlrModel());
        ModelUtils.setupAndBind(left_Eye, getPlrModel());
        ModelUtils.setupAndBind(right_Eye, getPlrModel());
        ModelUtils.setupAndBind(eye_blood_left, getPlrModel());
        ModelUtils.setupAndBind(eye_blood_right, getPlrModel());

        // SAGE MODE BASE EYE TEXTURE
        if (baseAlpha > 0f && (this.sagemodeActive || transitioningOut || transitioningIn)) {
            // Sage types 0, 1, 2 and 420 map to base textures; any other value yields null and
            // skips the base pass.
            int type = (int) plrVariables.getData("Sage_Mode_Type", Integer.class.getName());

            ResourceLocation tex = switch (type) {
                case 0 -> new ResourceLocation("ninshuorigins", "textures/sagemode/narutosageoneeyes.png");
                case 1 -> new ResourceLocation("ninshuorigins", "textures/sagemode/snakesagebase.png");
                case 2 -> new ResourceLocation("ninshuorigins", "textures/sagemode/woodsagebase.png");
                case 420 -> new ResourceLocation("ninshuorigins", "textures/sagemode/monkeysagebase.png");
                default -> null;
            };

            if (tex != null) {
                if (hasLeftEye) {
                    ModelUtils.setupAndBind(leftbase_Sage, getPlrModel());
                    VertexConsumer vbL = multiBufferSource.m_6299_(RenderType.m_110473_(tex));
                    // m_104306_ carries an alpha, so the base fades with the transition value. The
                    // colour stays white.
                    leftbase_Sage.f_102808_.m_104306_(
                            poseStack,
                            vbL,
                            packedLight,
                            OverlayTexture.f_118083_,
                            1.0F,
                            1.0F,
                            1.0F,
                            baseAlpha
                    );
                }
                if (hasRightEye) {
                    ModelUtils.setupAndBind(rightbase_Sage, getPlrModel());
                    VertexConsumer vbR = multiBufferSource.m_6299_(RenderType.m_110473_(tex));
                    rightbase_Sage.f_102808_.m_104306_(
                            poseStack,
                            vbR,
                            packedLight,
                            OverlayTexture.f_118083_,
                            1.0F,
                            1.0F,
                            1.0F,
                            baseAlpha
                    );
                }
            }
        }

        // DRAW BASE AND EYES
        if (hasLeftEye) {
            // A present eye draws its white (normal or Jogan base); a missing eye draws the
            // blinking-socket texture instead.
            VertexConsumer eyeWhiteVCL = multiBufferSource.m_6299_(RenderType.m_110473_(eyeWhiteLTexture));
            eye_white_left.f_102808_.m_104301_(poseStack, eyeWhiteVCL, packedLight, OverlayTexture.f_118083_);
        } else {
            VertexConsumer bloodLeftVC = multiBufferSource.m_6299_(RenderType.m_110473_(bloodLeftTexture));
            eye_blood_left.f_102808_.m_104301_(poseStack, bloodLeftVC, packedLight, OverlayTexture.f_118083_);
        }

        if (hasRightEye) {
            VertexConsumer eyeWhiteVCR = multiBufferSource.m_6299_(RenderType.m_110473_(eyeWhiteRTexture));
            eye_white_right.f_102808_.m_104301_(poseStack, eyeWhiteVCR, packedLight, OverlayTexture.f_118083_);
        } else {
            VertexConsumer bloodRightVC = multiBufferSource.m_6299_(RenderType.m_110473_(bloodRightTexture));
            eye_blood_right.f_102808_.m_104301_(poseStack, bloodRightVC, packedLight, OverlayTexture.f_118083_);
        }

        // COLOR EYES ONLY WHEN NO DOJUTSU IS SHOWN (GOLD WHILE THE CURSE MARK IS ACTIVE)
        if (hasLeftEye && !leftHasDojutsu) {
            // The channels come either from the gold curse tint or from the stored colour integer,
            // split by ColorUtils.
            float lr, lg, lb;

            if (curseLeftEye) {
                lr = goldR;
                lg = goldG;
                lb = goldB;
            } else {
                // The player-wide Eye_Color is the default; an Eye_Color inside the Left_Eye tag
                // overrides it for this eye only.
                int leftColor = (int) plrVariables.getData("Eye_Color", Integer.class.getName());
                CompoundTag leftEyeTag = (CompoundTag) plrVariables.getData("Left_Eye", CompoundTag.class.getName());

                // m_128441_ tests that the key exists, so an empty or tag-less eye keeps the
                // global colour.
                if (leftEyeTag != null && leftEyeTag.m_128441_("Eye_Color")) {
                    leftColor = leftEyeTag.m_128451_("Eye_Color");
                }

                lr = ColorUtils.getRed(leftColor);
                lg = ColorUtils.getGreen(leftColor);
                lb = ColorUtils.getBlue(leftColor);
            }

            // The iris is drawn at full alpha with the chosen tint over the eye white drawn above.
            VertexConsumer leftEyeVC = multiBufferSource.m_6299_(RenderType.m_110473_(leftEyeTexture));
            left_Eye.f_102808_.m_104306_(poseStack, leftEyeVC, packedLight, OverlayTexture.f_118083_, lr, lg, lb, 1f);
        }
        if (hasRightEye && !rightHasDojutsu) {
            float rr, rg, rb;

            if (curseRightEye) {
                rr = goldR;
                rg = goldG;
                rb = goldB;
            } else {
                int rightColor = (int) plrVariables.getData("Eye_Color", Integer.class.getName());
                CompoundTag rightEyeTag = (CompoundTag) plrVariables.getData("Right_Eye", CompoundTag.class.getName());

                if (rightEyeTag != null && rightEyeTag.m_128441_("Eye_Color")) {
                    rightColor = rightEyeTag.m_128451_("Eye_Color");
                }

                rr = ColorUtils.getRed(rightColor);
                rg = ColorUtils.getGreen(rightColor);
                rb = ColorUtils.getBlue(rightColor);
            }

            VertexConsumer rightEyeVC = multiBufferSource.m_6299_(RenderType.m_110473_(rightEyeTexture));
            right_Eye.f_102808_.m_104306_(poseStack, rightEyeVC, packedLight, OverlayTexture.f_118083_, rr, rg, rb, 1f);
        }


        // The sage overlay and left dojutsu both need the left eye. The sage helper recomputes the
        // alpha itself and draws nothing when the alpha is negative.
        if (hasLeftEye) {
            this.renderLeftSageMode(poseStack, multiBufferSource, packedLight, partialTicks, entity, plrVariables);
            this.renderLeftDojutsu(poseStack, multiBufferSource, packedLight, partialTicks, entity, plrVariables);

        }
        if (hasRightEye) {
            this.renderRightSageMode(poseStack, multiBufferSource, packedLight, partialTicks, entity, plrVariables);
        }
        // Called whether or not the right eye exists, because it also draws the third eye and its
        // lid, which do not depend on the right eye. Its own right-eye check comes after that
        // part.
        this.renderRightDojutsu(poseStack, multiBufferSource, packedLight, partialTicks, entity, plrVariables);

        poseStack.m_85849_();
    }

    /**
     * Decides whether the left eye will show a dojutsu. It needs the eye present, Dojutsu_Active,
     * a non-empty Left_Eye tag with a TYPE, a known Dojutsu enum with a non-null dojutsu, and
     * DojutsuUtils reporting that type unlocked. A Byakugan also needs Byakugan_Unlocked.
     */
    private boolean hasRenderableLeftDojutsu(Player_Capability.PlayerVariables vars) {
        if (!Boolean.TRUE.equals(vars.getData("Has_Left_Eye", Boolean.class.getName()))) {
            return false;
        }

        if (!Boolean.TRUE.equals(vars.getData("Dojutsu_Active", Boolean.class.getName()))) {
            return false;
        }

        CompoundTag eyeTag = (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName());
        // m_128456_ is the tag emptiness test; an empty tag or one without TYPE means no dojutsu
        // is shown and the iris is coloured normally.
        if (eyeTag == null || eyeTag.m_128456_() || !eyeTag.m_128441_("TYPE")) {
            return false;
        }

        int type = eyeTag.m_128451_("TYPE");
        Dojutsu.Enum dojutsuEnum = Dojutsu.get(type);
        if (dojutsuEnum == null) {
            return false;
        }

        // The extra Byakugan gate matches the one in renderLeftDojutsu, so this eye is not left
        // with neither iris nor Byakugan.
        if (type == Dojutsu.Enum.BYAKUGAN.getID()
                && !Boolean.TRUE.equals(vars.getData("Byakugan_Unlocked", Boolean.class.getName()))) {
            return false;
        }

        Dojutsu_Base dojutsu = dojutsuEnum.getDojutsu();
        return dojutsu != null && DojutsuUtils.isDojutsuUnlocked(vars, type);
    }

    /**
     * Same test for the right eye, reading Has_Right_Eye and the Right_Eye tag.
     */
    private boolean hasRenderableRightDojutsu(Player_Capability.PlayerVariables vars) {
        if (!Boolean.TRUE.equals(vars.getData("Has_Right_Eye", Boolean.class.getName()))) {
            return false;
        }

        if (!Boolean.TRUE.equals(vars.getData("Dojutsu_Active", Boolean.class.getName()))) {
            return false;
        }

        CompoundTag eyeTag = (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName());
        if (eyeTag == null || eyeTag.m_128456_() || !eyeTag.m_128441_("TYPE")) {
            return false;
        }

        int type = eyeTag.m_128451_("TYPE");
        Dojutsu.Enum dojutsuEnum = Dojutsu.get(type);
        if (dojutsuEnum == null) {
            return false;
        }

        Dojutsu_Base dojutsu = dojutsuEnum.getDojutsu();
        return dojutsu != null && DojutsuUtils.isDojutsuUnlocked(vars, type);
    }

    /**
     * Returns the sage-eye opacity in 0 to 1, or -1 when sage visuals should be hidden. The fade
     * lasts one second when the start is a wall-clock time, or 20 ticks when it is a game-tick
     * time. A fade-in rises from 0 to 1 and holds at 1 only if sage mode is on; a fade-out falls
     * from 1 to 0 and then hides. When both transition flags are set, the fade-in branch wins.
     */
    private float computeSageModeAlpha(Player_Capability.PlayerVariables vars, long nowTicks) {
        boolean in = Boolean.TRUE.equals(vars.getData("TransitioningIn", Boolean.class.getName()));
        boolean out = Boolean.TRUE.equals(vars.getData("TransitioningOut", Boolean.class.getName()));
        boolean mode = Boolean.TRUE.equals(vars.getData("Sage_Mode", Boolean.class.getName()));
        // Unboxing cast: it expects SageModeTransitionStart to be stored as a Long.
        long start = (long) vars.getData("SageModeTransitionStart", Long.class.getName());

        // No mode and no transition hides the eyes.
        if (!in && !out && !mode) return -1f;
        // With no transition running, a steady sage mode is fully opaque.
        if (!in && !out) return mode ? 1f : -1f;
        // A transition with no recorded start cannot be timed. It shows fully only for a fade-in
        // with the mode on, and otherwise hides.
        if (start <= 0L) return (mode && !out) ? 1f : -1f;

        // Large start values are wall-clock millis, small ones are game ticks
        float progress;
        // For example, a start of 100 with game time 110 gives progress 0.5. A start above one
        // billion is read as milliseconds, so 500 ms elapsed also gives 0.5.
        if (start > 1_000_000_000L) {
            long nowMs = System.currentTimeMillis();
            progress = (nowMs - start) / 1000f;
        } else {
            progress = (nowTicks - start) / 20f;
        }

        // Clamping to 0 to 1 keeps a start time in the future, or an overshoot, from producing
        // alpha outside range.
        progress = Mth.m_14036_(progress, 0f, 1f);
        // Fade-in: progress 0.5 gives alpha 0.5. Once complete, it returns 1 if sage mode is now
        // on and -1 otherwise.
        if (in) {
            if (progress >= 1f) {
                return mode ? 1f : -1f;
            }
            return progress;
        }
        // Fade-out: progress 0.5 gives alpha 0.5, and a finished fade hides with -1.
        if (progress >= 1f) return -1f;
        return 1f - progress;
    }

    /**
     * Draws the left sage-eye overlay through the dojutsu armour model. It draws an opaque pass
     * and a glowing pass, both at full-bright light and the transition alpha. It returns false
     * without touching the pose stack when the eye is missing, the alpha is negative, or the sage
     * type has no eye texture, and returns true after drawing.
     */
    public boolean renderLeftSageMode(PoseStack poseStack, MultiBufferSource buffers, int light, float partialTicks, Entity entity, Player_Capability.PlayerVariables vars) {
        boolean hasLeftEye = Boolean.TRUE.equals(vars.getData("Has_Left_Eye", Boolean.class.getName()));
        if (!hasLeftEye) return false;

        // The alpha is computed here as well as in renderEyes, so this helper also works when
        // called on its own.
        float alpha = computeSageModeAlpha(vars, ((LivingEntity) entity).m_9236_().m_46467_());
        if (alpha < 0f) return false;

        ResourceLocation eyeTex = getSageEyeTexture(vars);
        if (eyeTex == null) return false;
        // The clamp keeps an alpha of exactly 0 drawable but invisible.
        alpha = Mth.m_14036_(alpha, 0f, 1f);

        poseStack.m_85836_();

        // A fresh stack of the dojutsu model item is used only to reach its armour renderer and
        // model; the cast to ArmorItem requires that item to be an ArmorItem.
        ItemStack stack = new ItemStack(ModItems.DOJUTSU_MODEL.get());
        ArmorItem armorItem = (ArmorItem) stack.m_41720_();
        DojutsuArmorRenderer renderer = (DojutsuArmorRenderer) TBRenderLayer.getGeoRendererForArmor(stack);

        // The side and third-eye flags are set on the renderer instance before drawing so its
        // model shows the left eye only.
        renderer.setRight(false);
        renderer.setThirdEye(false);

        GeoModel model = renderer.getGeoModel();
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource((GeoAnimatable) armorItem));

        // Two render types over the same texture give a base pass and an emissive pass, drawn one
        // after the other.
        RenderType normalType = RenderType.m_110473_(eyeTex);
        RenderType glowType = NinshuRenderType.getGlowing(eyeTex);

        // The light argument of this method is not used for these passes; both draw at 15728640.
        renderSlot(renderer, entity, EquipmentSlot.HEAD, poseStack, stack, bakedModel, normalType, buffers, partialTicks, 15728640, 1.0f, 1.0f, 1.0f, alpha);
        renderSlot(renderer, entity, EquipmentSlot.HEAD, poseStack, stack, bakedModel, glowType, buffers, partialTicks, 15728640, 1.0f, 1.0f, 1.0f, alpha);

        poseStack.m_85849_();
        return true;
    }
    /**
     * Right-eye counterpart of renderLeftSageMode, identical except that the renderer is set to
     * the right side.
     */
    public boolean renderRightSageMode(PoseStack poseStack, MultiBufferSource buffers, int light, float partialTicks, Entity entity, Player_Capability.PlayerVariables vars) {
        boolean hasRightEye = Boolean.TRUE.equals(vars.getData("Has_Right_Eye", Boolean.class.getName()));
        if (!hasRightEye) return false;

        float alpha = computeSageModeAlpha(vars, ((LivingEntity) entity).m_9236_().m_46467_());
        if (alpha < 0f) return false;

        ResourceLocation eyeTex = getSageEyeTexture(vars);
        if (eyeTex == null) return false;
        alpha = Mth.m_14036_(alpha, 0f, 1f);

        poseStack.m_85836_();

        ItemStack stack = new ItemStack(ModItems.DOJUTSU_MODEL.get());
        ArmorItem armorItem = (ArmorItem) stack.m_41720_();
        DojutsuArmorRenderer renderer = (DojutsuArmorRenderer) TBRenderLayer.getGeoRendererForArmor(stack);

        // setRight(true) is the only difference from the left-eye path; setThirdEye(false) keeps
        // the third-eye geometry off.
        renderer.setRight(true);
        renderer.setThirdEye(false);

        GeoModel model = renderer.getGeoModel();
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource((GeoAnimatable) armorItem));

        RenderType normalType = RenderType.m_110473_(eyeTex);
        RenderType glowType = NinshuRenderType.getGlowing(eyeTex);

        renderSlot(renderer, entity, EquipmentSlot.HEAD, poseStack, stack, bakedModel, normalType, buffers, partialTicks, 15728640, 1.0f, 1.0f, 1.0f, alpha);
        renderSlot(renderer, entity, EquipmentSlot.HEAD, poseStack, stack, bakedModel, glowType, buffers, partialTicks, 15728640, 1.0f, 1.0f, 1.0f, alpha);

        poseStack.m_85849_();
        return true;
    }

    /**
     * Maps the sage type to its eye overlay texture: 0, 1, 2 and 420 have textures and any other
     * value gives null, which makes the sage helpers return false.
     */
    private ResourceLocation getSageEyeTexture(Player_Capability.PlayerVariables vars) {
        int type = (int) vars.getData("Sage_Mode_Type", Integer.class.getName());
        return switch (type) {
            case 0 -> new ResourceLocation("ninshuorigins", "textures/sagemode/toadsageeye.png");
            case 1 -> new ResourceLocation("ninshuorigins", "textures/sagemode/snakesageeye.png");
            case 2 -> new ResourceLocation("ninshuorigins", "textures/sagemode/woodsageeyes.png");
            case 420 -> new ResourceLocation("ninshuorigins", "textures/sagemode/unmasteredtoadsageeye.png");
            default -> null;
        };
    }


    /**
     * Draws the left dojutsu when the eye exists and dojutsuActive is set. Per-type extras are
     * drawn on left_DojExtra first: a Jogan base, Byakugan veins, or the Ketsuryugan base in two
     * passes. The Rinnegan draws its texture with an auto-glowing render type on the same model.
     * Other types then draw their eye texture through the dojutsu armour model in a normal pass
     * and a glowing pass. It returns true only after drawing.
     */
    public boolean renderLeftDojutsu(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, float partialTicks, Entity entity, Player_Capability.PlayerVariables plrVariables) {
        boolean hasLeftEye = (boolean) plrVariables.getData("Has_Left_Eye", Boolean.class.getName());

        if (!hasLeftEye) {
            return false;
        }

        // Reads the field set by renderEyes this frame rather than the player's stored flag.
        if (!this.dojutsuActive) {
            return false;
        }

        ResourceLocation left_RedKetsur_Texture = new ResourceLocation("ninshuorigins", "textures/dojutsu/ketseyebaseleft.png");
        ResourceLocation left_Vein_Texture = new ResourceLocation("ninshuorigins", "textures/dojutsu/byakuganleft.png");
        ResourceLocation jouganBase = new ResourceLocation("ninshuorigins", "textures/dojutsu/jouganeyebaseleft.png");

        // The TYPE key picks the dojutsu and TYPE_ID picks its variant texture. A null or empty
        // tag falls through to the final false.
        CompoundTag eye_Tag = (CompoundTag) plrVariables.getData("Left_Eye", CompoundTag.class.getName());

        if (eye_Tag != null && !eye_Tag.m_128456_()) {
            if (!eye_Tag.m_128441_("TYPE")) {
                return false;
            }

            int type = eye_Tag.m_128451_("TYPE");
            // m_128451_ reads an int, so a missing TYPE_ID comes back as the tag's default for
            // ints.
            int type_ID = eye_Tag.m_128451_("TYPE_ID");

            Dojutsu.Enum dojutsuEnum = Dojutsu.get(type);
            if (dojutsuEnum == null) {
                return false;
            }

            Dojutsu_Base dojutsu = dojutsuEnum.getDojutsu();
            if (dojutsu == null || !DojutsuUtils.isDojutsuUnlocked(plrVariables, type)) {
                return false;
            }

            ResourceLocation eye;

            // The Rinnegan looks its variant up in its own enum; other dojutsu ask their
            // Dojutsu_Base for the left-eye texture.
            if (type == Dojutsu.Enum.RINNEGAN.getID()) {
                eye = Rinnegan.getEnum(type_ID).getLeftEye();
            } else {
                eye = dojutsu.getLeftEye(type_ID);
            }

            if (eye == null) {
                return false;
            }

            // The push is placed after all early returns but one. The Byakugan branch below pops
            // before its own return to stay balanced.
            poseStack.m_85836_();

            float red = 1f;
            float green = 1f;
            float blue = 1f;
            float alpha = 1.0f;
            int packedLightFull = 15728640;

            ItemStack stack = new ItemStack(ModItems.DOJUTSU_MODEL.get());
            ArmorItem armorItem = (ArmorItem) stack.m_41720_();
            DojutsuArmorRenderer dojutsuArmorRenderer = (DojutsuArmorRenderer) TBRenderLayer.getGeoRendererForArmor(stack);

            // The Jogan draws its base texture over the eye white at scene light before the main
            // eye pass.
            if (type == Dojutsu.Enum.JOGAN.getID()) {
                ModelUtils.setupAndBind(left_DojExtra, getPlrModel());
                VertexConsumer leftBaseVC = multiBufferSource.m_6299_(RenderType.m_110473_(jouganBase));
                left_DojExtra.f_102808_.m_104306_(poseStack, leftBaseVC, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0f);
            }

            if (type == Dojutsu.Enum.BYAKUGAN.getID()) {
                boolean unlocked = (boolean) plrVariables.getData("Byakugan_Unlocked", Boolean.class.getName());

                // Pops the scope opened above before returning, because this exit happens after
                // the push.
                if (!unlocked) {
                    poseStack.m_85849_();
                    return false;
                }

                ModelUtils.setupAndBind(left_DojExtra, getPlrModel());
                VertexConsumer leftVeinVC = multiBufferSource.m_6299_(RenderType.m_110473_(left_Vein_Texture));
                left_DojExtra.f_102808_.m_104306_(poseStack, leftVeinVC, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0f);
            }

            // The Ketsuryugan base is drawn twice: first a normal pass at light 0, then a glowing
            // pass at 15728640 over it.
            if (type == Dojutsu.Enum.KETSURYUGAN.getID()) {
                ModelUtils.setupAndBind(left_DojExtra, getPlrModel());

                RenderType emissiveType = NinshuRenderType.getGlowing(left_RedKetsur_Texture);

                VertexConsumer glowVC = multiBufferSource.m_6299_(emissiveType);

                VertexConsumer normalVC = multiBufferSource.m_6299_(RenderType.m_110473_(left_RedKetsur_Texture));

                int fullGlow = 15728640;

                left_DojExtra.f_102808_.m_104306_(poseStack, normalVC, 0, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

                left_DojExtra.f_102808_.m_104306_(poseStack, glowVC, fullGlow, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            }

            // The Rinnegan is drawn here with CustomAutoGlowingTexture on the face model and at
            // full-bright light. It is therefore left out of the armour-model pass below.
            if (type == Dojutsu.Enum.RINNEGAN.getID()) {
                ModelUtils.setupAndBind(left_DojExtra, getPlrModel());
                RenderType emissiveType = CustomAutoGlowingTexture.getRenderType(eye, eye);
                VertexConsumer leftGlowVC = multiBufferSource.m_6299_(emissiveType);
                int fullGlow = 15728640;
                left_DojExtra.f_102808_.m_104306_(poseStack, leftGlowVC, fullGlow, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0F);
            }

            // The side flag must be set before renderSlot so the armour model shows the left eye.
            dojutsuArmorRenderer.setRight(false);

                // Non-Rinnegan types draw through the GeckoLib eye model, using the plain pass
                // followed by the glowing pass at 15728640.
                if (type != Dojutsu.Enum.RINNEGAN.getID()) {
                    RenderType renderType = RenderType.m_110473_(eye);
                    RenderType glowingType = NinshuRenderType.getGlowing(eye);

                    GeoModel model = dojutsuArmorRenderer.getGeoModel();
                    BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource((GeoAnimatable) armorItem));

                    renderSlot(dojutsuArmorRenderer, entity, EquipmentSlot.HEAD, poseStack, stack, bakedModel, renderType, multiBufferSource, partialTicks, packedLightFull, red, green, blue, alpha);

                    renderSlot(dojutsuArmorRenderer, entity, EquipmentSlot.HEAD, poseStack, stack, bakedModel, glowingType, multiBufferSource, partialTicks, packedLightFull, red, green, blue, alpha);
                }


            poseStack.m_85849_();
            return true;
        }

        return false;
    }

    /**
     * Draws the third eye and its lid when Rinnesharingan_Unlocked is true, whether or not the
     * right eye exists. It then draws the right dojutsu under the same rules as the left. The
     * Rinnegan is drawn directly with an auto-glow type on right_DojExtra, and other types draw
     * through the armour eye model. It returns true only when the right dojutsu was drawn.
     */
    public boolean renderRightDojutsu(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, float partialTicks, Entity entity, Player_Capability.PlayerVariables plrVariables) {
        // Unboxing cast: it expects Rinnesharingan_Unlocked to be stored as a Boolean.
        boolean hasThirdEye = (boolean) plrVariables.getData("Rinnesharingan_Unlocked", Boolean.class.getName());

        float red = 1f;
        float green = 1f;
        float blue = 1f;
        float alpha = 1.0f;
        int packedLightFull = 15728640;


            // The third-eye block runs before the right-eye checks, so it still draws for a player
            // without a right eye.
            if (hasThirdEye) {

                ResourceLocation backEyeLidTex = new ResourceLocation("ninshuorigins", "textures/entity/player/customization/eyes/eyeopen.png");
                // An active dojutsu shows the open lid texture, otherwise the closed lid. The lid
                // is drawn in both cases below.
                ResourceLocation thirdEyeLidTex = this.dojutsuActive
                        ? new ResourceLocation("ninshuorigins", "textures/entity/player/customization/eyes/eyeopenking.png")
                        : new ResourceLocation("ninshuorigins", "textures/entity/player/customization/eyes/eyeclose.png");

                // While the dojutsu is active, the lid back and the third eye itself are drawn,
                // each inside its own push and pop.
                if (this.dojutsuActive) {
                    poseStack.m_85836_();
                    ModelUtils.setupAndBind(thirdEyeLidBack, getPlrModel());
                    VertexConsumer vertexConsumerBack = multiBufferSource.m_6299_(RenderType.m_110473_(backEyeLidTex));
                    // The back lid is tinted 0, 0, 0 at full alpha, so it draws as a black backing
                    // behind the open eye.
                    thirdEyeLidBack.f_102808_.m_104306_(poseStack, vertexConsumerBack, packedLight, OverlayTexture.f_118083_,0f, 0f, 0f, 1.0F);
                    poseStack.m_85849_();

                    ResourceLocation thirdEyeTex = new ResourceLocation("ninshuorigins", "textures/dojutsu/sharingan/rs/rinne-sharingan.png");
                    // THIRD EYE RENDERING (RINNESHARINGAN)
                    ItemStack newstack = new ItemStack(ModItems.DOJUTSU_MODEL.get());
                    ArmorItem armorItemThirdEye = (ArmorItem) newstack.m_41720_();
                    DojutsuArmorRenderer thirdEyeArmorRenderer = (DojutsuArmorRenderer) TBRenderLayer.getGeoRendererForArmor(newstack);
                    // The third-eye flag makes the renderer show the forehead eye. It is reset to
                    // false after the two passes so the eye side flags work as normal for later
                    // draws through this renderer.
                    thirdEyeArmorRenderer.setThirdEye(true);
                    RenderType glowingType = NinshuRenderType.getGlowing(thirdEyeTex);
                    GeoModel modelThirdeye = thirdEyeArmorRenderer.getGeoModel();
                    BakedGeoModel bakedModelThirdEye = modelThirdeye.getBakedModel(modelThirdeye.getModelResource((GeoAnimatable) armorItemThirdEye));

                    poseStack.m_85836_();
                    ModelUtils.setupAndBind(third_Eye, getPlrModel());

                    RenderType renderType = RenderType.m_110473_(thirdEyeTex);

                    renderSlot(thirdEyeArmorRenderer, entity, EquipmentSlot.HEAD, poseStack, newstack, bakedModelThirdEye, renderType, multiBufferSource, partialTicks, packedLightFull, red, green, blue, alpha);

                    renderSlot(thirdEyeArmorRenderer, entity, EquipmentSlot.HEAD, poseStack, newstack, bakedModelThirdEye, glowingType, multiBufferSource, partialTicks, packedLightFull, red, green, blue, alpha);

                    thirdEyeArmorRenderer.setThirdEye(false);

                    poseStack.m_85849_();
                }


                // The lid is drawn last in this block, in its own push and pop.
                poseStack.m_85836_();
                ModelUtils.setupAndBind(thirdEyeLid, getPlrModel());
                int skinID = (int) plrVariables.getData("Skin", Integer.class.getName());
                Vector3f skinColor = Skin.getSkinColor(skinID);
                // The lid is tinted with the player's skin colour and uses a no-depth translucent
                // type, so it shows over the third eye drawn before it.
                VertexConsumer vertexConsumer = multiBufferSource.m_6299_(NinshuRenderType.translucentNoDepth(thirdEyeLidTex));
                thirdEyeLid.f_102808_.m_104306_(poseStack, vertexConsumer,
                        packedLight, OverlayTexture.f_118083_,skinColor.x(), skinColor.y(), skinColor.z(), 1.0F);

                poseStack.m_85849_();

            }


        // From here on, only the right dojutsu is drawn; an early false does not undo the
        // third-eye drawing above.
        boolean hasRightEye = (boolean) plrVariables.getData("Has_Right_Eye", Boolean.class.getName());

        if (!hasRightEye) {
            return false;
        }

        if (!this.dojutsuActive) {
            return false;
        }

        ResourceLocation right_Vein_Texture = new ResourceLocation("ninshuorigins", "textures/dojutsu/byakuganright.png");
        ResourceLocation right_RedKetsur_Texture = new ResourceLocation("ninshuorigins", "textures/dojutsu/ketseyebaseright.png");
        ResourceLocation jouganBase = new ResourceLocation("ninshuorigins", "textures/dojutsu/jouganeyebaseright.png");


        CompoundTag eye_Tag = (CompoundTag) plrVariables.getData("Right_Eye", CompoundTag.class.getName());

        if (eye_Tag != null && !eye_Tag.m_128456_()) {
            if (!eye_Tag.m_128441_("TYPE")) {
                return false;
            }

            int type = eye_Tag.m_128451_("TYPE");
            int type_ID = eye_Tag.m_128451_("TYPE_ID");

            Dojutsu.Enum dojutsuEnum = Dojutsu.get(type);
            if (dojutsuEnum == null) {
                return false;
            }

            Dojutsu_Base dojutsu = dojutsuEnum.getDojutsu();
            if (dojutsu == null || !DojutsuUtils.isDojutsuUnlocked(plrVariables, type)) {
                return false;
            }

            ResourceLocation eye;

            // For the Rinnegan, the auto-glow texture is drawn on right_DojExtra at 15728640 as
            // soon as the variant is known. The armour-model pass further down is skipped for it.
            if (type == Dojutsu.Enum.RINNEGAN.getID()) {
                eye = Rinnegan.getEnum(type_ID).getRightEye();
                ModelUtils.setupAndBind(right_DojExtra, getPlrModel());
                RenderType emissiveType = CustomAutoGlowingTexture.getRenderType(eye, eye);
                int fullGlow = 15728640;
                VertexConsumer right_Vein_VC = multiBufferSource.m_6299_(emissiveType);
                right_DojExtra.f_102808_.m_104306_(poseStack, right_Vein_VC, fullGlow, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

            } else {
                eye = dojutsu.getRightEye(type_ID);
            }

            if (eye == null) {
                return false;
            }

            // This push wraps the per-type extras and the armour pass, and the pop before return
            // true closes it.
            poseStack.m_85836_();

            ItemStack stack = new ItemStack(ModItems.DOJUTSU_MODEL.get());
            ArmorItem armorItem = (ArmorItem) stack.m_41720_();
            DojutsuArmorRenderer dojutsuArmorRenderer = (DojutsuArmorRenderer) TBRenderLayer.getGeoRendererForArmor(stack);

            // Byakugan veins are drawn at scene light. This path has no separate Byakugan_Unlocked
            // check; only the unlock test above gates it.
            if (type == Dojutsu.Enum.BYAKUGAN.getID()) {
                ModelUtils.setupAndBind(right_DojExtra, getPlrModel());
                VertexConsumer right_Vein_VC = multiBufferSource.m_6299_(RenderType.m_110473_(right_Vein_Texture));
                right_DojExtra.f_102808_.m_104306_(poseStack, right_Vein_VC, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0f);

            }

            if (type == Dojutsu.Enum.KETSURYUGAN.getID()) {
                ModelUtils.setupAndBind(right_DojExtra, getPlrModel());

                RenderType emissiveType = NinshuRenderType.getGlowing(right_RedKetsur_Texture);

                VertexConsumer glowVC = multiBufferSource.m_6299_(emissiveType);

                VertexConsumer normalVC = multiBufferSource.m_6299_(RenderType.m_110473_(right_RedKetsur_Texture));

                int fullGlow = 15728640;

                right_DojExtra.f_102808_.m_104306_(poseStack, normalVC, 0, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

                right_DojExtra.f_102808_.m_104306_(poseStack, glowVC, fullGlow, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            }

            if (type == Dojutsu.Enum.JOGAN.getID()) {
                ModelUtils.setupAndBind(right_DojExtra, getPlrModel());
                VertexConsumer right_Vein_VC = multiBufferSource.m_6299_(RenderType.m_110473_(jouganBase));
                right_DojExtra.f_102808_.m_104306_(poseStack, right_Vein_VC, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0f);

            }

            // The side flag must be set before renderSlot so the armour model shows the right eye.
            dojutsuArmorRenderer.setRight(true);

            // RINNEGAN IS ALREADY DRAWN ON THE HEAD, OTHER DOJUTSU USE THE EYE MODEL
            if (type != Dojutsu.Enum.RINNEGAN.getID()) {
                RenderType renderType = RenderType.m_110473_(eye);
                RenderType glowingType = NinshuRenderType.getGlowing(eye);

                GeoModel model = dojutsuArmorRenderer.getGeoModel();
                BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource((GeoAnimatable) armorItem));

                renderSlot(dojutsuArmorRenderer, entity, EquipmentSlot.HEAD, poseStack, stack, bakedModel, renderType, multiBufferSource, partialTicks, packedLightFull, red, green, blue, alpha);

                renderSlot(dojutsuArmorRenderer, entity, EquipmentSlot.HEAD, poseStack, stack, bakedModel, glowingType, multiBufferSource, partialTicks, packedLightFull, red, green, blue, alpha);
            }

            poseStack.m_85849_();
            return true;
        }

        return false;
    }

    /**
     * Runs one GeckoLib armour draw by hand. prepForRender binds the renderer to the entity, item,
     * slot and player model. preRender, actuallyRender and postRender then run in GeckoLib's
     * order, each with a buffer fetched for the given render type. Callers pass a render type,
     * light and RGBA, so the same model can be drawn once plainly and once with a glowing type.
     */
    public void renderSlot(GeoArmorRenderer renderer, Entity entity, EquipmentSlot equipmentSlot, PoseStack poseStack, ItemStack armorItem, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, float partialTick, int packedLight, float red, float green, float blue, float alpha) {
        // Preparing against the player model lets the armour follow the player's current pose, as
        // the face models do through setupAndBind.
        renderer.prepForRender(entity, armorItem, equipmentSlot, getPlrModel());
        // The boolean passed to these three stages is false and is the same in each call; the
        // overlay stays OverlayTexture.f_118083_ for every pass.
        renderer.preRender(poseStack, armorItem.m_41720_(), model, bufferSource, bufferSource.m_6299_(renderType), false, partialTick, packedLight, OverlayTexture.f_118083_, red, green, blue, alpha);
        renderer.actuallyRender(poseStack, armorItem.m_41720_(), model, renderType, bufferSource, bufferSource.m_6299_(renderType), false, partialTick, packedLight, OverlayTexture.f_118083_, red, green, blue, alpha);
        renderer.postRender(poseStack, (GeoAnimatable) armorItem.m_41720_(), model, bufferSource, bufferSource.m_6299_(renderType), false, partialTick, packedLight, OverlayTexture.f_118083_, red, green, blue, alpha);
    }

    /**
     * Draws the chosen eyebrow texture on part f_102808_. An unknown id (null) or the EYEBROWS_0
     * style draws nothing.
     */
    public void renderEyeBrows(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, Entity entity, Player_Capability.PlayerVariables plrVariables) {
        int eyeBrowInt = (int) plrVariables.getData("EyeBrows", Integer.class.getName());

        EyeBrows.Enum eyeBrow = EyeBrows.get(eyeBrowInt);

        // EYEBROWS_0 is treated as the no-brows choice, so this style is never drawn.
        if (eyeBrow == null || eyeBrow == EyeBrows.Enum.EYEBROWS_0) {
            return;
        }
        poseStack.m_85836_();
        ModelUtils.setupAndBind(eyeBrows, getPlrModel());
        VertexConsumer vertexConsumer = multiBufferSource.m_6299_(RenderType.m_110473_(eyeBrow.getTexture()));
        eyeBrows.f_102808_.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }


    /**
     * Draws the chosen mouth texture on part f_102808_. Only an unknown id skips it, so every
     * known mouth is drawn.
     */
    public void renderMouth(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, Entity entity, Player_Capability.PlayerVariables plrVariables) {
        int mouthInt = (int) plrVariables.getData("Mouth", Integer.class.getName());

        Mouths.Enum mouthPart = Mouths.get(mouthInt);

        if (mouthPart == null) {
            return;
        }
        poseStack.m_85836_();
        ModelUtils.setupAndBind(mouth, getPlrModel());
        VertexConsumer vertexConsumer = multiBufferSource.m_6299_(RenderType.m_110473_(mouthPart.getTexture()));
        mouth.f_102808_.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }

    /**
     * Draws eyelids over each eye that exists, with a separate texture per side: getTexture(true)
     * for left and false for right. An unknown lid id draws nothing. Lids are drawn after
     * renderEyes in mainRender, so they cover the eyes.
     */
    public void renderEyeLids(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, Entity entity, Player_Capability.PlayerVariables plrVariables) {
        int eyeLidInt = (int) plrVariables.getData("EyeLids", Integer.class.getName());

        boolean hasLeftEye = (boolean) plrVariables.getData("Has_Left_Eye", Boolean.class.getName());
        boolean hasRightEye = (boolean) plrVariables.getData("Has_Right_Eye", Boolean.class.getName());

        EyeLids.Enum eyeLid = EyeLids.get(eyeLidInt);

        if (eyeLid == null) {
            return;
        }

        // A missing eye gets no lid, leaving the socket texture from renderEyes visible.
        if (hasLeftEye) {
            poseStack.m_85836_();
            ModelUtils.setupAndBind(eyeLidsL, getPlrModel());
            VertexConsumer leftVC = multiBufferSource.m_6299_(RenderType.m_110473_(eyeLid.getTexture(true)));
            eyeLidsL.f_102808_.m_104301_(poseStack, leftVC, packedLight, OverlayTexture.f_118083_);
            poseStack.m_85849_();
        }

        if (hasRightEye) {
            poseStack.m_85836_();
            ModelUtils.setupAndBind(eyeLidsR, getPlrModel());
            VertexConsumer rightVC = multiBufferSource.m_6299_(RenderType.m_110473_(eyeLid.getTexture(false)));
            eyeLidsR.f_102808_.m_104301_(poseStack, rightVC, packedLight, OverlayTexture.f_118083_);
            poseStack.m_85849_();
        }

    }

    /**
     * Draws the chosen nose tinted to match the skin. It uses the skin colour by default and grey
     * 0.4 while ImperviousArmor is on. An active stage-two curse mark overrides both with the
     * curse's skin colour. An unknown id or NOSE_0 draws nothing.
     */
    public void renderNose(PoseStack poseStack, MultiBufferSource multiBufferSource, int light, Entity entity, Player_Capability.PlayerVariables plrVariables) {

        int noseInt = (int) plrVariables.getData("Nose", Integer.class.getName());

        Nose.Enum noseEnum = Nose.get(noseInt);

        if (noseEnum == null || noseEnum == Nose.Enum.NOSE_0) {
            return;
        }

        int skinID = (int) plrVariables.getData("Skin", Integer.class.getName());

        Vector3f skinColor = Skin.getSkinColor(skinID);

        // Unboxing the Boolean expects ImperviousArmor to be present.
        Boolean armor = (Boolean) plrVariables.getData("ImperviousArmor", Boolean.class.getName());
        if (armor) {
            skinColor.set(0.4f, 0.4f, 0.4f);
        }

        int cursemarkStage = (int) plrVariables.getData("Cursemark_Stage", Integer.class.getName());

        // The curse check runs after the armour grey, so an active stage-two mark replaces the
        // grey. For example, armour on with an active stage-2 mark gives the curse colour.
        if (cursemarkStage == 2) {
            Boolean activeCurseMark = (Boolean) plrVariables.getData("Cursemark_Active", Boolean.class.getName());
            int cursemarkType = (int) plrVariables.getData("Cursemark_Type", Integer.class.getName());
            if (activeCurseMark) {
                skinColor = Cursemarks.getStage2SkinColor(cursemarkType);
            }
        }
        // The tint goes in as the RGB of m_104306_ at full alpha, so the nose texture takes on the
        // chosen colour.
        poseStack.m_85836_();
        ModelUtils.setupAndBind(nose, getPlrModel());
        VertexConsumer vertexConsumer = multiBufferSource.m_6299_(RenderType.m_110473_(noseEnum.getTexture()));
        nose.f_102808_.m_104306_(poseStack, vertexConsumer, light, OverlayTexture.f_118083_, skinColor.x(), skinColor.y(), skinColor.z(), 1.0F);
        poseStack.m_85849_();
    }

}
