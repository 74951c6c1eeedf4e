/*
 * Two Forge render listeners bracket each player render. The pre listener changes the pose stack
 * only when PlayerAnimator asks for the Inuzuka lift, and it records the player's m_19879_ id. The
 * post listener reverses the change only for ids it finds recorded.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Lifts the whole rendered player model by 0.25 blocks while the player should be lifted for the
 * Inuzuka form; the pushed pose is popped again in the post-render event.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InuzukaPlayerRenderHandler {
    private static final Set<Integer> LIFTED_PLAYERS = new HashSet<>();

    private InuzukaPlayerRenderHandler() {
    }

    /**
     * LOWEST runs this after the other pre listeners, and HIGHEST makes the post listener run
     * before theirs, so this change nests inside theirs.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        AbstractClientPlayer renderedPlayer = (AbstractClientPlayer) event.getEntity();
        if (!PlayerAnimator.shouldLiftInuzukaModel(renderedPlayer)) {
            return;
        }

        event.getPoseStack().m_85836_();
        event.getPoseStack().m_85837_(0.0D, 0.25D, 0.0D);
        LIFTED_PLAYERS.add(renderedPlayer.m_19879_());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        int entityId = event.getEntity().m_19879_();
        // remove returns false for players that were never lifted, so their pose stack is left
        // untouched.
        if (!LIFTED_PLAYERS.remove(entityId)) {
            return;
        }

        event.getPoseStack().m_85849_();
    }
}
