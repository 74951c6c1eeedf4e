/*
 * Draws four chakra-point armor pieces, using an x-ray render type and full light, over living
 * players and living NinjaEntity instances, but only while the local player's dojutsu is active
 * with Byakugan in either eye. render is the entry point and takes the frame's partial tick. It
 * builds one camera-relative pose stack and one batched buffer source. For each entity it poses
 * that entity's own humanoid model, pushes the entity's world transform and hands each piece to
 * its GeckoLib armor renderer. All pieces are batched and flushed once at the end.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.NinshuRenderType;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Renders Byakugan chakra-point armor pieces over nearby players and ninjas
 * while the local player has the Byakugan active.
 */
public final class ByakuganPostChakraRenderer {
    private ByakuganPostChakraRenderer() {}

    /**
     * These shared stacks are built once, when the class loads, so the item registry entries must
     * already be available by then. The same four stacks are passed for every entity on every
     * frame and are not changed here.
     */
    private static final ItemStack CHAKRA_POINTS_STACK_CHESTPLATE = new ItemStack(ModItems.BYAKUGAN_CHAKRA_POINTS_CHESTPLATE.get());
    private static final ItemStack CHAKRA_POINTS_STACK_HELMET = new ItemStack(ModItems.BYAKUGAN_CHAKRA_POINTS_HELMET.get());
    private static final ItemStack CHAKRA_POINTS_STACK_BOOTS = new ItemStack(ModItems.BYAKUGAN_CHAKRA_POINTS_BOOTS.get());
    private static final ItemStack CHAKRA_POINTS_STACK_LEGS = new ItemStack(ModItems.BYAKUGAN_CHAKRA_POINTS_LEGS.get());

