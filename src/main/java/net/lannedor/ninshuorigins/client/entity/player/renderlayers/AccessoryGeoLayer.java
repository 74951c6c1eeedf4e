/*
 * Draws the mask and robe stored in a player's accessory capability over the player, using each
 * item's GeckoLib armour renderer. mainRender drops non-players, players whose "SexyNoJutsuActive"
 * flag is set and players without the capability. For each remaining slot it looks up a renderer
 * through getGeoRendererForArmor and hands it to renderSlot. renderSlot runs GeckoLib's prepare,
 * pre, main and post render stages in that order. Two item checks hide the eye bandage and the
 * gourd during the first-person pass.
 */
package net.lannedor.ninshuorigins.client.entity.player.renderlayers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;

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
import net.minecraftforge.common.util.LazyOptional;
import net.lannedor.ninshuorigins.common.capability.Accessory_Capability;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class AccessoryGeoLayer extends SaberLayer {

    public AccessoryGeoLayer(RenderLayerParent<Player, PlayerModel<Player>> entityRenderer, PlayerModel<AbstractClientPlayer> playerModel, EntityRendererProvider.Context context) {
        super(entityRenderer, playerModel, context);
    }

    @Override
    public void mainRender(PoseStack stack, MultiBufferSource buffer, int light, Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!(entity instanceof Player player)) {
            return;
        }

        Player_Capability.PlayerVariables plrVariables = CapabilityUtils.getPlayerVariables(player);
        // Boolean.TRUE.equals treats a missing entry, or one of another type, as false, so
        // accessories show unless the flag is explicitly true.
        boolean snjActive = Boolean.TRUE.equals(plrVariables.getData("SexyNoJutsuActive", Boolean.class.getName()));

        if (snjActive) {
            return;
        }

        LazyOptional<Accessory_Capability.Accessories> optional = player.getCapability(Accessory_Capability.ACCESSORIES, null);

        if (!optional.isPresent()) {
            return;
        }

        Accessory_Capability.Accessories accessories = optional.orElse(null);

        if (accessories == null) {
            return;
        }

        // Render mask
        ItemStack mask = accessories.getStackAtIndex(Accessory_Capability.AccessorySlot.MASK);
        // The eye bandage is hidden only while FirstPersonMode reports a first-person pass; any
        // other mask, and the bandage outside that pass, still goes on to the m_41619_ check.
        boolean hideEyeBandageInFirstPerson = FirstPersonMode.isFirstPersonPass() && mask.m_150930_(ModItems.EYE_BANDAGE.get());

        if (!mask.m_41619_() && !hideEyeBandageInFirstPerson) {
            GeoArmorRenderer<?> renderer = getGeoRendererForArmor(mask);
            if (renderer != null) {
                // Masks are prepared against the HEAD slot and robes against CHEST, and renderSlot
                // hands the slot to prepForRender.
                renderSlot(renderer, entity, EquipmentSlot.HEAD, stack, mask, buffer, partialTicks, light);
            }
        }

        // Render robe
        ItemStack robe = accessories.getStackAtIndex(Accessory_Capability.AccessorySlot.ROBE);
        // This follows the same rule as the mask: the gourd in the robe slot is skipped only
        // during the first-person pass.
        boolean hideBackAccessoryInFirstPerson = FirstPersonMode.isFirstPersonPass() && robe.m_150930_(ModItems.GAARAS_GOURD.get());

        if (!robe.m_41619_() && !hideBackAccessoryInFirstPerson) {
            GeoArmorRenderer<?> renderer = getGeoRendererForArmor(robe);
            if (renderer != null) {
                renderSlot(renderer, entity, EquipmentSlot.CHEST, stack, robe, buffer, partialTicks, light);
            }
        }

    }

    /**
     * Runs the GeckoLib stages by hand. prepForRender receives the entity, stack, slot and the
     * player model from getPlrModel. preRender, actuallyRender and postRender then all get the
     * same baked model and consumer, white colour and alpha 1.
     */
    private void renderSlot(GeoArmorRenderer renderer, Entity entity, EquipmentSlot slot, PoseStack stack, ItemStack armorStack, MultiBufferSource buffer, float partialTicks, int light) {
        renderer.prepForRender(entity, armorStack, slot, getPlrModel());

        // The item itself is the animatable, and the model resource, texture and render type are
        // all resolved from it.
        GeoAnimatable animatable = (GeoAnimatable) armorStack.m_41720_();
        GeoModel model = renderer.getGeoModel();
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(animatable));
        RenderType renderType = renderer.getRenderType(armorStack.m_41720_(), renderer.getTextureLocation(animatable), buffer, partialTicks);
        VertexConsumer buffer2 = buffer.m_6299_(renderType);

        renderer.preRender(stack, armorStack.m_41720_(), bakedModel, buffer, buffer2,
                false, partialTicks, light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        renderer.actuallyRender(stack, armorStack.m_41720_(), bakedModel, renderType,
                buffer, buffer2, false, partialTicks, light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
      renderer.postRender(stack, (GeoAnimatable) armorStack.m_41720_(), bakedModel, buffer, buffer2,
          false, partialTicks, light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
    }

    /**
     * Get the GeoArmorRenderer for an ItemStack
     */
    @Nullable
    @SuppressWarnings("unchecked")
    private static <T extends Item & GeoItem> GeoArmorRenderer<T> getGeoRendererForArmor(ItemStack stack) {
        if (stack.m_41619_()) return null;
        // The item's client extension is asked for its humanoid armour model with a null entity,
        // slot and default model. A GeoArmorRenderer result is returned through an unchecked cast
        // to the caller's T; anything else yields null.
        if (IClientItemExtensions.of(stack).getHumanoidArmorModel(null, stack, null, null) instanceof GeoArmorRenderer<?> armorRenderer) {
            return (GeoArmorRenderer<T>) armorRenderer;
        }
        return null;
    }

}
