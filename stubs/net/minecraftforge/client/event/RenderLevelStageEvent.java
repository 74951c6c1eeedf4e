// Stand-in for Forge 47's RenderLevelStageEvent, written from this mod's calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final PoseStack poseStack;
    private final float partialTick;

    public RenderLevelStageEvent(PoseStack poseStack, float partialTick) {
        this.poseStack = poseStack;
        this.partialTick = partialTick;
    }

    public PoseStack getPoseStack() { return poseStack; }
    public float getPartialTick() { return partialTick; }
}
