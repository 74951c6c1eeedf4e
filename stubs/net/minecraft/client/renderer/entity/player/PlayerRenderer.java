// Stand-in for Minecraft 1.20.1's PlayerRenderer, written from this mod's calls.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, PlayerModel<AbstractClientPlayer> model) {
        super(context, model, 0.5F);
    }

    /** render: Forge posts RenderPlayerEvent.Pre (cancelling skips the player) and Post around it. */
    @Override
    public void render(AbstractClientPlayer player, float entityYaw, float partialTick, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderPlayerEvent.Pre(player, this, partialTick, poseStack, bufferSource, packedLight))) return;
        // Unlike Minecraft, this stub does not set the model's part visibility and arm poses from
        // the player before drawing.
        super.render(player, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderPlayerEvent.Post(player, this, partialTick, poseStack, bufferSource, packedLight));
    }

    /**
     * Every player gets Steve's texture here, unlike Minecraft, which returns the player's own
     * skin.
     */
    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) { return new ResourceLocation("textures/entity/player/wide/steve.png"); }
}
