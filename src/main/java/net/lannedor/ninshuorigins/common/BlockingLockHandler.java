/*
 * Locks a player's interactions, and sometimes their movement, while any of three states holds: a
 * true "isBlocking" value in the player's capability data, an active eye grapple, or Akado
 * paralysis. On the server side, the Forge interaction events are cancelled and break speed is set
 * to zero. An end-of-tick pass then stops sprinting, and under paralysis it also zeroes motion.
 * The nested client class applies matching resets to the local player's movement input and
 * swallows attack/use presses and mouse scrolling. The server and client checks differ only in how
 * grappling is detected: EyeGrappleSystem per player versus ClientGrappleInput's own flag.
 */
package net.lannedor.ninshuorigins.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.client.entity.player.ClientGrappleInput;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EyeGrappleSystem;
import net.lannedor.ninshuorigins.common.item.release.clan.AkadoReleaseItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BlockingLockHandler {

    private BlockingLockHandler() {}

    /**
     * This and the five interaction handlers after it all cancel their event when
     * shouldLockInteractionsServer holds, so the attack, click or entity interaction never takes
     * effect.
     */
    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        if (shouldLockInteractionsServer(event.getEntity()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (shouldLockInteractionsServer(event.getEntity()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (shouldLockInteractionsServer(event.getEntity()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (shouldLockInteractionsServer(event.getEntity()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (shouldLockInteractionsServer(event.getEntity()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (shouldLockInteractionsServer(event.getEntity()))
            event.setCanceled(true);
    }

    /**
     * BreakSpeed is not cancelled here; forcing the new speed to 0 instead keeps mining progress
     * from advancing while locked.
     */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (shouldLockInteractionsServer(event.getEntity()))
            event.setNewSpeed(0.0f);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is used, so these resets land after the rest of the player's tick has
        // run.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;

        // Client-side copies of the player are skipped here; the local player's input is handled
        // by ClientHooks.
        if (player.m_9236_().m_5776_()) {
            return;
        }

        // All three states are read up front and handled independently, so a player who is both
        // blocking and paralyzed gets every matching reset.
        boolean blocking = isBlockingCap(player);
        boolean grappling = EyeGrappleSystem.isInGrapple(player);
        boolean paralyzed = isAkadoParalyzed(player);

        if (blocking) {
            player.m_6858_(false);
        }

        if (grappling) {
            // Setting f_19864_ as well marks the player's motion to be sent to the client, so the
            // client's position follows the server during the grapple.
            player.m_6858_(false);
            player.f_19864_ = true;
        }

        if (paralyzed) {
            freezeParalyzedPlayer(player);
        }
    }

    /**
     * Zeroes velocity and the three movement fields, stops sprinting, and clears fall distance on
     * every call, so fall damage cannot build up while the player is held in place.
     */
    private static void freezeParalyzedPlayer(Player player) {
        player.m_20256_(Vec3.f_82478_);

        player.f_20900_ = 0.0F;
        player.f_20901_ = 0.0F;
        player.f_20902_ = 0.0F;

        player.m_6858_(false);
        player.f_19789_ = 0.0F;
        // Both flags are set so the zeroed motion is pushed to the client instead of being kept
        // only on the server.
        player.f_19812_ = true;
        player.f_19864_ = true;
    }

    @Mod.EventBusSubscriber(
            modid = "ninshuorigins",
            bus = Mod.EventBusSubscriber.Bus.FORGE,
            value = Dist.CLIENT
    )
    public static final class ClientHooks {

        private ClientHooks() {}

        @SubscribeEvent
        public static void onInputUpdate(MovementInputUpdateEvent event) {
            // Only the local player's own input is touched; any other entity firing this event is
            // ignored.
            if (!(event.getEntity() instanceof LocalPlayer player)) {
                return;
            }

            Input input = event.getInput();

            // Paralysis wins and returns early, so the blocking and grapple branches run only when
            // not paralyzed; the input impulses, jump and sneak flags are cleared, and the
            // player's own fields and velocity are zeroed as on the server so the client does not
            // predict motion the server will undo.
            if (isAkadoParalyzed(player)) {
                input.f_108566_ = 0.0F;
                input.f_108567_ = 0.0F;
                input.f_108572_ = false;
                input.f_108573_ = false;

                player.f_20900_ = 0.0F;
                player.f_20901_ = 0.0F;
                player.f_20902_ = 0.0F;
                player.m_20256_(Vec3.f_82478_);
                player.m_6858_(false);
                player.f_19789_ = 0.0F;
                return;
            }

            if (isBlockingCap(player)) {
                player.m_6858_(false);
            }

            // Unlike paralysis, this branch clears input but leaves velocity alone, so motion
            // already applied to the player still carries them.
            if (ClientGrappleInput.isActive()) {
                input.f_108566_ = 0.0F;
                input.f_108567_ = 0.0F;
                input.f_108572_ = false;
                input.f_108573_ = false;

                player.f_20900_ = 0.0F;
                player.f_20901_ = 0.0F;
                player.f_20902_ = 0.0F;
                player.m_6858_(false);
            }
        }

        @SubscribeEvent
        public static void onClick(InputEvent.InteractionKeyMappingTriggered event) {
            Minecraft mc = Minecraft.m_91087_();
            LocalPlayer player = mc.f_91074_;

            if (player == null)
                return;

            // With any screen open the click passes through, so GUI interaction keeps working
            // while locked.
            if (mc.f_91080_ != null) {
                return;
            }

            if (!shouldLockInteractionsClient(player))
                return;

            // Only the attack and use mappings are cancelled, so pick-item still works;
            // setSwingHand(false) also suppresses the arm swing.
            if (event.getKeyMapping() == mc.f_91066_.f_92096_ || event.getKeyMapping() == mc.f_91066_.f_92095_) {
                event.setSwingHand(false);
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onScroll(InputEvent.MouseScrollingEvent event) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;

            if (player == null)
                return;

            // Unlike onClick, this does not check for an open screen, so scrolling is cancelled
            // whenever the lock holds.
            if (shouldLockInteractionsClient(player))
                event.setCanceled(true);
        }
    }

    /**
     * The two lock checks differ only in the grapple test: the server asks EyeGrappleSystem about
     * the given player, while the client uses ClientGrappleInput's flag regardless of the player
     * passed.
     */
    private static boolean shouldLockInteractionsServer(Player player) {
        return isBlockingCap(player) || EyeGrappleSystem.isInGrapple(player) || isAkadoParalyzed(player);
    }

    private static boolean shouldLockInteractionsClient(Player player) {
        return isBlockingCap(player) || ClientGrappleInput.isActive() || isAkadoParalyzed(player);
    }

    /**
     * A null player, missing capability data, or a stored value that is not a Boolean all count as
     * not blocking.
     */
    private static boolean isBlockingCap(Player player) {
        if (player == null) return false;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return false;

        Object value = vars.getData("isBlocking", Boolean.class.getName());
        return value instanceof Boolean blocking && blocking;
    }

    private static boolean isAkadoParalyzed(Player player) {
        return AkadoReleaseItem.ParalyzingChakraField.isParalyzed(player);
    }
}
