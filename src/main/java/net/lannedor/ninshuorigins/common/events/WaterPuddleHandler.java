/*
 * Runs the puddle ability's per-player states and blocks what a player can do while in them. Each
 * END tick, onPlayerTick reads the flags WaterReplacement keeps on the player and handles at most
 * one state, in priority order: held, entering, puddled, exiting. The other handlers read the same
 * flags to cancel damage, attacks, interactions, mob targeting, rendering and the normal hitbox.
 * ClientOnly sends a jump packet when the key goes down while puddled. Transitions such as
 * enterPuddleNow, beginExitPuddle and finishExitPuddle are called only where f_46443_ is false.
 */
package net.lannedor.ninshuorigins.common.events;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.entity.geo.misc.TaisaTransformation;
import net.lannedor.ninshuorigins.common.item.release.nature.WaterReleaseItem.WaterReplacement;
import net.lannedor.ninshuorigins.common.network.CSWaterPuddleJumpPacket;

@Mod.EventBusSubscriber(modid = "ninshuorigins")
public class WaterPuddleHandler {

    /**
     * Last tick's jump-key state, kept by ClientOnly.clientTick so a packet goes out only on the
     * tick the key goes from up to down.
     */
    private static boolean lastJumpDown = false;

    // ═════════════════════════════════════════════════════════════════════════
    // PLAYER TICK — server side state machine
    // ═════════════════════════════════════════════════════════════════════════
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each state advances once per tick, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        Level level   = player.m_9236_();

        // All five values are read once here; the branches act on this snapshot even if a call
        // inside them changes the stored flags.
        boolean entering = WaterReplacement.isEnteringPuddle(player);
        boolean puddled  = WaterReplacement.isPuddled(player);
        boolean exiting  = WaterReplacement.isExitingPuddle(player);
        boolean held     = WaterReplacement.isHeld(player);
        int     timer    = WaterReplacement.getTimer(player);

        // ── HELD SLAVE STATE ──────────────────────────────────────────────────
        if (held) {
            if (!level.f_46443_) {
                String carrierUUID = WaterReplacement.getCarrierUUID(player);
                Player carrier     = null;

                // Resolve carrier by UUID
                if (!carrierUUID.isEmpty() && level instanceof ServerLevel sl) {
                    // A malformed string makes UUID.fromString throw; the catch leaves carrier
                    // null, so the hold is released instead of the tick failing.
                    try {
                        UUID uuid = UUID.fromString(carrierUUID);
                        carrier = sl.m_46003_(uuid);
                    } catch (Exception ignored) {}
                }

                // The hold lasts only while the carrier is found, passes m_6084_ and is itself
                // puddled; otherwise clearHeld runs on this tick.
                if (carrier != null && carrier.m_6084_() && WaterReplacement.isPuddled(carrier)) {
                    // Sit at carrier's exact position, completely frozen
                    player.m_6021_(carrier.m_20185_(), carrier.m_20186_(), carrier.m_20189_());
                    player.m_6842_(true);
                    player.m_20331_(true);
                    player.f_19794_ = true;
                    player.m_20334_(0, 0, 0);
                    player.f_19789_ = 0;
                } else {
                    // Carrier gone or exited puddle — release slave
                    WaterReplacement.clearHeld(player);
                }
            }
            return;
        }

        // ── ENTERING ──────────────────────────────────────────────────────────
        if (entering) {
            if (!level.f_46443_) {
                // While entering, the three flags that the puddled branch sets to true are forced
                // back to false.
                player.m_6842_(false);
                player.m_20331_(false);
                player.f_19794_ = false;
            }

            // The countdown runs whatever f_46443_ is, but enterPuddleNow fires only where it is
            // false. A timer of 3 goes 2, 1, 0 and switches on the third tick; a timer already at
            // 0 or below switches on the first.
            timer--;
            WaterReplacement.setTimer(player, timer);

            if (timer <= 0 && !level.f_46443_) {
                WaterReplacement.enterPuddleNow(player);
            }
            return;
        }

        // ── PUDDLED ───────────────────────────────────────────────────────────
        if (puddled && !exiting) {
            if (!level.f_46443_) {
                // These flags, zero motion and f_19789_ are reapplied on every puddled tick, not
                // just on entry.
                player.m_6842_(true);
                player.m_20331_(true);
                player.f_19794_ = true;
                player.m_20095_();
                player.f_19789_ = 0;
                player.m_20334_(0, 0, 0);

                // Stop all nearby mobs targeting this player
                level.m_45976_(Mob.class, player.m_20191_().m_82400_(16.0))
                        .forEach(mob -> { if (mob.m_5448_() == player) mob.m_6710_(null); });

                // Glue any players who stepped into our column
                WaterReplacement.tickHeldPlayers(player);

                // Drain chakra every 10 ticks
                if (player.f_19797_ % 10 == 0) {
                    // Payment is tried only when f_19797_ is a multiple of 10; a false return
                    // hands over to beginExitPuddle.
                    boolean paid = WaterReplacement.drainPuddleChakra(player);
                    if (!paid) {
                        WaterReplacement.beginExitPuddle(player);
                    }
                }
            }
            return;
        }