    /**
     * The early returns cover a missing level or local player, an inactive Byakugan and a missing
     * camera, and each runs before the value it guards is used. partialTick must be the frame's
     * own value, because positions and poses are blended with it; any other value makes the
     * overlays lag or lead the drawn entities.
     */
    public static void render(float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        if (!hasByakuganActive(mc.f_91074_)) return;
        if (mc.f_91063_.m_109153_() == null) return;

        Camera camera = mc.f_91063_.m_109153_();
        // The camera position is subtracted from each entity position later, so every translation
        // is relative to the view origin.
        Vec3 camPos = camera.m_90583_();
        // Entity poses are pushed onto a local stack that starts with the camera's view rotation.
        // Each push below is matched by a pop, so the stack is left as it was found.
        PoseStack poseStack = new PoseStack();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(camera.m_90589_()));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(camera.m_90590_() + 180.0F));
        // One batched buffer source collects every piece, and nothing is drawn until the flush at
        // the end.
        MultiBufferSource.BufferSource buffer = mc.m_91269_().m_110104_();

        // Blending lets the x-ray pieces mix with the scene, and depth testing is switched on for
        // the draw. Only blending is switched off again afterwards, so depth testing stays enabled
        // when this method returns.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();

        for (Player player : mc.f_91073_.m_6907_()) {
            if (player == null || !player.m_6084_()) continue;
            // In first person the local player is skipped, so its own pieces are not drawn around
            // the camera. In the other camera views it gets them like any other player.
            if (player == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_()) continue;
            renderPlayer(player, partialTick, poseStack, buffer, camPos);
        }

        // Players come from the level's full list with no range limit, but ninjas are searched
        // only inside the local player's box grown by 96 blocks on each side.
        AABB box = mc.f_91074_.m_20191_().m_82400_(96.0D);
        List<NinjaEntity> ninjas = mc.f_91073_.m_45976_(NinjaEntity.class, box);
        for (NinjaEntity ninja : ninjas) {
            if (ninja == null || !ninja.m_6084_()) continue;
            renderNinja(ninja, partialTick, poseStack, buffer, camPos);
        }

        // This flushes every batched vertex while blending and depth testing are still on. It must
        // come before disableBlend, or the pieces would be drawn without blending.
        buffer.m_109911_();
        RenderSystem.disableBlend();
    }

    /**
     * Only client players whose renderer is a PlayerRenderer are drawn. The renderer's own model
     * is posed for this player and then reused by all four pieces, so the pose must be set before
     * the pieces are drawn, and the push and pop must wrap them.
     */
    private static void renderPlayer(Player player, float partialTick, PoseStack poseStack, MultiBufferSource buffer, Vec3 camPos) {
        Minecraft mc = Minecraft.m_91087_();
        if (!(player instanceof AbstractClientPlayer clientPlayer)) return;

        EntityRenderer<? super AbstractClientPlayer> renderer = mc.m_91290_().m_114382_(clientPlayer);
        if (!(renderer instanceof PlayerRenderer playerRenderer)) return;

        PlayerModel<AbstractClientPlayer> model = playerRenderer.m_7200_();
        setupHumanoidModel(model, clientPlayer, partialTick);
        poseStack.m_85836_();
        applyEntityTransform(poseStack, clientPlayer, partialTick, camPos);

        renderArmorPiece(clientPlayer, EquipmentSlot.HEAD, CHAKRA_POINTS_STACK_HELMET, model, poseStack, buffer, partialTick);
        renderArmorPiece(clientPlayer, EquipmentSlot.CHEST, CHAKRA_POINTS_STACK_CHESTPLATE, model, poseStack, buffer, partialTick);
        renderArmorPiece(clientPlayer, EquipmentSlot.LEGS, CHAKRA_POINTS_STACK_LEGS, model, poseStack, buffer, partialTick);
        renderArmorPiece(clientPlayer, EquipmentSlot.FEET, CHAKRA_POINTS_STACK_BOOTS, model, poseStack, buffer, partialTick);

        // This pop matches the push above; without it, the next entity's transform would stack
        // onto this one.
        poseStack.m_85849_();
    }

    /**
     * Any renderer that is a layer parent with a humanoid model is accepted, and any other ninja
     * is skipped. The cast to HumanoidModel<NinjaEntity> is unchecked and relies on the renderer
     * returned for this entity having a model of that entity type.
     */
    private static void renderNinja(NinjaEntity ninja, float partialTick, PoseStack poseStack, MultiBufferSource buffer, Vec3 camPos) {
        Minecraft mc = Minecraft.m_91087_();
        EntityRenderer<? super NinjaEntity> renderer = mc.m_91290_().m_114382_(ninja);
        if (!(renderer instanceof RenderLayerParent<?, ?> parent)) return;

        Object rawModel = parent.m_7200_();
        if (!(rawModel instanceof HumanoidModel<?> humanoidModel)) return;

        @SuppressWarnings("unchecked")
        HumanoidModel<NinjaEntity> model = (HumanoidModel<NinjaEntity>) humanoidModel;

        setupHumanoidModel(model, ninja, partialTick);
        poseStack.m_85836_();
        applyEntityTransform(poseStack, ninja, partialTick, camPos);

        renderArmorPiece(ninja, EquipmentSlot.HEAD, CHAKRA_POINTS_STACK_HELMET, model, poseStack, buffer, partialTick);
        renderArmorPiece(ninja, EquipmentSlot.CHEST, CHAKRA_POINTS_STACK_CHESTPLATE, model, poseStack, buffer, partialTick);
        renderArmorPiece(ninja, EquipmentSlot.LEGS, CHAKRA_POINTS_STACK_LEGS, model, poseStack, buffer, partialTick);
        renderArmorPiece(ninja, EquipmentSlot.FEET, CHAKRA_POINTS_STACK_BOOTS, model, poseStack, buffer, partialTick);

        poseStack.m_85849_();
    }

    /**
     * Writes this entity's pose into the shared model, blending limb swing, age and both yaws
     * between the last tick and this one by partialTick. The yaws use the wrapping angle blend: a
     * body yaw going from 350 to 10 at partialTick 0.5 gives 350 + 0.5 × 20 = 360, not the 180
     * that a plain blend would give.
     */
    private static <T extends LivingEntity> void setupHumanoidModel(HumanoidModel<T> model, T entity, float partialTick) {
        float limbSwing = entity.f_267362_.m_267590_(partialTick);
        float limbSwingAmount = entity.f_267362_.m_267711_(partialTick);
        float ageInTicks = entity.f_19797_ + partialTick;

        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        float headYaw = Mth.m_14189_(partialTick, entity.f_20886_, entity.f_20885_);
        // The model takes head yaw relative to the body, so the body yaw is subtracted.
        float netHeadYaw = headYaw - bodyYaw;
        float headPitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());

        model.f_102608_ = entity.m_21324_(partialTick);
        model.f_102609_ = entity.m_20159_();
        model.f_102610_ = entity.m_6162_();
        // Only player models receive this flag, and it comes from the same check that lowers the
        // body by 0.125 in applyEntityTransform.
        if (model instanceof PlayerModel<?> playerModel) {
            playerModel.f_102817_ = entity.m_6047_();
        }

        // Preparation runs before the animation setup, and both read the fields set just above.
        // The armor renderers receive this posed model in prepForRender.
        model.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
        model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    /**
     * Moves the stack from the camera to the entity's blended feet position and turns it to the
     * body yaw. It then flips and shifts the stack into the space of the humanoid model, whose Y
     * axis points down.
     */
    private static void applyEntityTransform(PoseStack poseStack, LivingEntity entity, float partialTick, Vec3 camPos) {
        double x = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_());
        double y = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_());
        double z = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_());
        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);

        // The translation is camera-relative because the stack's origin is the camera. For
        // example, an entity at x 105.0 seen from a camera at x 100.0 is placed 5.0 along x.
        poseStack.m_85837_(x - camPos.f_82479_, y - camPos.f_82480_, z - camPos.f_82481_);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        // A sneaking body is lowered by 0.125 blocks before the flip, so this offset is in world
        // units and points down.
        if (entity.m_6047_()) {
            poseStack.m_85837_(0.0D, -0.125D, 0.0D);
        }
        // Mirroring X and Y sets the down-pointing humanoid model upright. The translate that
        // follows runs in this flipped space, so -1.501 lifts the model origin 1.501 blocks above
        // the feet.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85837_(0.0D, -1.501D, 0.0D);
    }

    /**
     * A piece whose item has no GeckoLib armor renderer is skipped, and the other slots still
     * draw.
     */
    private static void renderArmorPiece(LivingEntity entity, EquipmentSlot slot, ItemStack stack, HumanoidModel<?> model, PoseStack poseStack, MultiBufferSource buffer, float partialTick) {
        GeoArmorRenderer<?> renderer = getGeoRendererForArmor(entity, stack, slot, model);
        if (renderer == null) return;
        renderSlot(renderer, entity, slot, poseStack, stack, buffer, partialTick, model);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void renderSlot(GeoArmorRenderer renderer, LivingEntity entity, EquipmentSlot slot, PoseStack poseStack,
                                   ItemStack stack, MultiBufferSource buffer, float partialTick, HumanoidModel<?> model) {
        // The renderer is first bound to this entity, stack, slot and posed model, and the model
        // lookups and the three render calls below all use that binding.
        renderer.prepForRender(entity, stack, slot, model);
        GeoAnimatable animatable = (GeoAnimatable) stack.m_41720_();
        GeoModel geoModel = renderer.getGeoModel();
        BakedGeoModel bakedModel = geoModel.getBakedModel(geoModel.getModelResource(animatable));
        // The chakra x-ray render type replaces the armor's usual one but keeps the renderer's
        // texture. The vertex consumer comes from the shared batch, so nothing draws until the
        // final flush.
        RenderType renderType = NinshuRenderType.chakraXray(renderer.getTextureLocation(animatable));
        VertexConsumer vertexConsumer = buffer.m_6299_(renderType);

        // Full-bright packed light so the chakra points stay visible in the dark.
        renderer.preRender(poseStack, stack.m_41720_(), bakedModel, buffer, vertexConsumer, false, partialTick, 15728880, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        // The three calls run in order, pre, actual and post, with matching arguments. White at
        // full alpha leaves the texture colors unchanged, and the no-overlay value keeps the hurt
        // tint off.
        renderer.actuallyRender(poseStack, stack.m_41720_(), bakedModel, renderType, buffer, vertexConsumer, false, partialTick, 15728880, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        renderer.postRender(poseStack, animatable, bakedModel, buffer, vertexConsumer, false, partialTick, 15728880, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
    }

    /**
     * Returns null for an empty stack, or when the item's client extensions give anything other
     * than a GeckoLib armor renderer for this slot.
     */
    private static GeoArmorRenderer<?> getGeoRendererForArmor(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) {
        if (stack.m_41619_()) return null;
        if (IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, model) instanceof GeoArmorRenderer<?> renderer) {
            return renderer;
        }
        return null;
    }

    /**
     * Returns true only when Dojutsu_Active is exactly Boolean TRUE and at least one eye tag is
     * Byakugan. A missing or non-boolean flag counts as off.
     */
    private static boolean hasByakuganActive(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return false;

        boolean dojutsuActive = Boolean.TRUE.equals(vars.getData("Dojutsu_Active", Boolean.class.getName()));
        if (!dojutsuActive) return false;

        Object left = vars.getData("Left_Eye", CompoundTag.class.getName());
        Object right = vars.getData("Right_Eye", CompoundTag.class.getName());
        return isEyeType(left, Dojutsu.Enum.BYAKUGAN) || isEyeType(right, Dojutsu.Enum.BYAKUGAN);
    }

    /**
     * The TYPE key must be present before its int is compared to the dojutsu ID. Anything that is
     * not a compound tag, null included, does not match.
     */
    private static boolean isEyeType(Object eye, Dojutsu.Enum type) {
        if (eye instanceof CompoundTag tag) {
            return tag.m_128441_("TYPE") && tag.m_128451_("TYPE") == type.getID();
        }
        return false;
    }
}
