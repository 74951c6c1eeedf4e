/*
 * Client-only Forge listeners for rendering, input and ticks, plus a mod-bus listener that hands
 * key mapping registration to KeyBinding. During rendering, transformed entities are scaled by
 * 1.7, and a player field is zeroed while DodgeVisualHandler reports a dodge. On each client tick
 * the code tries to start a chakra charge effect on every NinjaEntity and updates the wheel hover
 * while the wheel's animProgress is above zero. It then forwards the tick to KeyBinding and counts
 * down the dodge timers.
 */
package net.lannedor.ninshuorigins.client;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.client.fx.ChakraChargeEffect;
import net.lannedor.ninshuorigins.client.gui.overlays.WheelState;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class ClientEventHandler {

    @Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT)
    public static class ClientEvents {

        private static boolean warmedUp = false;

        // cooldown tracker for chakra charge sounds
        private static int chakraChargeSoundCooldown = 0;

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            KeyBinding.onKeyInput(event);
        }

        @SubscribeEvent
        public static void onRenderLivingPre(RenderLivingEvent.Pre<LivingEntity, ?> event) {
            LivingEntity entity = event.getEntity();

            boolean isTransformed = false;

            if (entity instanceof net.minecraft.world.entity.player.Player player) {
                Player_Capability.PlayerVariables vars =
                        CapabilityUtils.getPlayerVariables(player);

                // A missing capability or a non-Boolean value leaves isTransformed false.
                Object val = vars == null ? null : vars.getData("KetsuryuganTransformed", Boolean.class.getName());
                if (val instanceof Boolean bool) {
                    isTransformed = bool;
                }
            } else {
                // Non-player entities read the flag from their persistent data instead of the
                // capability.
                isTransformed = entity.getPersistentData().m_128471_("KetsuryuganTransformed");
            }

            if (isTransformed) {
                // The scale goes onto the pose stack before the entity is drawn, which enlarges
                // its model 1.7 times on every axis.
                event.getPoseStack().m_85841_(1.7f, 1.7f, 1.7f);
            }
        }

        @SubscribeEvent
        public static void onRenderLiving(RenderLivingEvent.Pre<?, ?> event) {
            if (!(event.getEntity() instanceof Player player)) return;

            if (DodgeVisualHandler.isDodging(player)) {
                player.f_20916_ = 0; // suppress the hurt flash while dodging
            }
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {

            Minecraft mc = Minecraft.m_91087_();

            // --- Chakra charge FX ---
            if (mc.f_91073_ != null && event.phase == TickEvent.Phase.END) {
                // The attempt repeats for each NinjaEntity on every END tick while a level is
                // loaded.
                for (Entity ent : mc.f_91073_.m_104735_()) {
                    if (ent instanceof NinjaEntity) {
                        ChakraChargeEffect.tryStart(
                                mc.f_91073_,
                                ent,
                                new ResourceLocation("photon:charge_chakra")
                        );
                    }
                }
            }

            // --- Wheel hover logic (only while wheel open) ---
            if (WheelState.animProgress > 0 && mc.f_91080_ == null) {
                WheelState.updateHoverFromLook();
            }

            // Unlike the FX and dodge blocks, this call has no phase check, so KeyBinding sees
            // both START and END.
            KeyBinding.onTickEvent(event);

            // count down dodge timers
            if (event.phase == TickEvent.Phase.END) {
                // Because this runs only at END, each dodge timer drops by one per client tick.
                DodgeVisualHandler.tick();
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ClientModBusEvents {
        @SubscribeEvent
        public static void onKeyRegister(net.minecraftforge.client.event.RegisterKeyMappingsEvent event) {
            // Key mappings are registered on the mod bus, so this listener sits in its own
            // subscriber class, apart from the Forge-bus events.
            KeyBinding.onKeyRegister(event);
        }
    }
}
