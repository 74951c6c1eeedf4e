/*
 * Draws an extra GeckoLib armor model over a player's chest when the player's capability data
 * marks the jutsu as active. mainRender reads the "SexyNoJutsuActive" flag from the player's
 * variables. It then looks up the GeoArmorRenderer that Forge's client item extensions supply for
 * one shared item stack. renderSlot prepares that renderer for the chest slot and runs GeckoLib's
 * pre-render, main render and post-render passes in order. A non-player entity, an inactive flag
 * or a missing Geo renderer each end the call without drawing anything.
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

public class JutsuLayer extends SaberLayer{


    /**
     * The stack is built once, when the class is initialised, and reused for every player and
     * every frame; its item supplies both the Geo renderer and the animatable.
     */
    private static final ItemStack ROCK_FIST_STACK = new ItemStack(ModItems.ARMOR_SEXY_JUTSU.get());


    public JutsuLayer(RenderLayerParent<Player, PlayerModel<Player>> parent, PlayerModel<AbstractClientPlayer> playerModel, EntityRendererProvider.Context context) {
        super(parent, playerModel, context);
    }

    @Override
    public void mainRender(PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, final int packedLight, Entity entity, final float limbSwing, float limbSwingAmount, final float partialTicks, final float ageInTicks, final float netHeadYaw, final float headPitch) {
        if(entity instanceof Player player) {

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            // The flag is read under a type key of Boolean's class name, the same convention the
            // DNA items use with CompoundTag's name when they call setData.
            boolean rockFistActive = (boolean) vars.getData("SexyNoJutsuActive", Boolean.class.getName());

            if(!rockFistActive)
                return;



            GeoArmorRenderer<?> renderer = getGeoRendererForArmor(ROCK_FIST_STACK);

            // Nothing is drawn if the item's client extension offers no GeckoLib armor renderer.
            if(renderer == null)
                return;

            // The chest slot is fixed here, so the model is drawn whatever the player actually
            // wears there.
            renderSlot(renderer, player, EquipmentSlot.CHEST, poseStack, ROCK_FIST_STACK, buffer, partialTicks, packedLight);
        }
    }

    // Handles the rendering of each armor piece
    private void renderSlot(GeoArmorRenderer renderer, Entity entity, EquipmentSlot slot, PoseStack poseStack, ItemStack stack, MultiBufferSource buffer, float partialTick, int packedLight) {
        // prepForRender runs first so the renderer already holds the entity, stack, slot and this
        // layer's player model before the model, texture and render type are taken from it.
        renderer.prepForRender(entity, stack, slot, getPlrModel());

        GeoAnimatable animatable = (GeoAnimatable) stack.m_41720_();
        GeoModel model = renderer.getGeoModel();
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(animatable));
        RenderType renderType = renderer.getRenderType(stack.m_41720_(), renderer.getTextureLocation(animatable), buffer, partialTick);
        VertexConsumer vertexConsumer = buffer.m_6299_(renderType);

        // All three passes share one baked model, buffer and vertex consumer; false marks a first
        // render rather than a re-render, and the four 1s give an untinted, fully opaque colour.
        renderer.preRender(poseStack, stack.m_41720_(), bakedModel, buffer, vertexConsumer, false, partialTick, packedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
        renderer.actuallyRender(poseStack, stack.m_41720_(), bakedModel, renderType, buffer, vertexConsumer, false, partialTick, packedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
        renderer.postRender(poseStack, (GeoAnimatable) stack.m_41720_(), bakedModel, buffer, vertexConsumer, false, partialTick, packedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private static <T extends Item & GeoItem> GeoArmorRenderer<T> getGeoRendererForArmor(ItemStack stack) {
        // A stack that reports empty has no renderer to offer.
        if (stack.m_41619_())
            return null;

        // Passing null for the entity, slot and default model asks the extension for its model
        // without any wearer; anything that is not a GeoArmorRenderer is rejected.
        if (!(IClientItemExtensions.of(stack).getHumanoidArmorModel(null, stack, null, null) instanceof GeoArmorRenderer<?> renderer))
            return null;

        return (GeoArmorRenderer<T>) renderer;
    }
}
