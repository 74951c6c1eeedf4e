/*
 * Client-side handlers turn mouse clicks into taijutsu attack packets and double taps of the
 * movement keys into dashes. Each click handler reads the player's capability variables and stops
 * when taijutsu is off or the player is blocking, downed or stunned. It then applies a cooldown
 * from getTaijutsuCooldown, picks an animation name and sends a TaijutsuAttackPacket to the
 * server. onKeyPress records press times per key and calls triggerDash on a second press within
 * 250 ms; triggerDash sets the velocity, spends 5 stamina, syncs the variables and books the dash
 * in the static per-UUID maps. onPlayerTick counts those maps down each tick and refills dashes on
 * the ground.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCRasenganEffectPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.network.CSChangeCap;
import net.lannedor.ninshuorigins.common.network.ClientToServerSyncPacket;
import net.lannedor.ninshuorigins.common.network.TaijutsuAttackPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT)
public class DashHandler {
    private static final Minecraft mc = Minecraft.m_91087_();
    /**
     * Keyed by GLFW key code alone, not by player, and written on every press that gets past the
     * checks in onKeyPress, whether or not it led to a dash.
     */
    private static final Map<Integer, Long> lastPressTime = new HashMap<>(); // Last press time per key
    private static final long DOUBLE_TAP_THRESHOLD = 250; // Max milliseconds between 2 presses of the same key
    private static final Set<UUID> dashingPlayers = new HashSet<>(); // Players currently dashing
    /**
     * Dashes left per player UUID; set to MAX_DASHES on the first key press, lowered by one per
     * dash and refilled by onPlayerTick.
     */
    private static final Map<UUID, Integer> dashCounts = new HashMap<>();
    /**
     * Remaining cooldown ticks per UUID; besides a running cooldown it can hold the 0 entry that
     * onKeyPress adds, which onPlayerTick drops on the next tick.
     */
    private static final Map<UUID, Integer> dashCooldowns = new HashMap<>();
    /**
     * Ticks left in the current dash per UUID; while an entry exists, onPlayerTick does not refill
     * dashes.
     */
    private static final Map<UUID, Integer> dashTimers = new HashMap<>();
    private static final int MAX_DASHES = 2; // Max consecutive dash count
    private static final int DASH_COOLDOWN = 60; // Ticks (3 seconds) - cooldown after spending all dashes
    private static final int DASH_TICK_DURATION = 10; // Ticks (1/2 second) - how long a player counts as dashing
    private static final float CAMERA_TURN_ANGLE = 30.0f;   //Angle for side dashes

    /**
     * Gives true only when the stored value is Boolean.TRUE; a null player, missing variables, or
     * a missing or non-true value all give false.
     */
    private static boolean isGentleFist(Player player) {
        if (player == null) return false;
        final Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        return vars != null && Boolean.TRUE.equals(vars.getData("GentleFistActive", Boolean.class.getName()));
    }

    /**
     * Crouching always picks the uppercut; otherwise a coin flip from the player's random
     * generator picks one of two punch animations.
     */
    private static String getGentleFistPunchAnim(Player player, boolean crouch) {
        if (crouch) return "gentlefist_uppercut";
        return player.m_217043_().m_188499_() ? "gentlefist_punch1" : "gentlefist_punch2";
    }

    private static String getGentleFistKickAnim(Player player) {
        return "gentlefist_kick1";
    }

    /**
     * The result is compared with the current world time minus the stored last-use time. Each
     * Taijutsu point takes 0.05 off a base of 45 (right click) or 20 (left click), with a floor of
     * 3, and Gentle Fist then scales it by 0.85 or 0.45. Example: Taijutsu 100 on a left click
     * gives 20 - 5 = 15, and with Gentle Fist 15 * 0.45 = 6.75, returned as 7.
     */
    public static long getTaijutsuCooldown(Player player, boolean isRightClick) {
        final Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        final int taijutsu = (int) vars.getData("Taijutsu", Integer.class.getName());

        double base = isRightClick ? 45.0 : 20.0;
        double reduction = taijutsu * 0.05;
        double cooldown = Math.max(3.0, base - reduction);

        if (isGentleFist(player)) {
            cooldown *= isRightClick ? 0.85 : 0.45;
        }

        return Math.max(1, Math.round(cooldown));
    }

    /**
     * Right click on an entity: same gates and kick choice as onRightClick, but it skips non-local
     * players and cancels the event after sending the attack.
     */
    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        Player player = event.getEntity();
        if (!(player instanceof LocalPlayer)) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        boolean taijutsuActive = (boolean) vars.getData("TaijutsuActive", Boolean.class.getName());
        boolean down = (boolean) vars.getData("Downed", Boolean.class.getName());
        boolean blocking = (boolean) vars.getData("isBlocking", Boolean.class.getName());

        if (!taijutsuActive || blocking || down || CapabilityUtils.isStunned(player)) return;

        // LastTaijutsuUseR is read here but never written in this class, so the cooldown runs from
        // whatever value the variables hold.
        long last = (long) vars.getData("LastTaijutsuUseR", Long.class.getName());
        long now = player.m_9236_().m_46467_();

        if (now - last < getTaijutsuCooldown(player, true)) return;
        // Kicks need an empty main-hand stack.
        if (!player.m_21205_().m_41619_()) return;
        // The 10-tick item cooldown set on the next line works as a shared lock: both right-click
        // handlers check it, so a second right-click event within 10 ticks returns here.
        if (player.m_36335_().m_41519_(Items.f_41852_)) return;

        player.m_36335_().m_41524_(Items.f_41852_, 10);

        String selected;
        if (TaijutsuAttackPacket.isPerfectToadSage(player)) {
            selected = TaijutsuAttackPacket.getFrogKumiteRightAnim(player);
        } else if (isGentleFist(player)) {
            selected = getGentleFistKickAnim(player);
        } else {
            // Plain kicks pick one of three names with a new Random on each call.
            String[] kicks = {"kick_left", "kick_left1", "kick_right1"};
            selected = kicks[new Random().nextInt(kicks.length)];
        }
        NinshuOrigins.PACKET_HANDLER.sendToServer(new TaijutsuAttackPacket(true, false, selected));
        event.setCanceled(true); // cancel the regular entity interaction
    }

    /**
     * Right click on empty air; unlike onEntityInteractSpecific it has no local-player check and
     * does not cancel the event.
     */
    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickEmpty event) {
        Player player = event.getEntity();

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        boolean taijutsuActive = (boolean) vars.getData("TaijutsuActive", Boolean.class.getName());
        boolean down = (boolean) vars.getData("Downed", Boolean.class.getName());
        boolean blocking = (boolean) vars.getData("isBlocking", Boolean.class.getName());

        if (!taijutsuActive || blocking || down || CapabilityUtils.isStunned(player)) return;

        long last = (long) vars.getData("LastTaijutsuUseR", Long.class.getName());
        long now = player.m_9236_().m_46467_();

        if (now - last < getTaijutsuCooldown(player, true)) return;
        if (!player.m_21205_().m_41619_()) return;
        if (player.m_36335_().m_41519_(Items.f_41852_)) return;

        player.m_36335_().m_41524_(Items.f_41852_, 10);

        String selected;
        if (TaijutsuAttackPacket.isPerfectToadSage(player)) {
            selected = TaijutsuAttackPacket.getFrogKumiteRightAnim(player);
        } else if (isGentleFist(player)) {
            selected = getGentleFistKickAnim(player);
        } else {
            String[] kicks = {"kick_left", "kick_left1", "kick_right1"};
            selected = kicks[new Random().nextInt(kicks.length)];
        }
        NinshuOrigins.PACKET_HANDLER.sendToServer(new TaijutsuAttackPacket(true, false, selected));
    }

    /**
     * Whenever taijutsu is active, the vanilla attack and hand swing are cancelled, even if the
     * punch is then refused because the player is downed, blocking or stunned.
     */
    @SubscribeEvent
    public static void onLeftClickInput(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack()) return;

        LocalPlayer player = Minecraft.m_91087_().f_91074_;

        if (player == null) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        boolean taijutsu = (boolean) vars.getData("TaijutsuActive", Boolean.class.getName());

        if (taijutsu) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }

        boolean down = (boolean) vars.getData("Downed", Boolean.class.getName());
        boolean blocking = (boolean) vars.getData("isBlocking", Boolean.class.getName());

        if (!taijutsu || blocking || down || CapabilityUtils.isStunned(player)) return;

        event.setCanceled(true);

        long now = player.m_9236_().m_46467_();
        // Left clicks use their own LastTaijutsuUseL value and the shorter left-click cooldown, so
        // punches and kicks cool down independently.
        long last = (long) vars.getData("LastTaijutsuUseL", Long.class.getName());

        if (now - last < getTaijutsuCooldown(player, false)) return;

        // An active Rasengan on this entity overrides every style: the animation is fixed to
        // punch_right1 and the uppercut flag is cleared even while crouching.
        boolean rasenganActive = SCRasenganEffectPacket.shouldRenderRasengan(player.m_19879_());
        // Crouching turns the attack into an uppercut in every style except the Rasengan case.
        boolean uppercut = player.m_6047_();
        String anim;
        if (rasenganActive) {
            anim = "punch_right1";
            uppercut = false;
        } else if (TaijutsuAttackPacket.isPerfectToadSage(player)) {
            anim = TaijutsuAttackPacket.getFrogKumiteLeftAnim(player, uppercut);
        } else if (isGentleFist(player)) {
            anim = getGentleFistPunchAnim(player, uppercut);
        } else {
            String[] punches = {"punch_left1", "punch_left2", "punch_right1", "punch_right2"};
            // Default style: crouching sends uppercut; otherwise one of four punch names is chosen
            // by the player's random generator.
            anim = uppercut ? "uppercut" : punches[player.m_217043_().m_188503_(punches.length)];
        }

        NinshuOrigins.PACKET_HANDLER.sendToServer(new TaijutsuAttackPacket(false, uppercut, anim));
    }

    /**
     * Runs for every key event while a player exists and no screen is open, but only the four
     * movement keys can end in a dash, since triggerDash ignores other key codes.
     */
    @SubscribeEvent
    public static void onKeyPress(InputEvent.Key event) {
        if (mc.f_91074_ == null || mc.f_91080_ != null) return; //Check for gui/chat
        int key = event.getKey();
        long currentTime = System.currentTimeMillis();
        LocalPlayer player = mc.f_91074_;
        UUID playerUUID = player.m_20148_();

        // Count of available dashes
        dashCounts.putIfAbsent(playerUUID, MAX_DASHES);
        // Putting a 0 entry here makes sure the cooldown lookup below finds a value before any
        // dash has happened.
        dashCooldowns.putIfAbsent(playerUUID, 0);

        Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);

        Boolean chargingNature = (Boolean) playerVariables.getData("Charge_NatureChakra", Boolean.class.getName());
        Boolean chargingChakra = (Boolean) playerVariables.getData("Charge_Chakra", Boolean.class.getName());
        Boolean downed = (Boolean) playerVariables.getData("Downed", Boolean.class.getName());
        String type = (String) playerVariables.getData("GenjutsuType", String.class.getName());

        // Three genjutsu types block dashing; any other value, or null, lets the press through.
        if ("shackling".equals(type)) return;
        if ("coercion".equals(type)) return;
        if ("crows".equals(type)) return;
        // The player's abilities flag checked here also blocks dashing, as do being downed or
        // charging either kind of chakra.
        if (player.m_150110_().f_35935_) return;
        if (downed || chargingNature || chargingChakra) return;
        // A press is refused only when no dashes are left and a cooldown is still running; a count
        // of 0 with no cooldown left passes this check.
        if (dashCounts.get(playerUUID) <= 0 && dashCooldowns.get(playerUUID) > 0) {
            return; // You can't dash anymore
        }

        //Double tap checking
        if (event.getAction() == GLFW.GLFW_PRESS) {
            // Both presses must be GLFW_PRESS actions of the same key code, so releases and
            // repeats are ignored. Example: W pressed at 1000 ms and again at 1200 ms gives 200 <=
            // 250 and a forward dash; a second press at 1300 ms would not.
            if (lastPressTime.containsKey(key)) {
                long lastTime = lastPressTime.get(key);
                if (currentTime - lastTime <= DOUBLE_TAP_THRESHOLD) {
                    triggerDash(player, key);
                }
            }
            // Stored after the check on every press, so a third quick tap is measured from the
            // second and can dash again.
            lastPressTime.put(key, currentTime);
        }
    }

    /**
     * All four branches spend 5 stamina locally and on the server, set the dash velocity, add
     * quest progress, sync the variables and do the same dash bookkeeping; a key that matches no
     * movement mapping costs nothing.
     */
    private static void triggerDash(LocalPlayer player, int key) {
        UUID playerUUID = player.m_20148_();
        Vec3 dashVelocity = Vec3.f_82478_; // Initialize dash velocity

        Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
        int stamina = (int) playerVariables.getData("Stamina", Integer.class.getName());
        boolean blocking = (boolean) playerVariables.getData("isBlocking", Boolean.class.getName());

        // Stamina and blocking are checked only here, after the double tap has already been
        // recognised.
        if (stamina < 5 || blocking) return;
        //Pick the dash direction from the pressed key and apply the velocity
        if (key == mc.f_91066_.f_92085_.getKey().m_84873_()) {
            // Forward key: the look vector scaled by 1.5; this is the only branch that passes true
            // to CSChangeCap.
            dashVelocity = player.m_20154_().m_82490_(1.5);
            playAnimation(player, "dashforward");
            playerVariables.setData("Stamina", Integer.class.getName(), stamina - 5);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSChangeCap(stamina - 5, "Stamina", true));
            player.m_20256_(dashVelocity); // Apply the velocity
            QuestUtil.addProgress(player, "dash_training", 1);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new ClientToServerSyncPacket(playerVariables));
            dashingPlayers.add(playerUUID);
            dashTimers.put(playerUUID, DASH_TICK_DURATION);
            // With MAX_DASHES at 2, the first dash leaves 1 and the second leaves 0, which starts
            // the 60-tick cooldown below.
            dashCounts.put(playerUUID, dashCounts.get(playerUUID) - 1);
            if (dashCounts.get(playerUUID) <= 0) {
                dashCooldowns.put(playerUUID, DASH_COOLDOWN);
            }
        } else if (key == mc.f_91066_.f_92087_.getKey().m_84873_()) {
            // Back key: the same look vector scaled by -1.5.
            dashVelocity = player.m_20154_().m_82490_(-1.5);
            playAnimation(player, "dashbackward");
            playerVariables.setData("Stamina", Integer.class.getName(), stamina - 5);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSChangeCap(stamina - 5, "Stamina", false));
            player.m_20256_(dashVelocity); // Apply velocity
            QuestUtil.addProgress(player, "dash_training", 1);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new ClientToServerSyncPacket(playerVariables));
            dashingPlayers.add(playerUUID);
            dashTimers.put(playerUUID, DASH_TICK_DURATION);
            dashCounts.put(playerUUID, dashCounts.get(playerUUID) - 1);
            if (dashCounts.get(playerUUID) <= 0) {
                dashCooldowns.put(playerUUID, DASH_COOLDOWN);
            }
        } else if (key == mc.f_91066_.f_92086_.getKey().m_84873_()) {
            // Side dashes take the cross product of the look vector with the up axis, which points
            // sideways and level. Its length is the cosine of the pitch, so side dashes get weaker
            // when looking steeply up or down. Left negates it and turns the yaw by +30.
            dashVelocity = player.m_20154_().m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82490_(-1.5); // Reverse effect
            playAnimation(player, "dash_left2");
            rotateCamera(player, CAMERA_TURN_ANGLE);
            playerVariables.setData("Stamina", Integer.class.getName(), stamina - 5);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSChangeCap(stamina - 5, "Stamina", false));
            player.m_20256_(dashVelocity); // Apply velocity
            QuestUtil.addProgress(player, "dash_training", 1);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new ClientToServerSyncPacket(playerVariables));
            dashingPlayers.add(playerUUID);
            dashTimers.put(playerUUID, DASH_TICK_DURATION);
            dashCounts.put(playerUUID, dashCounts.get(playerUUID) - 1);
            if (dashCounts.get(playerUUID) <= 0) {
                dashCooldowns.put(playerUUID, DASH_COOLDOWN);
            }
        } else if (key == mc.f_91066_.f_92088_.getKey().m_84873_()) {
            // Right key: the same sideways vector without the minus sign, with the yaw turned by
            // -30.
            dashVelocity = player.m_20154_().m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82490_(1.5);
            playAnimation(player, "dash_right2");
            rotateCamera(player, -CAMERA_TURN_ANGLE);
            playerVariables.setData("Stamina", Integer.class.getName(), stamina - 5);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSChangeCap(stamina - 5, "Stamina", false));
            player.m_20256_(dashVelocity); // Apply velocity
            QuestUtil.addProgress(player, "dash_training", 1);
            NinshuOrigins.PACKET_HANDLER.sendToServer(new ClientToServerSyncPacket(playerVariables));
            dashingPlayers.add(playerUUID);
            dashTimers.put(playerUUID, DASH_TICK_DURATION);
            dashCounts.put(playerUUID, dashCounts.get(playerUUID) - 1);
            if (dashCounts.get(playerUUID) <= 0) {
                dashCooldowns.put(playerUUID, DASH_COOLDOWN);
            }
        }
    }

    /**
     * Runs once per tick, in the END phase, for the local player only, so the three maps count
     * game ticks while the key press times use wall-clock milliseconds.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        if (event.player instanceof LocalPlayer player) {
            UUID playerUUID = player.m_20148_();
            boolean isOnGround = player.m_20096_();

            //Removes player from the dashing set once the tick duration has expired
            if (dashTimers.containsKey(playerUUID)) {
                // DASH_TICK_DURATION of 10 keeps a player in dashingPlayers for 10 ticks: the
                // entry goes 9, 8, ... 1, and is removed when the decrement reaches 0.
                int timeLeft = dashTimers.get(playerUUID) - 1;
                if (timeLeft <= 0) {
                    dashingPlayers.remove(playerUUID);
                    dashTimers.remove(playerUUID);
                } else {
                    dashTimers.put(playerUUID, timeLeft);
                }
            }

            //Manages dash cooldowns
            if (dashCooldowns.containsKey(playerUUID)) {
                // The 60-tick cooldown counts down the same way; the 0 entry from onKeyPress goes
                // to -1 here and is removed.
                int cooldownLeft = dashCooldowns.get(playerUUID) - 1;
                dashCooldowns.put(playerUUID, cooldownLeft);

                if (cooldownLeft <= 0) {
                    dashCooldowns.remove(playerUUID);
                }
            }

            //Refill dashes when on the ground with no dash or cooldown running
            if (isOnGround && !dashTimers.containsKey(playerUUID) && !dashCooldowns.containsKey(playerUUID)) {
                // Refill happens only while grounded, so dashes spent in the air are not restored
                // until landing, and a running cooldown delays it further.
                dashCounts.put(playerUUID, MAX_DASHES);
            }
        }
    }
    //Animation start
    private static void playAnimation(LocalPlayer player, String animName) {
        // Each call wraps the player in a new PlayerAnimator, and the animation is looked up in
        // the registry under the ninshuorigins namespace with the same name.
        PlayerAnimator animator = new PlayerAnimator(player);
        animator.setCurrentAnim(animName,
                new KeyframeAnimationPlayer(PlayerAnimationRegistry.getAnimation(new ResourceLocation("ninshuorigins", animName))));
    }
    //Camera rotation
    private static void rotateCamera(LocalPlayer player, float angle) {
        // Adds the angle to the yaw, then copies the new yaw into the rotation set on the next
        // line so the two match.
        player.m_146922_(player.m_146908_() + angle); // Rotate on Y-axis
        player.m_5616_(player.m_146908_()); // Update body rotation
    }

    // animation control
    public static boolean isDashing(LocalPlayer player) {
        // True for the 10 ticks after each dash, until onPlayerTick removes the UUID.
        return dashingPlayers.contains(player.m_20148_());
    }
}
