/*
 * Draws a full set of chakra-point armor over a chakra ghost, but only for a living, visible ghost
 * and a local viewer whose chakra sight is active. The render entry checks those gates, then
 * renderFullChakraSet walks the four armor slots. For each slot, renderArmorPiece builds a stack
 * from the registered item and asks the client item extensions for its GeoArmorRenderer, and
 * renderSlot runs that renderer's prep, pre, actual and post render steps. Nothing is equipped on
 * the ghost; the stacks exist only to reach the armor renderers.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.ranmaru;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.client.entity.ninja.renderlayers.NinjaByakuganChakraPointsLayer;
import net.lannedor.ninshuorigins.common.entity.jutsu.ranmaru.ChakraGhost;
import net.lannedor.ninshuorigins.common.item.ModItems;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class RanmaruGhostChakraPointsLayer extends RenderLayer<ChakraGhost, HumanoidModel<ChakraGhost>> {

  public RanmaruGhostChakraPointsLayer(RenderLayerParent<ChakraGhost, HumanoidModel<ChakraGhost>> parent) {
    super(parent);
  }

  @Override
  public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, ChakraGhost ghost,
      float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
      float netHeadYaw, float headPitch) {
    // A null ghost, one failing m_6084_, or a vanished one draws nothing, and these checks come
    // before the client's viewer is even looked up.
    if (ghost == null || !ghost.m_6084_()) return;
    if (ghost.isVanished()) return;
    var viewer = Minecraft.m_91087_().f_91074_;
    if (viewer == null) return;
    // The same chakra-sight test as NinjaByakuganChakraPointsLayer gates this layer, so for a
    // given viewer both layers show or hide together.
    if (!NinjaByakuganChakraPointsLayer.hasChakraSightActive(viewer)) return;
    renderFullChakraSet(ghost, poseStack, buffer, partialTicks);
  }

  private void renderFullChakraSet(ChakraGhost ghost, PoseStack poseStack,
      MultiBufferSource buffer, float partialTicks) {
    // Slots go head, chest, legs, feet. Each is handled separately, so a missing registry entry or
    // renderer for one piece still leaves the others drawn.
    renderArmorPiece(ghost, EquipmentSlot.HEAD, ModItems.BYAKUGAN_CHAKRA_POINTS_HELMET,
        poseStack, buffer, partialTicks);
    renderArmorPiece(ghost, EquipmentSlot.CHEST, ModItems.BYAKUGAN_CHAKRA_POINTS_CHESTPLATE,
        poseStack, buffer, partialTicks);
    renderArmorPiece(ghost, EquipmentSlot.LEGS, ModItems.BYAKUGAN_CHAKRA_POINTS_LEGS,
        poseStack, buffer, partialTicks);
    renderArmorPiece(ghost, EquipmentSlot.FEET, ModItems.BYAKUGAN_CHAKRA_POINTS_BOOTS,
        poseStack, buffer, partialTicks);
  }

  @SuppressWarnings("null")
  private void renderArmorPiece(ChakraGhost ghost, EquipmentSlot slot,
      RegistryObject<? extends Item> itemRegistryObject,
      PoseStack poseStack, MultiBufferSource buffer, float partialTicks) {
    if (!itemRegistryObject.isPresent()) return;
    // A new stack is built on every call for every slot, and it is never placed in the ghost's
    // equipment.
    ItemStack stack = new ItemStack(itemRegistryObject.get());
    // This layer's parent model comes from m_117386_. A null result, from an empty stack or from
    // an item whose client extension isn't a GeoArmorRenderer, skips only this slot.
    var renderer = (GeoArmorRenderer) getGeoRendererForArmor(ghost, stack, slot, m_117386_());
    if (renderer == null) return;
    renderSlot(renderer, ghost, slot, poseStack, stack, buffer, partialTicks);
  }

  @SuppressWarnings("all")
  private void renderSlot(GeoArmorRenderer renderer, ChakraGhost ghost, EquipmentSlot slot,
      PoseStack poseStack, ItemStack stack, MultiBufferSource buffer, float partialTick) {
    // Items that aren't GeoAnimatable are skipped, because the model and texture lookups below
    // take the animatable.
    if (!(stack.m_41720_() instanceof GeoAnimatable animatable)) return;
    // The ghost, stack, slot and parent model are bound to the renderer first, ahead of the
    // lookups and the fixed pre, actual, post sequence that follows.
    renderer.prepForRender(ghost, stack, slot, m_117386_());
    var model = renderer.getGeoModel();
    var bakedModel = model.getBakedModel(model.getModelResource(animatable));
    var renderType = renderer.getRenderType(stack.m_41720_(), renderer.getTextureLocation(animatable),
        buffer, partialTick);
    var vertexConsumer = buffer.m_6299_(renderType);
    // All three calls pass the constant 15728880 in place of the layer's packedLight argument,
    // plus OverlayTexture.f_118083_ and colour multipliers of 1.0, so the points' lighting does
    // not follow the ghost's surroundings.
    renderer.preRender(poseStack, stack.m_41720_(), bakedModel, buffer, vertexConsumer, false,
        partialTick, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    renderer.actuallyRender(poseStack, stack.m_41720_(), bakedModel, renderType, buffer,
        vertexConsumer, false, partialTick, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    renderer.postRender(poseStack, animatable, bakedModel, buffer, vertexConsumer, false,
        partialTick, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
  }

  @Nullable
  private static <T extends Item & GeoItem> GeoArmorRenderer<T> getGeoRendererForArmor(
      ChakraGhost ghost, ItemStack stack, EquipmentSlot slot,
      net.minecraft.client.model.HumanoidModel<ChakraGhost> model) {
    // An empty stack returns null before the client extension lookup.
    if (stack.m_41619_()) return null;
    if (IClientItemExtensions.of(stack).getHumanoidArmorModel(ghost, stack, slot, model)
        instanceof GeoArmorRenderer<?> renderer) {
      return (GeoArmorRenderer<T>) renderer;
    }
    return null;
  }
}
