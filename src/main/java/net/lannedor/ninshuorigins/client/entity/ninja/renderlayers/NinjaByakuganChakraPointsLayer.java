/*
 * Draws four Byakugan chakra-point armor pieces over a living NinjaEntity, but only on a client
 * whose local viewer has an active dojutsu with a Byakugan or Ranmaru eye. The draw method checks
 * the ninja and viewer, then renderFullChakraSet builds a fresh ItemStack for each slot. The
 * stack's GeckoLib armor renderer is looked up through the Forge client item extensions, and
 * renderSlot drives that renderer through prepForRender, preRender, actuallyRender and postRender.
 * The ninja never has these items equipped. The stacks exist only for this draw.
 */
package net.lannedor.ninshuorigins.client.entity.ninja.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class NinjaByakuganChakraPointsLayer<M extends HumanoidModel<NinjaEntity>> extends RenderLayer<NinjaEntity, M> {

    public NinjaByakuganChakraPointsLayer(RenderLayerParent<NinjaEntity, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                        NinjaEntity ninja, float limbSwing, float limbSwingAmount,
                        float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

        // A null ninja, or one for which m_6084_ returns false, gets no chakra points.
        if (ninja == null || !ninja.m_6084_()) return;

        var viewer = Minecraft.m_91087_().f_91074_;
        // Without a local viewer there is no capability to read, so nothing is drawn.
        if (viewer == null) return;

        // Visibility depends on the viewer, not the ninja: every ninja that passes the check above
        // shows its points only to a player whose own eye check succeeds.
        if (!hasChakraSightActive(viewer)) return;

        renderFullChakraSet(ninja, poseStack, buffer, partialTicks);
    }

    private void renderFullChakraSet(NinjaEntity ninja, PoseStack poseStack,
                                     MultiBufferSource buffer, float partialTicks) {

        // Slots are drawn in the order head, chest, legs, feet, and each is independent, so a
        // missing item or renderer drops only that piece.
        renderArmorPiece(ninja, EquipmentSlot.HEAD, ModItems.BYAKUGAN_CHAKRA_POINTS_HELMET, poseStack, buffer, partialTicks);
        renderArmorPiece(ninja, EquipmentSlot.CHEST, ModItems.BYAKUGAN_CHAKRA_POINTS_CHESTPLATE, poseStack, buffer, partialTicks);
        renderArmorPiece(ninja, EquipmentSlot.LEGS, ModItems.BYAKUGAN_CHAKRA_POINTS_LEGS, poseStack, buffer, partialTicks);
        renderArmorPiece(ninja, EquipmentSlot.FEET, ModItems.BYAKUGAN_CHAKRA_POINTS_BOOTS, poseStack, buffer, partialTicks);
    }

    private void renderArmorPiece(NinjaEntity ninja,
                                  EquipmentSlot slot,
                                  RegistryObject<? extends Item> itemRegistryObject,
                                  PoseStack poseStack,
                                  MultiBufferSource buffer,
                                  float partialTicks) {

        // Skips the slot when the registry entry is absent, so get() below is only reached for a
        // present entry.
        if (!itemRegistryObject.isPresent()) return;

        // A new stack on every call, used only to find and drive the renderer; it is never placed
        // in the ninja's equipment.
        ItemStack stack = new ItemStack(itemRegistryObject.get());

        GeoArmorRenderer<?> renderer =
                getGeoRendererForArmor(ninja, stack, slot, m_117386_());
        // Null when the item's client extension does not supply a GeckoLib armor renderer, in
        // which case the slot is skipped.
        if (renderer == null) return;

        renderSlot(renderer, ninja, slot, poseStack, stack, buffer, partialTicks);
    }

    // --- Renderer Geckolib ---
    private void renderSlot(GeoArmorRenderer renderer, NinjaEntity entity, EquipmentSlot slot,
                            PoseStack poseStack, ItemStack stack, MultiBufferSource buffer,
                            float partialTick) {
        // The item itself must be a GeoAnimatable, because the model and texture lookups below
        // take it as their key.
        if (!(stack.m_41720_() instanceof GeoAnimatable animatable)) return;

        // Must run first: it binds this entity, stack, slot and base model to the renderer before
        // the model, render type and render calls that follow.
        renderer.prepForRender(entity, stack, slot, m_117386_());
        GeoModel model = renderer.getGeoModel();
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(animatable));

        RenderType renderType = renderer.getRenderType(
                stack.m_41720_(), renderer.getTextureLocation(animatable), buffer, partialTick);

        VertexConsumer vertexConsumer =
                buffer.m_6299_(renderType);

        // preRender, actuallyRender and postRender all receive the same trailing arguments:
        // isReRender false, the fixed light value 15728880 instead of a packed light from the
        // layer, OverlayTexture.f_118083_, and RGBA all set to 1.
        renderer.preRender(poseStack, stack.m_41720_(), bakedModel, buffer, vertexConsumer, false,
                partialTick, 15728880, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);

        renderer.actuallyRender(poseStack, stack.m_41720_(), bakedModel, renderType, buffer, vertexConsumer,
                false, partialTick, 15728880, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);


        // --- Final des render ---
        renderer.postRender(poseStack, animatable, bakedModel, buffer, vertexConsumer,
                false, partialTick, 15728880, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);

    }

    // --- Détection Byakugan / RANMARU ---
    public static boolean hasChakraSightActive(Player player) {
        // Each helper fetches the capability and checks the active flag on its own, so the Ranmaru
        // check runs only when the Byakugan check fails.
        return hasByakuganActive(player) || hasRanmaruActive(player);
    }

    public static boolean hasByakuganActive(Player player) {
        var playerVars = CapabilityUtils.getPlayerVariables(player);
        // A player without the variables capability counts as not having the sight.
        if (playerVars == null) return false;

        // Vérifie que le Dojutsu est actif
        if (!isDojutsuActive(playerVars)) return false;

        // Récupère les yeux gauche et droit
        Object left = playerVars.getData("Left_Eye", CompoundTag.class.getName());
        Object right = playerVars.getData("Right_Eye", CompoundTag.class.getName());

        // Either eye is enough. A value stored under Left_Eye or Right_Eye that is not a
        // CompoundTag counts as no eye.
        return isEyeType(left, Dojutsu.Enum.BYAKUGAN) || isEyeType(right, Dojutsu.Enum.BYAKUGAN);
    }

    public static boolean hasRanmaruActive(Player player) {
        var playerVars = CapabilityUtils.getPlayerVariables(player);
        if (playerVars == null) return false;

        // Vérifie que le Dojutsu est actif
        if (!isDojutsuActive(playerVars)) return false;

        // Récupère les yeux gauche et droit
        Object left = playerVars.getData("Left_Eye", CompoundTag.class.getName());
        Object right = playerVars.getData("Right_Eye", CompoundTag.class.getName());

        // Same steps as hasByakuganActive with RANMARU as the wanted type; a player with one eye
        // of each type passes both checks.
        return isEyeType(left, Dojutsu.Enum.RANMARU) || isEyeType(right, Dojutsu.Enum.RANMARU);
    }

    /**
     * Vérifie si le Dojutsu est actif
     */
    private static boolean isDojutsuActive(Player_Capability.PlayerVariables vars) {
        Object active = vars.getData("Dojutsu_Active", Boolean.class.getName());
        // Only a stored Boolean.TRUE counts; a null result or any other value reads as inactive.
        return Boolean.TRUE.equals(active);
    }

    /**
     * Vérifie si un "eye" NBT correspond au type spécifié
     */
    private static boolean isEyeType(Object eye, Dojutsu.Enum type) {
        if (eye instanceof CompoundTag tag) {
            // An eye tag without the TYPE key is rejected before its value is compared with the
            // enum's id.
            return tag.m_128441_("TYPE") && tag.m_128451_("TYPE") == type.getID();
        }
        return false;
    }


    @Nullable
    private static <T extends Item & GeoItem> GeoArmorRenderer<T> getGeoRendererForArmor(NinjaEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<NinjaEntity> model) {
        // An empty stack, per m_41619_, has no renderer.
        if (stack.m_41619_())
            return null;

        // Any armor model that is not a GeoArmorRenderer yields null; the cast to the caller's
        // type parameter is unchecked.
        if (IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, model) instanceof GeoArmorRenderer<?> geoRenderer)
            return (GeoArmorRenderer<T>) geoRenderer;

        return null;
    }
}
