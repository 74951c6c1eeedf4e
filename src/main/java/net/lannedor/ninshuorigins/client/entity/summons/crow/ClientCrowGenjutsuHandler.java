/*
 * Keeps client-side crow and shackling-stake visuals in two static lists shared by every method.
 * Spawn calls append visuals, the END phase of each client tick advances them and drops those
 * whose tick returns true, and the AFTER_PARTICLES render stage draws whatever remains.
 */
package net.lannedor.ninshuorigins.client.entity.summons.crow;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.client.entity.summons.shacklingstakes.ShacklingStakesVisual;

@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class ClientCrowGenjutsuHandler {
    private static final List<CrowVisual> activeCrows = new ArrayList<>();
    private static final List<ShacklingStakesVisual> activeStakes = new ArrayList<>();

    public static void spawnCrow(Vec3 position) {
        activeCrows.add(new CrowVisual(Minecraft.m_91087_().f_91073_, position));
    }
    
    public static void spawnStake(Vec3 position) {
    	activeStakes.add(new ShacklingStakesVisual(Minecraft.m_91087_().f_91073_, position));
    }

    /**
     * Each crow gets its own centre from random arguments to m_82520_: x and z between -2 and 2, y
     * between 0 and 2; a count of zero or less spawns nothing.
     */
    public static void spawnCrowSwarm(Vec3 center, int count) {
        for (int i = 0; i < count; i++) {
            Vec3 offset = center.m_82520_((Math.random() - 0.5) * 4, Math.random() * 2, (Math.random() - 0.5) * 4);
            spawnCrow(offset);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in a START and an END phase; filtering to END advances each visual
        // once per tick rather than twice.
        if (event.phase == TickEvent.Phase.END) {
            activeCrows.removeIf(CrowVisual::tick);
            activeStakes.removeIf(ShacklingStakesVisual::tick);
        }
    }

    @SubscribeEvent
    public static void onRenderWorld(RenderLevelStageEvent event) {
        // This event fires for several stages each frame, so without this check the visuals would
        // be drawn more than once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffer = Minecraft.m_91087_().m_91269_().m_110104_();

        float partialTicks = event.getPartialTick();

        for (CrowVisual crow : activeCrows) {
            crow.render(poseStack, buffer, partialTicks);
        }
        
        for (ShacklingStakesVisual stake : activeStakes) {
        	stake.render(poseStack, buffer, partialTicks);
        }
    }
}