        // ── EXITING ───────────────────────────────────────────────────────────
        if (puddled && exiting) {
            // The flags are cleared as on entering, but tickHeldPlayers keeps running until the
            // exit completes.
            if (!level.f_46443_) {
                player.m_6842_(false);
                player.m_20331_(false);
                player.f_19794_ = false;
                player.f_19789_ = 0;

                // Keep only vertical motion
                var motion = player.m_20184_();
                player.m_20334_(0, motion.f_82480_, 0);

                // Continue gluing any players who stepped in
                WaterReplacement.tickHeldPlayers(player);
            }

            // Same countdown rule as entering, with finishExitPuddle called once the timer reaches
            // 0 or below.
            timer--;
            WaterReplacement.setTimer(player, timer);

            if (timer <= 0 && !level.f_46443_) {
                WaterReplacement.finishExitPuddle(player);
            }
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // ACTION LOCKS
    // ═════════════════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Damage is cancelled only while fully puddled or held; from the start of the exit phase
        // the player can be hit again.
        if (event.getEntity() instanceof Player player) {
            if ((WaterReplacement.isPuddled(player) && !WaterReplacement.isExitingPuddle(player)) || WaterReplacement.isHeld(player)) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * This handler and the three interaction handlers below check isPuddled without excluding the
     * exit phase, so they stay blocked until the puddled flag itself clears.
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (WaterReplacement.isPuddled(player) || WaterReplacement.isHeld(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (WaterReplacement.isPuddled(event.getEntity()) || WaterReplacement.isHeld(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (WaterReplacement.isPuddled(event.getEntity()) || WaterReplacement.isHeld(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (WaterReplacement.isPuddled(event.getEntity()) || WaterReplacement.isHeld(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // AI TARGETING LOCK
    // ═════════════════════════════════════════════════════════════════════════
    @SubscribeEvent
    public static void onTargetChange(LivingChangeTargetEvent event) {
        if (!(event.getNewTarget() instanceof Player player)) return;
        if ((WaterReplacement.isPuddled(player) && !WaterReplacement.isExitingPuddle(player)) || WaterReplacement.isHeld(player)) {
            // Besides cancelling, the mob gets the same m_6710_(null) call that the puddled branch
            // uses to stop nearby mobs targeting the player.
            event.setCanceled(true);
            if (event.getEntity() instanceof Mob mob) mob.m_6710_(null);
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // HITBOX SIZE
    // ═════════════════════════════════════════════════════════════════════════
    @SubscribeEvent
    public static void onPlayerSize(EntityEvent.Size event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Flatten the hitbox while puddled or held
        if ((WaterReplacement.isPuddled(player) && !WaterReplacement.isExitingPuddle(player)) || WaterReplacement.isHeld(player)) {
            // The 0.9 by 0.1 size applies only under this condition; during the exit phase the
            // event is left alone.
            event.setNewSize(EntityDimensions.m_20395_(0.9F, 0.1F), true);
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // CLIENT ONLY
    // ═════════════════════════════════════════════════════════════════════════
    @Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT)
    public static class ClientOnly {

        @SubscribeEvent
        public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
            Player player = event.getEntity();
            // This check and the puddle check below cancel independently, so either one hides the
            // player.
            if (player.m_20202_() instanceof TaisaTransformation) event.setCanceled(true);
            // Cancel render for both puddled and held players
            if ((WaterReplacement.isPuddled(player) && !WaterReplacement.isExitingPuddle(player)) || WaterReplacement.isHeld(player)) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void clientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;

            Minecraft mc = Minecraft.m_91087_();
            // Nothing runs while f_91074_ is null, which also leaves lastJumpDown unchanged.
            if (mc.f_91074_ == null) return;

            boolean jumpDown = mc.f_91066_.f_92089_.m_90857_();

            // One packet per press: holding jump for five puddled ticks sends one packet, and a
            // key already held when the puddle starts sends nothing until it is released and
            // pressed again.
            if (WaterReplacement.isPuddled(mc.f_91074_) && !WaterReplacement.isExitingPuddle(mc.f_91074_) && jumpDown && !lastJumpDown) {
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSWaterPuddleJumpPacket());
            }

            // Updated every tick, whatever the puddle state, so the edge is always measured
            // against the previous tick.
            lastJumpDown = jumpDown;
        }
    }
}
