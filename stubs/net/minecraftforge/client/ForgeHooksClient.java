// Stand-in for Forge 47's ForgeHooksClient, written from this mod's calls.
package net.minecraftforge.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;

public class ForgeHooksClient {
    /** Applies the model's transform for that display context: models carry none here, so it is the same model. */
    public static BakedModel handleCameraTransforms(PoseStack poseStack, BakedModel model, ItemDisplayContext context, boolean leftHand) {
        return model;
    }

    /** drawScreen: ScreenEvent.Render.Pre, then the screen draws itself unless that is cancelled. */
    public static void drawScreen(net.minecraft.client.gui.screens.Screen screen, net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ScreenEvent.Render.Pre(screen, mouseX, mouseY)))
            screen.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
