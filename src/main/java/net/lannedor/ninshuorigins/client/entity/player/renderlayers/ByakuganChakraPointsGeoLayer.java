package net.lannedor.ninshuorigins.client.entity.player.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.entity.jutsu.ranmaru.ChakraGhost;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Render layer responsible for the chakra point overlay layer.
 *
 * This layer is intended to appear only while:
 * - the local player has Byakugan or Ranmaru active
 * - the rendered entity is a Player, a NinjaEntity or a visible ChakraGhost
 * - the rendered entity does not have its SelfGhost_Active flag set
 *
 * It renders the chakra point armor item models through their GeckoLib armor renderers.
 */
public class ByakuganChakraPointsGeoLayer extends SaberLayer {

    public static final String SELF_GHOST_ACTIVE_KEY = "SelfGhost_Active";

    public ByakuganChakraPointsGeoLayer(RenderLayerParent<Player, PlayerModel<Player>> entityRendererIn, PlayerModel<AbstractClientPlayer> plrModel, EntityRendererProvider.Context renderManager) {
        super(entityRendererIn, plrModel, renderManager);
    }
    /**
     * Returns true if the entity is a player whose SelfGhost_Active flag is set.
     * In that state, Byakugan/Ranmaru chakra overlays stay hidden on that player.
     */
    public static boolean isSelfGhostActive(LivingEntity livingEntity) {
        if (!(livingEntity instanceof Player player)) {
            return false;
        }

        Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(player);
        if (variables == null) {
            return false;
        }

        try {
            // A failing getData read counts as flag off, so the overlay still draws.
            Object state = variables.getData(SELF_GHOST_ACTIVE_KEY, Boolean.class.getName());
            return Boolean.TRUE.equals(state);
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public void mainRender(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!(entity instanceof LivingEntity livingEntity))
            return;

        if (!livingEntity.m_6084_())
            return;

        // This tests the rendered entity, not the viewer. A player with SelfGhost_Active shows no
        // points even to a viewer with Byakugan or Ranmaru active.
        if (isSelfGhostActive(livingEntity)) {
            return;
        }

        // Visibility depends on the local viewer's active eyes. The rendered entity's own Dojutsu
        // state is never consulted.
        Player localPlayer = Minecraft.m_91087_().f_91074_;
        if (localPlayer == null)
            return;

        if (!hasChakraSightActive(localPlayer)) {
            return;
        }

        // ChakraGhost:
        // render unless it has vanished.
        if (livingEntity instanceof ChakraGhost ghost) {
            if (ghost.isVanished()) {
                return;
            }

            renderFullChakraSet(livingEntity, poseStack, bufferSource, partialTicks);
            return;
        }

        // Other entities:
        // - Players: always visible
        // - NinjaEntity: always visible
        // Everything else: invisible
        if (!shouldRenderChakraPointsOn(livingEntity)) {
            return;
        }

        renderFullChakraSet(livingEntity, poseStack, bufferSource, partialTicks);
    }

    /**
     * Centralized rule for which entities are allowed to render chakra points.
     */
    private static boolean shouldRenderChakraPointsOn(LivingEntity livingEntity) {
        return livingEntity instanceof Player
                || livingEntity instanceof NinjaEntity;
    }

    /**
     * Renders the full chakra point armor set on the current target.
     */
    private void renderFullChakraSet(LivingEntity livingEntity, PoseStack poseStack, MultiBufferSource bufferSource, float partialTicks) {
        // Each piece is independent. A missing registry entry or a missing Geo renderer skips only
        // that slot, and the other pieces still draw.
        renderArmorPiece(livingEntity, EquipmentSlot.HEAD, ModItems.BYAKUGAN_CHAKRA_POINTS_HELMET, poseStack, bufferSource, partialTicks);
        renderArmorPiece(livingEntity, EquipmentSlot.CHEST, ModItems.BYAKUGAN_CHAKRA_POINTS_CHESTPLATE, poseStack, bufferSource, partialTicks);
        renderArmorPiece(livingEntity, EquipmentSlot.LEGS, ModItems.BYAKUGAN_CHAKRA_POINTS_LEGS, poseStack, bufferSource, partialTicks);
        renderArmorPiece(livingEntity, EquipmentSlot.FEET, ModItems.BYAKUGAN_CHAKRA_POINTS_BOOTS, poseStack, bufferSource, partialTicks);
    }

    /**
     * Renders one chakra point armor piece on the requested equipment slot.
     *
     * The render uses a fake ItemStack and passes the target equipment slot to the
     * GeckoLib armor renderer so each piece is positioned for that slot.
     */
    private void renderArmorPiece(LivingEntity livingEntity, EquipmentSlot slot, RegistryObject<? extends Item> itemRegistryObject, PoseStack poseStack, MultiBufferSource bufferSource, float partialTicks) {

        if (!itemRegistryObject.isPresent())
            return;

        // A fresh stack is built on every call. The entity's real equipment is neither read nor
        // changed, so the points draw over whatever it wears.
        ItemStack fakeStack = new ItemStack(itemRegistryObject.get());
        GeoArmorRenderer<?> armorRenderer = getGeoRendererForArmor(livingEntity, fakeStack, slot, getPlrModel());

        if (armorRenderer == null)
            return;

        renderSlot(armorRenderer, livingEntity, slot, poseStack, fakeStack, bufferSource, partialTicks);
    }

    /**
     * Renders a GeckoLib armor piece for the given stack and slot at full brightness.
     */
    private void renderSlot(GeoArmorRenderer renderer, net.minecraft.world.entity.Entity entity, EquipmentSlot slot, PoseStack matrixStackIn, ItemStack stack, MultiBufferSource bufferIn, float partialTick) {
        // Items that do not implement GeoAnimatable are dropped here. The GeoAnimatable casts
        // below rely on this check.
        if (!(stack.m_41720_() instanceof GeoAnimatable))
            return;

        // This must run first so the renderer holds this entity, stack, slot and base model before
        // the model, render type and passes are requested.
        renderer.prepForRender(entity, stack, slot, getPlrModel());

        GeoModel geoModel = renderer.getGeoModel();
        BakedGeoModel bakedModel = geoModel.getBakedModel(geoModel.getModelResource((GeoAnimatable) stack.m_41720_()));
        RenderType renderType = renderer.getRenderType(stack.m_41720_(), renderer.getTextureLocation((GeoAnimatable) stack.m_41720_()), bufferIn, partialTick);
        // One buffer from this render type is shared by all three passes.
        VertexConsumer buffer = bufferIn.m_6299_(renderType);

        // The passes run in the order preRender, actuallyRender, postRender. The entity's
        // packedLight is not used; each pass gets the same fixed light value, the no-overlay
        // texture and colour and alpha of 1.
        renderer.preRender(matrixStackIn, stack.m_41720_(), bakedModel, bufferIn, buffer, false, partialTick,
                15728880, OverlayTexture.f_118083_, 1, 1, 1, 1);
        renderer.actuallyRender(matrixStackIn, stack.m_41720_(), bakedModel, renderType, bufferIn, buffer, false, partialTick,
                15728880, OverlayTexture.f_118083_, 1, 1, 1, 1);

        renderer.postRender(matrixStackIn, (GeoAnimatable) stack.m_41720_(), bakedModel, bufferIn, buffer, false, partialTick,
                15728880, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }

    /**
     * Byakugan and Ranmaru share the same chakra-points overlay.
     */
    public static boolean hasChakraSightActive(Player player) {
        return hasByakuganActive(player) || hasRanmaruActive(player);
    }

    /**
     * Returns true only if the player has Dojutsu active and one of their eyes is Byakugan.
     */
    public static boolean hasByakuganActive(Player player) {
        Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(player);
        if (variables == null)
            return false;

        // Dojutsu_Active gates both eyes. A Byakugan or Ranmaru eye alone does not count.
        if (!isDojutsuActive(variables))
            return false;

        // Each eye is used only if it is stored as a CompoundTag; anything else, including null,
        // reads as no match.
        Object leftEye = variables.getData("Left_Eye", CompoundTag.class.getName());
        Object rightEye = variables.getData("Right_Eye", CompoundTag.class.getName());

        return isEyeType(leftEye, Dojutsu.Enum.BYAKUGAN) || isEyeType(rightEye, Dojutsu.Enum.BYAKUGAN);
    }

    /**
     * Returns true if Dojutsu is active and either eye is Ranmaru.
     */
    public static boolean hasRanmaruActive(Player player) {
        Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(player);
        if (variables == null)
            return false;

        if (!isDojutsuActive(variables))
            return false;

        Object leftEye = variables.getData("Left_Eye", CompoundTag.class.getName());
        Object rightEye = variables.getData("Right_Eye", CompoundTag.class.getName());

        return isEyeType(leftEye, Dojutsu.Enum.RANMARU) || isEyeType(rightEye, Dojutsu.Enum.RANMARU);
    }

    /**
     * Returns true if Dojutsu is globally active.
     */
    private static boolean isDojutsuActive(Player_Capability.PlayerVariables variables) {
        return Boolean.TRUE.equals(variables.getData("Dojutsu_Active", Boolean.class.getName()));
    }

    /**
     * Returns true if typed eye compound matches the requested Dojutsu type.
     */
    private static boolean isEyeType(Object eyeObj, Dojutsu.Enum type) {
        if (!(eyeObj instanceof CompoundTag eyeTag))
            return false;

        // Both a present TYPE key and an ID equal to the requested type are required.
        return eyeTag.m_128441_("TYPE") && eyeTag.m_128451_("TYPE") == type.getID();
    }

    private static boolean isEyeTypeByName(Object eyeObj, String enumName) {
        if (!(eyeObj instanceof CompoundTag eyeTag))
            return false;

        if (!eyeTag.m_128441_("TYPE"))
            return false;

        int eyeTypeId = eyeTag.m_128451_("TYPE");

        for (Dojutsu.Enum dojutsuType : Dojutsu.Enum.values()) {
            if (dojutsuType.name().equalsIgnoreCase(enumName)) {
                return eyeTypeId == dojutsuType.getID();
            }
        }

        return false;
    }

    /**
     * Resolves the runtime GeckoLib armor renderer instance used by the provided fake stack.
     */
    @Nullable
    private static <T extends Item & GeoItem> GeoArmorRenderer<T> getGeoRendererForArmor(
            LivingEntity entity,
            ItemStack stack,
            EquipmentSlot slot,
            PlayerModel<AbstractClientPlayer> baseModel
    ) {
        // An empty stack yields null, and the caller skips that piece.
        if (stack.m_41619_())
            return null;

        Object armorModel = IClientItemExtensions.of(stack)
                .getHumanoidArmorModel(entity, stack, slot, baseModel);

        // Armor models that are not Geo renderers also yield null, so the piece is skipped.
        if (armorModel instanceof GeoArmorRenderer<?>) {
            return (GeoArmorRenderer<T>) armorModel;
        }

        return null;
    }
}
