/*
 * Runs on each interaction key event and checks, in this order, that no screen is open, that the
 * TaijutsuActive flag is exactly TRUE and that the main-hand item is a kenjutsu weapon. Only then
 * does the attack key send a light attack and the use key a heavy one.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.network.CSKenjutsuAttack;
import net.lannedor.ninshuorigins.common.utils.KenjutsuUtils;

/**
 * Replaces attack and use inputs with kenjutsu attacks sent to the server when the player
 * is holding a kenjutsu weapon and in fighting mode.
 *
 * Holding shift causes crouch variants instead of regular light/heavy attacks.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT)
public final class ClientKenjutsuInput {
    private ClientKenjutsuInput() {}

    @SubscribeEvent
    public static void onAttackInput(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        if (mc.f_91080_ != null) return;

        // A missing capability counts as not being in fighting mode, and so does a flag that is
        // absent or not exactly TRUE.
        boolean fightingMode = player
            .getCapability(Player_Capability.PLAYER_VARIABLES, null)
            .map(cap -> java.lang.Boolean.TRUE.equals(
                cap.getData("TaijutsuActive", java.lang.Boolean.class.getName())
            ))
            .orElse(false);
        if (!fightingMode) return;

        if (!KenjutsuUtils.isKenjutsuWeapon(player.m_21205_())) return;

        boolean crouching = player.m_6144_();

        // Cancelling the event stops the vanilla attack or use, and turning off the swing stops
        // the hand animation, so the server request is the only effect. Any other interaction key,
        // such as pick block, passes through both branches untouched.
        if (event.isAttack()) {
            event.setCanceled(true);
            event.setSwingHand(false);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSKenjutsuAttack(
                crouching ? KenjutsuUtils.AttackType.CROUCH_LIGHT : KenjutsuUtils.AttackType.LIGHT
            ));

        } else if (event.isUseItem()) {
            event.setCanceled(true);
            event.setSwingHand(false);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSKenjutsuAttack(
                crouching ? KenjutsuUtils.AttackType.CROUCH_HEAVY : KenjutsuUtils.AttackType.HEAVY
            ));
        }
    }
}
