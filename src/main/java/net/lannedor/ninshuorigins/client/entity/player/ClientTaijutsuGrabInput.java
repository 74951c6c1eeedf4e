/*
 * Intercepts attack and use presses on the client and replaces them with taijutsu packets sent to
 * the server. The input event cancels the default action, and the end-of-tick handler reads both
 * key states itself. It finds fresh presses by comparing each key with the previous tick, and
 * holds each press for a short window so that attack and use pressed close together become one
 * grab instead of a punch and a kick. A press left alone past the window becomes a punch or a
 * kick, each gated by capability data and a per-side cooldown. While mounted on one of three
 * ridable types, presses skip the window and send a fixed attack at once; all input state lives in
 * static fields shared by both handlers.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.block.taijutsuspeedtraining.TaijutsuSpeedTrainingHandler;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.entity.geo.misc.TaisaTransformation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SummonableEntity;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooEntity;
import net.lannedor.ninshuorigins.common.network.CSTaijutsuGrabPacket;
import net.lannedor.ninshuorigins.common.network.TaijutsuAttackPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Client-only handler that turns attack and use presses into punches, kicks or a grab while
 * taijutsu is active outside speed training, and into fixed attacks while mounted on a ridable
 * summon.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientTaijutsuGrabInput {

    /**
     * Cached once when the class loads and read by every handler.
     */
    private static final Minecraft MINECRAFT = Minecraft.m_91087_();

    /**
     * Largest gap in ticks between the attack and use presses that still forms a grab chord; a
     * lone press waits one tick longer than this before firing, so attack pressed at tick 100
     * sends its punch at tick 103.
     */
    private static final int GRAB_CHORD_WINDOW_TICKS = 2;
    /**
     * Reach of the grab trace from the eye position; squared, it also becomes the distance limit
     * passed to the entity search.
     */
    private static final double GRAB_RANGE = 3.25D;

    /**
     * Tick of a press still waiting for its partner, or -1 when none is pending.
     */
    private static long pendingAttackTick = -1L;
    private static long pendingUseTick = -1L;
    /**
     * Key states from the previous handled tick, so a press counts only on the tick the key goes
     * down.
     */
    private static boolean attackWasDown = false;
    private static boolean useWasDown = false;
    /**
     * Set after a chord fires and kept until both keys are released, so holding or re-pressing
     * them starts no punch, kick or second grab.
     */
    private static boolean grabChordConsumed = false;

    private ClientTaijutsuGrabInput() {
    }

    /**
     * Runs first and also on canceled events, so the default attack and use actions and the swing
     * are suppressed whenever taijutsu is active or the player is mounted; nothing is sent from
     * here.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer player = MINECRAFT.f_91074_;

        if (player == null || MINECRAFT.f_91080_ != null) {
            return;
        }

        if (!isTaijutsuActive(player) && !isMountedRidable(player)) {
            return;
        }

        // Attack/use input is handled in the client tick instead
        if (event.isAttack() || event.isUseItem()) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each tick is processed once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        LocalPlayer player = MINECRAFT.f_91074_;

        // Clearing the previous key states here means a key still held when input resumes counts
        // as a fresh press on the next handled tick.
        if (player == null || MINECRAFT.f_91080_ != null) {
            resetInputState();
            return;
        }

        boolean riding = isMountedRidable(player);

        // Speed training turns TaijutsuActive on, but its clicks are struck by
        // TaijutsuSpeedTrainingClientEvents as they come, so none is sent a second time here.
        if (!isTaijutsuActive(player) && !riding
                || TaijutsuSpeedTrainingHandler.isTraining(CapabilityUtils.getPlayerVariables(player))) {
            resetInputState();
            return;
        }

        boolean attackDown = MINECRAFT.f_91066_.f_92096_.m_90857_();
        boolean useDown = MINECRAFT.f_91066_.f_92095_.m_90857_();

        // Tick value that times both the chord window and the cooldowns.
        long now = player.m_9236_().m_46467_();

        boolean attackPressed = attackDown && !attackWasDown;
        boolean usePressed = useDown && !useWasDown;

        attackWasDown = attackDown;
        useWasDown = useDown;

        // Mounted presses fire at once with no chord window; use wins when both keys go down in
        // the same tick, and pending chord state is cleared so nothing carries over after
        // dismounting.
        if (riding) {
            pendingAttackTick = -1L;
            pendingUseTick = -1L;
            grabChordConsumed = false;

            if (usePressed) {
                sendMountedTaijutsu(true);
            } else if (attackPressed) {
                sendMountedTaijutsu(false);
            }

            return;
        }

        // Only releasing both keys re-arms the chord.
        if (!attackDown && !useDown) {
            grabChordConsumed = false;
        }

        if (grabChordConsumed) {
            pendingAttackTick = -1L;
            pendingUseTick = -1L;
            return;
        }

        if (attackPressed) {
            pendingAttackTick = now;
        }

        if (usePressed) {
            pendingUseTick = now;
        }

        // Both presses must be pending, both keys still held and the press ticks at most two
        // apart: attack at 100 with use at 102 grabs, use at 103 does not. The chord is consumed
        // even when no packet follows, so a missed grab also yields no punch or kick.
        if (pendingAttackTick >= 0L
                && pendingUseTick >= 0L
                && attackDown
                && useDown
                && Math.abs(pendingAttackTick - pendingUseTick) <= GRAB_CHORD_WINDOW_TICKS) {
            pendingAttackTick = -1L;
            pendingUseTick = -1L;
            grabChordConsumed = true;

            // The grab packet goes out only when the player passes the grab checks and the client
            // finds a target within reach.
            if (canAttemptGrab(player) && findGrabTarget(player) != null) {
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSTaijutsuGrabPacket());
            }

            return;
        }

        // A press whose partner never arrived within the window is resolved alone; a punch and a
        // kick can both fire in the same tick.
        if (pendingAttackTick >= 0L && now - pendingAttackTick > GRAB_CHORD_WINDOW_TICKS) {
            pendingAttackTick = -1L;
            sendNormalPunch(player);
        }

        if (pendingUseTick >= 0L && now - pendingUseTick > GRAB_CHORD_WINDOW_TICKS) {
            pendingUseTick = -1L;
            sendNormalKick(player);
        }
    }

    /**
     * Sends a light attack after the client-side checks; the cooldown is measured from
     * LastTaijutsuUseL, which reads as 0 when absent.
     */
    private static void sendNormalPunch(LocalPlayer player) {
        if (!canUseNormalTaijutsu(player)) {
            return;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        long now = player.m_9236_().m_46467_();
        long last = getLong(vars, "LastTaijutsuUseL");
        boolean speedTraining = TaijutsuSpeedTrainingHandler.isTraining(vars);

        // Speed training skips the cooldown entirely.
        if (!speedTraining && now - last < getTaijutsuCooldown(player, false)) {
            return;
        }

        boolean crouching = player.m_6047_();

        String animation;

        // Animation order is speed-training side, then the toad sage chooser (given the crouch
        // flag), then gentle fist, then a random plain punch; crouching picks an uppercut in the
        // last two.
        if (speedTraining) {
            animation = trainingSideIsLeft() ? "punch_left1" : "punch_right1";
        } else if (TaijutsuAttackPacket.isPerfectToadSage(player)) {
            animation = TaijutsuAttackPacket.getFrogKumiteLeftAnim(player, crouching);
        } else if (isGentleFist(player)) {
            animation = getGentleFistPunchAnim(player, crouching);
        } else {
            String[] punches = new String[]{
                    "punch_left1",
                    "punch_left2",
                    "punch_right1",
                    "punch_right2"
            };

            animation = crouching
                    ? "uppercut"
                    : punches[player.m_217043_().m_188503_(punches.length)];
        }

        NinshuOrigins.PACKET_HANDLER.sendToServer(
                new TaijutsuAttackPacket(false, crouching, animation)
        );
    }

    /**
     * Sends a heavy attack, timed from LastTaijutsuUseR against the cooldown built on the larger
     * base of 45.
     */
    private static void sendNormalKick(LocalPlayer player) {
        if (!canUseNormalTaijutsu(player)) {
            return;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        long now = player.m_9236_().m_46467_();
        long last = getLong(vars, "LastTaijutsuUseR");
        boolean speedTraining = TaijutsuSpeedTrainingHandler.isTraining(vars);

        if (!speedTraining && now - last < getTaijutsuCooldown(player, true)) {
            return;
        }

        // Outside training the kick is also throttled by the item cooldown on Items.f_41852_, set
        // to 10 right after this check so a repeat kick is refused until it clears.
        if (!speedTraining && player.m_36335_().m_41519_(Items.f_41852_)) {
            return;
        }

        if (!speedTraining) {
            player.m_36335_().m_41524_(Items.f_41852_, 10);
        }

        String animation;

        if (speedTraining) {
            animation = trainingSideIsLeft() ? "kick_left1" : "kick_right1";
        } else if (TaijutsuAttackPacket.isPerfectToadSage(player)) {
            animation = TaijutsuAttackPacket.getFrogKumiteRightAnim(player);
        } else if (isGentleFist(player)) {
            animation = "gentle_fist_heavy";
        } else {
            String[] kicks = new String[]{
                    "kick_left",
                    "kick_left1",
                    "kick_right1"
            };

            animation = kicks[player.m_217043_().m_188503_(kicks.length)];
        }

        NinshuOrigins.PACKET_HANDLER.sendToServer(
                new TaijutsuAttackPacket(true, false, animation)
        );
    }

    /**
     * Mounted attacks use fixed animations and skip the cooldown and capability checks on the
     * client.
     */
    private static void sendMountedTaijutsu(boolean heavy) {
        NinshuOrigins.PACKET_HANDLER.sendToServer(
                new TaijutsuAttackPacket(heavy, false, heavy ? "kick_right1" : "punch_right1")
        );
    }

    /**
     * Left only when f_92086_ is down and f_92088_ is not; both or neither count as right.
     */
    private static boolean trainingSideIsLeft() {
        boolean left = MINECRAFT.f_91066_.f_92086_.m_90857_();
        boolean right = MINECRAFT.f_91066_.f_92088_.m_90857_();

        return left && !right;
    }

    /**
     * True only when m_6084_ holds and the vehicle is a TaisaTransformation, SummonableEntity or
     * SusanooEntity.
     */
    private static boolean isMountedRidable(LocalPlayer player) {
        if (player == null || !player.m_6084_()) {
            return false;
        }

        Entity vehicle = player.m_20202_();

        return vehicle instanceof TaisaTransformation
                || vehicle instanceof SummonableEntity
                || vehicle instanceof SusanooEntity;
    }

    /**
     * Traces from the eye position along the normalized look vector for GRAB_RANGE, searching a
     * box made of the player's bounds stretched along the look and grown by 1.0 on every side.
     */
    private static LivingEntity findGrabTarget(LocalPlayer player) {
        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 end = start.m_82549_(look.m_82490_(GRAB_RANGE));

        AABB searchArea = player.m_20191_()
                .m_82369_(look.m_82490_(GRAB_RANGE))
                .m_82400_(1.0D);

        EntityHitResult hitResult = ProjectileUtil.m_37287_(
                player,
                start,
                end,
                searchArea,
                entity -> {
                    // Only living entities other than the player qualify.
                    if (!(entity instanceof LivingEntity living)) {
                        return false;
                    }

                    if (living == player) {
                        return false;
                    }

                    if (!living.m_6084_()) {
                        return false;
                    }

                    if (living.m_213877_()) {
                        return false;
                    }

                    if (living.m_20147_()) {
                        return false;
                    }

                    if (living.m_5833_()) {
                        return false;
                    }

                    if (!living.m_6087_()) {
                        return false;
                    }

                    // Entities with the same m_20201_ value as the player are skipped, and the
                    // last gate is m_142582_ from the player.
                    if (living.m_20201_() == player.m_20201_()) {
                        return false;
                    }

                    return player.m_142582_(living);
                },
                GRAB_RANGE * GRAB_RANGE
        );

        if (hitResult == null) {
            return null;
        }

        // The hit is checked again as a LivingEntity; any other result becomes null.
        return hitResult.m_82443_() instanceof LivingEntity living ? living : null;
    }

    /**
     * A grab needs everything a normal attack needs plus an empty stack from m_21206_.
     */
    private static boolean canAttemptGrab(LocalPlayer player) {
        if (!canUseNormalTaijutsu(player)) {
            return false;
        }

        return player.m_21206_().m_41619_();
    }

    /**
     * Shared gate for punches, kicks and grabs: alive, capability present, TaijutsuActive on, not
     * downed, blocking or stunned, and m_20159_ false; outside training the m_21205_ stack must
     * also be empty.
     */
    private static boolean canUseNormalTaijutsu(LocalPlayer player) {
        if (player == null || !player.m_6084_()) {
            return false;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        if (vars == null) {
            return false;
        }

        boolean taijutsuActive = getBoolean(vars, "TaijutsuActive");
        boolean downed = getBoolean(vars, "Downed");
        boolean blocking = getBoolean(vars, "isBlocking");

        if (!taijutsuActive) {
            return false;
        }

        if (downed || blocking || CapabilityUtils.isStunned(player)) {
            return false;
        }

        // Mounted attacks do not go through this method, so this refusal does not block them.
        if (player.m_20159_()) {
            return false;
        }

        if (TaijutsuSpeedTrainingHandler.isTraining(vars)) {
            return true;
        }

        return player.m_21205_().m_41619_();
    }

    private static boolean isTaijutsuActive(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        return getBoolean(vars, "TaijutsuActive");
    }

    private static boolean isGentleFist(Player player) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        return getBoolean(vars, "GentleFistActive");
    }

    private static String getGentleFistPunchAnim(Player player, boolean crouching) {
        if (crouching) {
            return "gentle_fist_uppercut";
        }

        String[] punches = new String[]{
                "gentle_fist_punch_left",
                "gentle_fist_punch_right"
        };

        return punches[player.m_217043_().m_188503_(punches.length)];
    }

    /**
     * Base 20 for punches or 45 for kicks, minus 0.05 per Taijutsu point, floored at 3, then
     * scaled for gentle fist. Taijutsu 100 gives 20 - 5 = 15, and with gentle fist 15 * 0.45 =
     * 6.75, rounded to 7; Taijutsu 400 gives 3, then 1.35, rounded to 1.
     */
    private static long getTaijutsuCooldown(Player player, boolean rightClick) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        int taijutsu = getInt(vars, "Taijutsu");
        double base = rightClick ? 45.0D : 20.0D;
        double reduction = taijutsu * 0.05D;
        double cooldown = Math.max(3.0D, base - reduction);

        if (isGentleFist(player)) {
            cooldown *= rightClick ? 0.85D : 0.45D;
        }

        return Math.max(1L, Math.round(cooldown));
    }

    /**
     * These readers return 0 or false when vars is null, the key is absent or the stored value has
     * another type.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) {
            return 0;
        }

        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Integer i ? i : 0;
    }

    private static long getLong(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) {
            return 0L;
        }

        Object value = vars.getData(key, Long.class.getName());
        return value instanceof Long l ? l : 0L;
    }

    private static boolean getBoolean(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) {
            return false;
        }

        Object value = vars.getData(key, Boolean.class.getName());
        return value instanceof Boolean b && b;
    }

    /**
     * Returns every input field to idle, dropping any pending press without sending it.
     */
    private static void resetInputState() {
        pendingAttackTick = -1L;
        pendingUseTick = -1L;
        attackWasDown = false;
        useWasDown = false;
        grabChordConsumed = false;
    }
}
