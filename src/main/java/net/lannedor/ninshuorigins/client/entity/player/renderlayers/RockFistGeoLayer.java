/*
 * Draws the rock-fist GeckoLib armour model on a player whose capability flag RockFistActive is
 * true. mainRender checks the entity type, capability, flag and item registration in turn,
 * returning early on any failure. It then builds a new stack and gets the armour renderer from the
 * item's client extensions, using it only if it is a GeoArmorRenderer. renderSlot drives that
 * renderer for the chest slot through prepForRender, preRender, actuallyRender and postRender, in
 * that order.
 */
package net.lannedor.ninshuorigins.client.entity.player.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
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

public class RockFistGeoLayer extends SaberLayer {

    public RockFistGeoLayer(RenderLayerParent<Player, PlayerModel<Player>> parent, PlayerModel<AbstractClientPlayer> plrModel, EntityRendererProvider.Context context) {
        super(parent, plrModel, context);
    }

    @Override
    public void mainRender(PoseStack poseStack, MultiBufferSource bufferSource, int lightLevel, Entity entity, float limbSwing, float limbSwingSpeed, float partialTicks, float bob, float netHeadYaw, float headPitch) {

        if(!(entity instanceof Player player)) {
            return;
        }

        Player_Capability.PlayerVariables capability = CapabilityUtils.getPlayerVariables(player);
        if(capability == null) {
            return;
        }

        Object rockFistValue = capability.getData("RockFistActive", Boolean.class.getName());
        // Only a stored Boolean true turns the layer on; null or any other type counts as off.
        boolean rockFistActive = rockFistValue instanceof Boolean value && value;
        if(!rockFistActive) {
            return;
        }

        if(!ModItems.ARMOR_FIST_ROCK.isPresent()) {
            return;
        }

        // A new stack is created on each frame, since the item is drawn without being equipped.
        ItemStack stack = new ItemStack(ModItems.ARMOR_FIST_ROCK.get());
        GeoArmorRenderer<?> armorRenderer = getGeoRendererForArmor(stack);
        // No draw happens when the item's client extensions supply no GeckoLib armour renderer.
        if(armorRenderer == null) {
            return;
        }

        renderSlot(armorRenderer, player, EquipmentSlot.CHEST, poseStack, stack, bufferSource, partialTicks, lightLevel);
    }

    /**
     * Items that aren't GeoAnimatable draw nothing. prepForRender runs first so the renderer is
     * bound to this entity, stack, slot and player model before the model and render type are
     * read.
     */
    private void renderSlot(GeoArmorRenderer armorRenderer, Entity entity, EquipmentSlot equipmentSlotType, PoseStack matrixStackIn, ItemStack itemstack, MultiBufferSource bufferIn, float partialTicks, int packedLightIn) {
        if(itemstack.m_41720_() instanceof GeoAnimatable) {
            GeoAnimatable animatable = (GeoAnimatable) itemstack.m_41720_();
            armorRenderer.prepForRender(entity, itemstack, equipmentSlotType, this.getPlrModel());
            GeoModel model = armorRenderer.getGeoModel();
            BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(animatable));
            // The render type and its vertex consumer are fetched once and shared by all three
            // render stages, which are given full white colour (1.0 for each channel) and the
            // no-overlay value.
            RenderType renderType = armorRenderer.getRenderType(itemstack.m_41720_(), armorRenderer.getTextureLocation(animatable), bufferIn, partialTicks);
            VertexConsumer vertexconsumer = bufferIn.m_6299_(renderType);
            armorRenderer.preRender(matrixStackIn, itemstack.m_41720_(), bakedModel, bufferIn, vertexconsumer, false, partialTicks, packedLightIn, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            armorRenderer.actuallyRender(matrixStackIn, itemstack.m_41720_(), bakedModel, renderType, bufferIn, vertexconsumer, false, partialTicks, packedLightIn, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            armorRenderer.postRender(matrixStackIn, animatable, bakedModel, bufferIn, vertexconsumer, false, partialTicks, packedLightIn, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * Returns null for an empty stack or when the humanoid armour model isn't a GeoArmorRenderer.
     * It passes null for the entity, slot and default model, so the item's extension must cope
     * with those nulls.
     */
    @Nullable
    private static <T extends Item & GeoItem> GeoArmorRenderer<T> getGeoRendererForArmor(ItemStack itemStack) {
        if(itemStack.m_41619_()) {
            return null;
        }

        HumanoidModel<?> model = IClientItemExtensions.of(itemStack).getHumanoidArmorModel(null, itemStack, null, null);
        if(model instanceof GeoArmorRenderer<?>) {
            return (GeoArmorRenderer<T>) model;
        } else {
            return null;
        }
    }
	
}
