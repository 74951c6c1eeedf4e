/*
 * Drives the client-side animation layer for one player: tick accepts only END-phase client
 * events, then works down a fixed priority ladder and picks at most one named clip per tick. The
 * ladder runs through bench training, Akimichi deform, external locks, special states, use
 * actions, charging, water, air, weapon stances, and finally walk and idle. safelyGetAnim loads
 * clips from the ninshuorigins animation registry, and setCurrentAnim or clearAnim write them into
 * the layer. Those two fall back to a preferred idle, skip reapplying an identical clip, drop
 * fades when leaving water clips and report the new name to the server with CSAnimationPacket.
 * currentAnim mirrors the layer and most branches compare against it before replacing, while the
 * was* flags detect edges between ticks. External animations, requested locally or from the
 * network, lock the layer until a deadline and are reapplied each tick until it passes;
 * network-owned ones send no packet back.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.KeyBinding;
import net.lannedor.ninshuorigins.client.sounds.LoopingChakraSound;
import net.lannedor.ninshuorigins.common.block.benchpress.BenchPressTrainingHandler;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.SakeItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.ConchShellMaceItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KubikiribochoItem;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.KusanagiItem;
import net.lannedor.ninshuorigins.common.item.weapon.KunaiItem;
import net.lannedor.ninshuorigins.common.network.CSAnimationPacket;
import net.lannedor.ninshuorigins.common.network.CSRequestFXPacket;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;
import net.lannedor.ninshuorigins.common.tags.ModItemTags;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Holds per-player animation state; every field is per instance except the static STARTUP_ANIM,
 * which setStartupAnim changes for all instances at once.
 */
public class PlayerAnimator {

    /**
     * The player whose layer this instance drives; tick returns for anyone who is not a
     * LocalPlayer after the bench and Akimichi steps, so remote players only get those two.
     */
    public AbstractClientPlayer player;

    /**
     * Previous-tick values used for edge detection: a false-to-true change plays an intro clip,
     * and a true-to-false change clears back to idle once.
     */
    private boolean wasHealing = false;
    private boolean wasChargingChakra = false;
    private boolean wasChargingNature = false;
    private boolean wasBlocking = false;
    private boolean wasDynamicEntryActive = false;
    /**
     * Name last written by setCurrentAnim, clearAnim or a bench apply, with "none" meaning no clip
     * was given; several checks also compare the layer's data through isSameAnimation, since a
     * matching name alone does not prove the layer still holds that clip.
     */
    private String currentAnim = "none";
    public PlayerAnimator(AbstractClientPlayer player) {
        this.player = player;
    }

    /**
     * Writes the static STARTUP_ANIM that every instance reads during its first 900 ms; null or
     * empty makes tick clear to the preferred idle instead.
     */
    public static void setStartupAnim(String name) { STARTUP_ANIM = name; }

    /**
     * Looks up this player's layer under the ninshuorigins / Animator.ANIMATION key and casts it
     * unchecked; callers use the result without a null check, so the layer must already be
     * registered for the player.
     */
    public ModifierLayer<IAnimation> getAnimHandler() {
        return (ModifierLayer<IAnimation>) PlayerAnimationAccess.getPlayerAssociatedData(player)
                .get(new ResourceLocation("ninshuorigins", Animator.ANIMATION));
    }

    /**
     * Static so it works for any player passed in; the instanceof pattern makes a missing or
     * differently typed entry return false instead of throwing.
     */
    public static boolean isCustomWaterAnimationActive(AbstractClientPlayer renderedPlayer) {
        Object layerData = PlayerAnimationAccess.getPlayerAssociatedData(renderedPlayer)
                .get(new ResourceLocation("ninshuorigins", Animator.ANIMATION));
        return layerData instanceof ModifierLayer<?> layer && isCustomWaterAnimation(layer.getAnimation());
    }

    /**
     * True if the layer already holds one of the five bench clips, or otherwise if the player's
     * capability reports bench training, so the training flag alone is enough even while the layer
     * still shows another clip.
     */
    public static boolean shouldApplyBenchRenderRoot(AbstractClientPlayer renderedPlayer) {
        if (renderedPlayer == null) {
            return false;
        }
        Object layerData = PlayerAnimationAccess.getPlayerAssociatedData(renderedPlayer)
                .get(new ResourceLocation("ninshuorigins", Animator.ANIMATION));
        if (layerData instanceof ModifierLayer<?> layer
                && isBenchAnimation(layer.getAnimation())) {
            return true;
        }
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(renderedPlayer);
        return vars != null && BenchPressTrainingHandler.isTraining(vars);
    }


    /**
     * Looping sound kept while Charge_Chakra is set; a new one is only created when none exists or
     * m_7801_() returns true for the old one, and the reference is dropped when charging ends or a
     * Kubikiribocho branch clears a charge clip.
     */
    private LoopingChakraSound chakraSound = null;


    /**
     * Latched flags: set whenever the matching Akimichi size flag is seen, and cleared only after
     * the matching deform clip has been triggered.
     */
    private boolean wasAkimichiPartialMultiActive = false;
    private boolean wasAkimichiLargeActive = false;
    /**
     * Capability keys read as Boolean; any value other than Boolean.TRUE, including null, counts
     * as inactive.
     */
    private static final String AKIMICHI_PARTIAL_ACTIVE = "AkimichiPartialMultiActive";
    private static final String AKIMICHI_MULTI_ACTIVE = "AkimichiMultiSizeActive";
    private static final String AKIMICHI_SUPER_ACTIVE = "AkimichiSuperMultiSizeActive";
    private static final String AKIMICHI_IDLE_FLY_ANIM = "idleflyakimichi";

    /**
     * Plays a one-shot deform clip on the first tick after Akimichi growth ends, and returns true
     * so tick stops there. While any size flag is on it only latches and returns false. If both
     * the partial and a large size were seen before ending, the large branch wins and clears both
     * latches, so only akimichilargedeform (700 ms) plays and the 500 ms arm clip does not follow
     * on the next tick.
     */
    private boolean handleAkimichiDeformOnly(Player_Capability.PlayerVariables vars) {

        boolean partialActive = Boolean.TRUE.equals(vars.getData(AKIMICHI_PARTIAL_ACTIVE, Boolean.class.getName()));

        boolean largeActive = Boolean.TRUE.equals(vars.getData(AKIMICHI_MULTI_ACTIVE, Boolean.class.getName()))
                || Boolean.TRUE.equals(vars.getData(AKIMICHI_SUPER_ACTIVE, Boolean.class.getName()));

        if (partialActive) {
            wasAkimichiPartialMultiActive = true;
        }
        if (largeActive) {
            wasAkimichiLargeActive = true;
        }

        // Still grown: nothing to play yet, so the rest of tick runs normally.
        if (partialActive || largeActive) {

            return false;
        }


        if (wasAkimichiLargeActive) {
            wasAkimichiLargeActive = false;
            wasAkimichiPartialMultiActive = false;
            playExternalAnimation("akimichilargedeform", 700L);
            return true;
        }


        if (wasAkimichiPartialMultiActive) {
            wasAkimichiPartialMultiActive = false;
            playExternalAnimation("akimichiarmdeform", 500L);
            return true;
        }

        return false;
    }


    /**
     * Same large-size test as in handleAkimichiDeformOnly but without touching the latches; tick
     * uses it to choose the idleflyakimichi clip in the air.
     */
    private boolean isAkimichiLargeActive(Player_Capability.PlayerVariables vars) {
        return Boolean.TRUE.equals(vars.getData(AKIMICHI_MULTI_ACTIVE, Boolean.class.getName()))
                || Boolean.TRUE.equals(vars.getData(AKIMICHI_SUPER_ACTIVE, Boolean.class.getName()));
    }


    /**
     * Refreshed by playDefaultWalk and the plain sprint branch; idle waits until IDLE_DELAY_MS has
     * passed since then, e.g. a last walk frame at t=5000 allows idle from t=5100.
     */
    private long lastMovementTime = System.currentTimeMillis();
    private static final long IDLE_DELAY_MS = 100L;


    /**
     * Right-button state from the previous kunai check, so one press throws only once; while true
     * it also keeps the jump and fall poses from being chosen.
     */
    private boolean wasRightPressed = false;
    private boolean kunaiToggle = false;

    /**
     * Time of the last idle applied by tryIdle; shouldIdleNow refuses another idle for 250 ms
     * after it, e.g. an idle set at t=2000 blocks the next until t=2250.
     */
    private long lastIdleSetMs = 0L;
    private static final long IDLE_COOLDOWN_MS = 250L;

    /**
     * Item identities from the last tick. They start null, so the first tick that reaches the
     * comparison counts as a swap unless both items are null too. They are compared by reference,
     * so replacing a stack with another of the same item is not a swap.
     */
    private Item lastMainItem = null;
    private Item lastOffItem = null;

    /**
     * loginAtMs is taken when this instance is built, so the 900 ms window counts from
     * construction; startupApplied turns true once the window has passed or the player is found in
     * a swimmable fluid, and never turns back.
     */
    private static final long STARTUP_SUPPRESS_MS = 900L;
    private final long loginAtMs = System.currentTimeMillis();
    private boolean startupApplied = false;
    private static String STARTUP_ANIM = null; // idle/none/name

    /**
     * airborneStartMs marks the tick the player left the ground, and the fall branch measures
     * airTime from it.
     */
    private boolean wasOnGround = true;
    private long airborneStartMs = 0L;

    /**
     * External clip state: while externalAnimName is set and the clock is before
     * externalAnimUntilMs, tick keeps reapplying that clip and skips everything else.
     * externalAnimationNetworkOwned marks clips from playNetworkAnimation or bench training, whose
     * changes are not sent back to the server.
     */
    private String externalAnimName = null;

    private long externalAnimUntilMs = 0L;
    private boolean externalAnimationNetworkOwned = false;
    /**
     * While true, setCurrentAnim and clearAnim change the layer without sending CSAnimationPacket;
     * callers set it around a single call and restore the earlier value in a finally block.
     */
    private boolean suppressAnimationSync = false;
    /**
     * Lets tick clear a bench clip once, on the first tick after training stops.
     */
    private boolean wasBenchTraining = false;

    /**
     * Local request: the layer change it causes is synced to the server like any other.
     */
    public void playExternalAnimation(String animName, long durationMs) {
        playExternalAnimation(animName, durationMs, false);
    }

    /**
     * For animations received from the network; marking them network-owned keeps applying them
     * from sending a CSAnimationPacket back.
     */
    public void playNetworkAnimation(String animName, long durationMs) {
        playExternalAnimation(animName, durationMs, true);
    }

    /**
     * Sets the lock even when the clip fails to load, so tick still suppresses other animation
     * until the deadline. Durations below 1 are raised to 1, e.g. 0 ms locks for 1 ms. Null or
     * blank names are ignored and leave any earlier lock in place.
     */
    private void playExternalAnimation(String animName, long durationMs, boolean networkOwned) {
        if (animName == null || animName.isBlank()) {
            return;
        }
        externalAnimName = animName;
        externalAnimUntilMs = System.currentTimeMillis() + Math.max(1L, durationMs);
        externalAnimationNetworkOwned = networkOwned;


        KeyframeAnimationPlayer anim = safelyGetAnim(animName, player);
        if (anim != null) {
            applyExternalAnimation(animName, anim);
        }
    }

    /**
     * The Long.MAX_VALUE end time set by bench training keeps this true until the name is cleared.
     */
    private boolean isExternalAnimationLocked() {
        return externalAnimName != null && System.currentTimeMillis() < externalAnimUntilMs;
    }

    /**
     * Static entry point with a fixed 500 ms lock; it does nothing when AnimatorEvents has no
     * animator for the player.
     */
    public static void playAnimation(LocalPlayer player, String animName) {
        PlayerAnimator animator = AnimatorEvents.getAnimator(player);
        if (animator != null) {
            animator.playExternalAnimation(animName, 500L);
        }
    }


    /**
     * Case-insensitive test for clips that count as resting poses, which idle code may replace.
     * Besides the explicit list, any name starting with "ninjastance" or "idle", or ending with
     * "_idle", matches, e.g. "NinjaStance3", "idleflyakimichi" and "gentlefist_idle". Walk and the
     * three water clips also count as idle.
     */
    private boolean isIdleAnim(String name) {
        if (name == null) return false;
        String n = name.toLowerCase();

        if (n.equals("kusanagi_idle")
                || n.equals("conch_shell_idle")
                || n.equals("idlekubikiribocho")
                || n.equals("idlekubikiribochotwothree")
                || n.equals(DEFAULT_WALK_ANIM)
                || n.equals(UNDERWATER_IDLE_ANIM)
                || n.equals(SWIM_ANIM)
                || n.equals(SWIM_FAST_ANIM)
                || n.equals(INUZUKA_IDLE_ANIM)) {
            return true;
        }

        if (n.startsWith("ninjastance")) return true;

        if (n.startsWith("idle")) return true;

        if (n.endsWith("_idle")) return true;

        return false;
    }

    /**
     * Exact, case-sensitive name check; null returns false.
     */
    public static boolean isWaterAnimationName(String name) {
        return UNDERWATER_IDLE_ANIM.equals(name)
                || SWIM_ANIM.equals(name)
                || SWIM_FAST_ANIM.equals(name);
    }


    /**
     * False for null and whenever m_20077_() is true; otherwise true when m_20072_() is true or
     * isInFluidType finds a fluid type for which canSwimInFluidType returns true.
     */
    public static boolean isInSwimmableFluid(Player checkedPlayer) {
        return checkedPlayer != null
                && !checkedPlayer.m_20077_()
                && (checkedPlayer.m_20072_()
                || checkedPlayer.isInFluidType((fluidType, height) -> checkedPlayer.canSwimInFluidType(fluidType)));
    }


    /**
     * Compares the clip data with the registered water clips rather than names, so a water clip
     * still on the layer is detected even after currentAnim has changed.
     */
    public static boolean isCustomWaterAnimation(IAnimation animation) {
        if (animation instanceof KeyframeAnimationPlayer animationPlayer) {
            KeyframeAnimation animationData = animationPlayer.getData();
            return animationData.equals(PlayerAnimationRegistry.getAnimation(UNDERWATER_IDLE_LOCATION))
                    || animationData.equals(PlayerAnimationRegistry.getAnimation(SWIM_LOCATION))
                    || animationData.equals(PlayerAnimationRegistry.getAnimation(SWIM_FAST_LOCATION));
        }
        return false;
    }

    /**
     * Two nulls match by identity, so clearing an empty layer counts as no change. Otherwise both
     * must be KeyframeAnimationPlayer with equal data; since safelyGetAnim builds a new player on
     * every call, equal data is the usual way a match is found.
     */
    private static boolean isSameAnimation(IAnimation current, IAnimation target) {
        if (current == target) {
            return true;
        }
        return current instanceof KeyframeAnimationPlayer currentPlayer
                && target instanceof KeyframeAnimationPlayer targetPlayer
                && currentPlayer.getData().equals(targetPlayer.getData());
    }

    /**
     * Removes modifiers from the end until one remains, then sets the animation directly, so the
     * change is immediate instead of going through replaceAnimationWithFade; used when leaving
     * water clips and for bench clips.
     */
    public static void setAnimationWithoutTransientFades(ModifierLayer<IAnimation> layer, IAnimation nextAnimation) {
        while (layer.size() > 1) {
            layer.removeModifier(layer.size() - 1);
        }
        layer.setAnimation(nextAnimation);
    }

    /**
     * Chosen in order: a Kubikiribocho main hand (the twothree idle if the off hand holds one
     * too), Kusanagi, conch shell mace, then clan and stance from vars. A missing or non-numeric
     * Clan or Stance defaults to NONE and 0, so null vars gives "ninjastance0" and Stance 2 gives
     * "ninjastance2". Inuzuka with TaijutsuActive gets inuzuka_pose.
     */
    private String computePreferredIdle(Player_Capability.PlayerVariables vars) {
        boolean isKusanagi = player.m_21205_().m_41720_() instanceof KusanagiItem;
        boolean isConchShell = player.m_21205_().m_41720_() instanceof ConchShellMaceItem;
        boolean isKubikiri = player.m_21205_().m_41720_() instanceof KubikiribochoItem;
        if (isKubikiri) {
            return player.m_21206_().m_41720_() instanceof KubikiribochoItem
                    ? "idlekubikiribochotwothree"
                    : "idlekubikiribocho";
        }
        if (isKusanagi) return "kusanagi_idle";
        if (isConchShell) return "conch_shell_idle";

        int clanId = Clan.Enum.NONE.getID();
        int stance = 0;
        boolean taijutsuMode = false;
        if (vars != null) {
            Object clanValue = vars.getData("Clan", Integer.class.getName());
            if (clanValue instanceof Number clanNumber) {
                clanId = clanNumber.intValue();
            }
            Object stanceValue = vars.getData("Stance", Integer.class.getName());
            if (stanceValue instanceof Number stanceNumber) {
                stance = stanceNumber.intValue();
            }
            taijutsuMode = Boolean.TRUE.equals(vars.getData("TaijutsuActive", Boolean.class.getName()));
        }

        if (taijutsuMode && clanId == Clan.Enum.INUZUKA.getID()) {
            return INUZUKA_IDLE_ANIM;
        }
        return "ninjastance" + stance;
    }


    /**
     * Reads the shared game mode rather than lp; a null game mode counts as not mining.
     */
    private boolean isMining(LocalPlayer lp) {
        Minecraft mc = Minecraft.m_91087_();
        MultiPlayerGameMode gm = mc.f_91072_;
        return gm != null && gm.m_105296_();
    }


    private boolean isAttackHeld() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91066_.f_92096_.m_90857_(); // Attack.isDown()
    }

    private boolean isUseHeld() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91066_.f_92095_.m_90857_(); // Use.isDown()
    }

    private boolean isSwinging(Player p) {
        return p.f_20911_ || p.f_20913_ > 0; // swinging flag/time
    }

    /**
     * True only when use is held, the main hand holds a BlockItem, the current hit result is a
     * block and m_6117_() is false.
     */
    private boolean isPlacingBlock(LocalPlayer lp) {
        if (!isUseHeld()) return false;
        ItemStack held = lp.m_21205_();
        if (!(held.m_41720_() instanceof BlockItem)) return false;
        HitResult hr = Minecraft.m_91087_().f_91077_;

        if (hr == null || hr.m_6662_() != HitResult.Type.BLOCK) return false;

        if (lp.m_6117_()) return false;
        return true;
    }

    /**
     * Any hand activity, including merely holding the attack or use key, blocks idle in
     * shouldIdleNow.
     */
    private boolean isBusyHands(LocalPlayer lp) {
        return isMining(lp)
                || isPlacingBlock(lp)
                || isAttackHeld()
                || isSwinging(lp)
                || isUseHeld()
                || lp.m_6117_();
    }

    /**
     * Narrower than isBusyHands: key presses alone do not count, so holding a key while swimming
     * keeps the swim clip.
     */
    private boolean isWaterActionActive(LocalPlayer lp) {
        return isMining(lp)
                || isPlacingBlock(lp)
                || isSwinging(lp)
                || lp.m_6117_();
    }


    /**
     * Gate for tryIdle. A non-idle clip still active on the layer is allowed to finish first. Then
     * every motion, input and timing check must pass, including at least IDLE_DELAY_MS of
     * stillness and at least IDLE_COOLDOWN_MS since the last idle was set.
     */
    private boolean shouldIdleNow() {

        if (!isIdleAnim(currentAnim) && getAnimHandler().isActive()) {
            return false;
        }

        // e.g. an m_165925_() of 0.002 counts as moving, while 0.0005 does not.
        boolean moving = player.m_20184_().m_165925_() > 0.001;
        if (moving || player.m_20142_()) return false;

        if (player.m_6047_()) return false;

        if (player instanceof LocalPlayer lp && isBusyHands(lp)) return false;

        Minecraft mc = Minecraft.m_91087_();
        MouseHandler mouse = mc.f_91067_;
        if (mouse.m_91560_()) return false; // left mouse
        if (mouse.m_91584_()) return false; // right mouse

        if (player.m_6117_()) return false;
        if (player.f_20911_) return false;

        long timeStill = System.currentTimeMillis() - lastMovementTime;
        if (timeStill < IDLE_DELAY_MS) return false;

        if (player.m_20069_()) return false;


        if (System.currentTimeMillis() - lastIdleSetMs < IDLE_COOLDOWN_MS) return false;

        return true;
    }

    /**
     * Does nothing when the idle is already current by name, so the cooldown only restarts when a
     * new idle is requested. A clip that fails to load is passed as null, which setCurrentAnim
     * turns into a fallback to the preferred idle or none.
     */
    private void tryIdle(String idleName) {
        if (!shouldIdleNow()) return;
        if (idleName.equals(currentAnim)) return;


        setCurrentAnim(idleName, safelyGetAnim(idleName, player));
        lastIdleSetMs = System.currentTimeMillis();
    }

    /**
     * Refreshes lastMovementTime first, so even a rejected walk delays idle. Walk is only used
     * while supported and none of the listed states hold; otherwise the layer is cleared to none,
     * not to an idle.
     */
    private void playDefaultWalk() {
        lastMovementTime = System.currentTimeMillis();
        boolean supported = player.m_20096_() || player.m_203441_(player.m_146900_().m_60819_());
        if (!supported || player.m_6069_() || player.m_20069_() || player.m_20077_()
                || player.m_6047_() || player.m_20159_() || player.m_150110_().f_35935_) {
            clearAnim(false);
            return;
        }

        if (DEFAULT_WALK_ANIM.equals(currentAnim)) return;

        KeyframeAnimationPlayer walk = safelyGetAnim(DEFAULT_WALK_ANIM, player);
        if (walk != null) {
            setCurrentAnim(DEFAULT_WALK_ANIM, walk);
        } else {

            clearAnim(false);
        }
    }

    /**
     * Drops the lock and clears to the preferred idle. The owned flag is read into the suppression
     * before being reset, so clearing a network-owned clip is not synced; the earlier suppression
     * value is restored in finally even if clearAnim throws.
     */
    public void clearExternalAnimation() {
        boolean previousSuppression = suppressAnimationSync;
        suppressAnimationSync = previousSuppression || externalAnimationNetworkOwned;
        externalAnimName = null;
        externalAnimUntilMs = 0L;
        externalAnimationNetworkOwned = false;
        try {
            clearAnim(true);
        } finally {
            suppressAnimationSync = previousSuppression;
        }
    }

    private static final String MINING_ANIM = "mining";

    private static final String DEFAULT_WALK_ANIM = "walk";

    private static final String UNDERWATER_IDLE_ANIM = "underwateridle";

    private static final String SWIM_ANIM = "swim";

    private static final String SWIM_FAST_ANIM = "swim2";

    /**
     * Registry keys for the water clips; they must name the same clips as the string constants
     * above so that name checks and data checks agree.
     */
    private static final ResourceLocation UNDERWATER_IDLE_LOCATION = new ResourceLocation("ninshuorigins", "underwateridle");

    private static final ResourceLocation SWIM_LOCATION = new ResourceLocation("ninshuorigins", "swim");

    private static final ResourceLocation SWIM_FAST_LOCATION = new ResourceLocation("ninshuorigins", "swim2");

    /**
     * Registry keys checked by isBenchAnimation; isBenchAnimationName holds the same five names as
     * strings, and the two must be kept in step.
     */
    private static final List<ResourceLocation> BENCH_ANIMATION_LOCATIONS = List.of(
            new ResourceLocation("ninshuorigins", "benchpickup"),
            new ResourceLocation("ninshuorigins", "benchunrackedidle"),
            new ResourceLocation("ninshuorigins", "benchpress"),
            new ResourceLocation("ninshuorigins", "benchputback"),
            new ResourceLocation("ninshuorigins", "benchrackedidle"));

    private static final String INUZUKA_IDLE_ANIM = "inuzuka_pose";

    public static final double INUZUKA_CAMERA_Y_OFFSET = -0.55D;


    public static final double INUZUKA_MODEL_Y_OFFSET = 0.25D;

    private static boolean isBenchAnimationName(String animationName) {
        return "benchpickup".equals(animationName)
                || "benchunrackedidle".equals(animationName)
                || "benchpress".equals(animationName)
                || "benchputback".equals(animationName)
                || "benchrackedidle".equals(animationName);
    }

    private static boolean isBenchAnimation(IAnimation animation) {
        if (animation instanceof KeyframeAnimationPlayer animationPlayer) {
            KeyframeAnimation animationData = animationPlayer.getData();
            for (ResourceLocation animationLocation : BENCH_ANIMATION_LOCATIONS) {
                KeyframeAnimation registered = PlayerAnimationRegistry.getAnimation(animationLocation);
                if (registered != null && registered.equals(animationData)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A missing or non-numeric phase reads as 0, which maps to benchpickup.
     */
    private static int getBenchPhase(Player_Capability.PlayerVariables vars) {
        Object value = vars.getData("BenchPressTrainingPhase", Integer.class.getName());
        return value instanceof Number number ? number.intValue() : 0;
    }

    /**
     * Runs on every training tick. Phase 1 gives benchunrackedidle, 2 benchpress, 3 benchputback,
     * 4 benchrackedidle and anything else benchpickup. It pins the external lock with an end time
     * of Long.MAX_VALUE and marks it network-owned, so the lock holds until tick sees training end
     * and calls clearExternalAnimation.
     */
    private void maintainBenchTrainingAnimation(Player_Capability.PlayerVariables vars) {
        String desiredAnimation = switch (getBenchPhase(vars)) {
            case 1 -> "benchunrackedidle";
            case 2 -> "benchpress";
            case 3 -> "benchputback";
            case 4 -> "benchrackedidle";
            default -> "benchpickup";
        };

        externalAnimName = desiredAnimation;
        externalAnimUntilMs = Long.MAX_VALUE;
        externalAnimationNetworkOwned = true;

        KeyframeAnimationPlayer desired = safelyGetAnim(desiredAnimation, player);
        // Applies when the clip loads and either the name differs or the layer holds different
        // data.
        if (desired != null
                && !desiredAnimation.equals(getCurrentAnim())
                || (desired != null && !isSameAnimation(getAnimHandler().getAnimation(), desired))) {
            applyExternalAnimation(desiredAnimation, desired);
        }
    }

    /**
     * Bench clips bypass setCurrentAnim entirely: no fade, no idle fallback and no
     * CSAnimationPacket, only the name update. Other clips go through setCurrentAnim, with sync
     * suppressed when network-owned.
     */
    private void applyExternalAnimation(String animName, KeyframeAnimationPlayer animation) {
        if (isBenchAnimationName(animName)) {
            ModifierLayer<IAnimation> layer = getAnimHandler();
            setAnimationWithoutTransientFades(layer, animation);
            updateCurrentAnimationName(animName);
            return;
        }

        boolean previousSuppression = suppressAnimationSync;
        suppressAnimationSync = previousSuppression || externalAnimationNetworkOwned;
        try {
            setCurrentAnim(animName, animation);
        } finally {
            suppressAnimationSync = previousSuppression;
        }
    }

    /**
     * Returns true when water handling owns this tick, which makes tick stop. Each of the three
     * early false returns also clears a leftover water clip to none, so a swim pose is not kept
     * after leaving the water.
     */
    private boolean playWaterAnimation(LocalPlayer localPlayer) {
        if (!isInSwimmableFluid(player)) {
            if (isWaterAnimationName(currentAnim)) {
                clearAnim(false);
            }
            return false;
        }

        boolean waterborne = player.m_6069_() || player.m_5842_() || !player.m_20096_();
        if (!waterborne) {
            if (isWaterAnimationName(currentAnim)) {
                clearAnim(false);
            }
            return false;
        }


        if (player.m_20159_() || player.m_150110_().f_35935_) {
            if (isWaterAnimationName(currentAnim)) {
                clearAnim(false);
            }
            return false;
        }

        // The blocking branches are not reached while this returns true, so wasBlocking is reset
        // here to keep them from acting on a stale block state afterwards.
        wasBlocking = false;

        // Mining, placing, swinging or m_6117_() in the water drops to no clip but still returns
        // true, so none of the land animations run.
        if (isWaterActionActive(localPlayer)) {
            if (!"none".equalsIgnoreCase(currentAnim)) {
                clearAnim(false);
            }
            return true;
        }

        // Any of the three f_108618_ input values counts as movement input, e.g. 0.02 passes the
        // 0.01 threshold. No input gives underwateridle, input with m_6069_() gives swim2, and
        // other input gives swim.
        boolean hasMovementInput = Math.abs(localPlayer.f_108618_.f_108567_) > 0.01F
                || Math.abs(localPlayer.f_108618_.f_108566_) > 0.01F
                || localPlayer.f_108618_.f_108573_;
        String nextAnimation = !hasMovementInput
                ? UNDERWATER_IDLE_ANIM
                : player.m_6069_() ? SWIM_FAST_ANIM : SWIM_ANIM;

        // Also reapplied when the name already matches but the layer no longer holds a water clip.
        if (!nextAnimation.equals(currentAnim) || !isCustomWaterAnimation(getAnimHandler().getAnimation())) {
            KeyframeAnimationPlayer animation = safelyGetAnim(nextAnimation, player);
            if (animation != null) {
                setCurrentAnim(nextAnimation, animation);
            } else {
                clearAnim(false);
            }
        }
        return true;
    }


    /**
     * All three use helpers return false unless m_6117_() is true, then test the UseAnim of the
     * stack from m_21211_().
     */
    private boolean isEatingOrDrinking(Player p) {
        if (!p.m_6117_()) return false;
        UseAnim anim = p.m_21211_().m_41780_();
        return anim == UseAnim.EAT || anim == UseAnim.DRINK;
    }


    private boolean isEatingOnly(Player p) {
        if (!p.m_6117_()) return false;
        return p.m_21211_().m_41780_() == UseAnim.EAT;
    }

    private boolean isDrinkingOnly(Player p) {
        if (!p.m_6117_()) return false;
        return p.m_21211_().m_41780_() == UseAnim.DRINK;
    }

    /**
     * Requires both the current name to be inuzuka_pose and the capability to still show
     * TaijutsuActive with clan INUZUKA, so a stale name alone does not count.
     */
    public boolean isInuzukaPoseActive() {
        if (!INUZUKA_IDLE_ANIM.equalsIgnoreCase(currentAnim)) {
            return false;
        }
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) {
            return false;
        }
        boolean taijutsuMode = Boolean.TRUE.equals(vars.getData("TaijutsuActive", Boolean.class.getName()));
        Object clanValue = vars.getData("Clan", Integer.class.getName());
        int clanId = clanValue instanceof Number number ? number.intValue() : Clan.Enum.NONE.getID();
        return taijutsuMode && clanId == Clan.Enum.INUZUKA.getID();
    }

    /**
     * Only for the client's own player: false when localPlayer is not the same object as
     * minecraft.f_91074_, or when it has no animator.
     */
    public static boolean shouldLowerInuzukaCamera(LocalPlayer localPlayer) {
        if (localPlayer == null) {
            return false;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != localPlayer) {
            return false;
        }
        PlayerAnimator animator = AnimatorEvents.getAnimator(localPlayer);
        return animator != null && animator.isInuzukaPoseActive();
    }

    /**
     * Unlike the camera check, this works for any rendered player that has an animator.
     */
    public static boolean shouldLiftInuzukaModel(AbstractClientPlayer renderedPlayer) {
        if (renderedPlayer == null) {
            return false;
        }
        PlayerAnimator animator = AnimatorEvents.getAnimator(renderedPlayer);
        return animator != null && animator.isInuzukaPoseActive();
    }


    /**
     * null is stored as "none", so currentAnim itself is never null.
     */
    private void updateCurrentAnimationName(String nextAnimation) {
        currentAnim = nextAnimation == null ? "none" : nextAnimation;
    }

    /**
     * With allowIdle the target is the preferred idle, falling back to none if that clip is
     * missing; without it, or while m_6047_() or eating/drinking, the target is none. It shares
     * the no-change check, the water exit handling and the sync rule of setCurrentAnim.
     */
    private void clearAnim(boolean allowIdle) {
        ModifierLayer<IAnimation> animHandler = getAnimHandler();


        String targetName = "none";
        KeyframeAnimationPlayer targetAnim = null;


        boolean suppressIdle = player.m_6047_() || isEatingOrDrinking(player);

        if (allowIdle && !suppressIdle) {
            Player_Capability.PlayerVariables playerVars = CapabilityUtils.getPlayerVariables(player);
            String idle = computePreferredIdle(playerVars);
            KeyframeAnimationPlayer idleAnim = safelyGetAnim(idle, player);
            if (idleAnim != null) {
                targetName = idle;
                targetAnim = idleAnim;
            } else {
                targetName = "none";
                targetAnim = null;
            }
        } else {
            targetName = "none";
            targetAnim = null;
        }

        // Skipped only if name, clip data and water state all match; a layer still on a water clip
        // is reset even when the names agree.
        boolean layerStillUsesWaterRoot = isCustomWaterAnimation(animHandler.getAnimation());
        if (targetName.equalsIgnoreCase(currentAnim)
                && isSameAnimation(animHandler.getAnimation(), targetAnim)
                && (!layerStillUsesWaterRoot || isWaterAnimationName(targetName))) {
            return;
        }

        // Leaving a water clip, whether found by layer data or by name, cuts straight over without
        // fades; every other change fades in over 5 with INOUTSINE easing through
        // replaceAnimationWithFade.
        if ((layerStillUsesWaterRoot || isWaterAnimationName(currentAnim)) && !isWaterAnimationName(targetName)) {
            setAnimationWithoutTransientFades(animHandler, targetAnim);
        } else {
            animHandler.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(5, Ease.INOUTSINE),
                    targetAnim,
                    true
            );
        }
        updateCurrentAnimationName(targetName);

        // Only the local player's changes are sent, and only when not suppressed; the packet
        // carries currentAnim after the update, so the server receives "none" or the idle name
        // when a clear happened.
        if (player instanceof LocalPlayer && !suppressAnimationSync) {
            NinshuOrigins.PACKET_HANDLER.sendToServer(
                    new CSAnimationPacket(player.m_20148_(), currentAnim, Animator.ANIMATION)
            );
        }
    }

    /**
     * Central writer for the layer. A null clip, a null name or the names "null"/"none" turn the
     * call into a clear, which targets the preferred idle unless that clip is missing or m_6047_()
     * or eating/drinking blocks it. So requesting a clip that safelyGetAnim could not load ends on
     * the idle, e.g. setCurrentAnim("jump", null) leaves currentAnim as "ninjastance0" for an
     * unarmed player with no Stance value, if that clip exists.
     */
    public void setCurrentAnim(String requestedName, KeyframeAnimationPlayer requestedAnim) {
        ModifierLayer<IAnimation> animHandler = getAnimHandler();

        String targetName = requestedName;
        KeyframeAnimationPlayer targetAnim = requestedAnim;

        boolean clearing =
                requestedAnim == null
                        || requestedName == null
                        || requestedName.equalsIgnoreCase("null")
                        || requestedName.equalsIgnoreCase("none");

        if (clearing) {

            Player_Capability.PlayerVariables playerVars = CapabilityUtils.getPlayerVariables(player);
            String idle = computePreferredIdle(playerVars);

            KeyframeAnimationPlayer idleAnim = safelyGetAnim(idle, player);

            boolean suppressIdle = player.m_6047_() || isEatingOrDrinking(player);

            if (idleAnim != null && !suppressIdle) {
                targetName = idle;
                targetAnim = idleAnim;
            } else {
                targetName = "none";
                targetAnim = null;
            }
        }

        boolean layerStillUsesWaterRoot = isCustomWaterAnimation(animHandler.getAnimation());
        if (targetName != null
                && targetName.equalsIgnoreCase(currentAnim)
                && isSameAnimation(animHandler.getAnimation(), targetAnim)
                && (!layerStillUsesWaterRoot || isWaterAnimationName(targetName))) {
            return;
        }

        if ((layerStillUsesWaterRoot || isWaterAnimationName(currentAnim)) && !isWaterAnimationName(targetName)) {
            setAnimationWithoutTransientFades(animHandler, targetAnim);
        } else {
            animHandler.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(5, Ease.INOUTSINE),
                    targetAnim,
                    true
            );
        }
        updateCurrentAnimationName(targetName);

        if (player instanceof LocalPlayer && !suppressAnimationSync) {
            NinshuOrigins.PACKET_HANDLER.sendToServer(
                    new CSAnimationPacket(player.m_20148_(), currentAnim, Animator.ANIMATION)
            );
        }
    }



    public String getCurrentAnim() {
        return currentAnim;
    }

    /**
     * Each step that owns the tick returns, so anything placed after it only runs once all earlier
     * states are off. Players without capability data are skipped entirely.
     */
    public void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.CLIENT) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        // Bench training overrides everything else for the local player, including the Akimichi
        // step and any external lock.
        if (player instanceof LocalPlayer) {
            boolean benchTraining = BenchPressTrainingHandler.isTraining(vars);
            if (benchTraining) {
                wasBenchTraining = true;
                maintainBenchTrainingAnimation(vars);
                return;
            }
            // Only a bench external clip is cleared, so an external lock with another name is left
            // to expire on its own.
            if (wasBenchTraining) {
                wasBenchTraining = false;
                if (isBenchAnimationName(externalAnimName)) {
                    clearExternalAnimation();
                }
            }
        }


        // Runs for remote players too, so they still get deform clips; every step after this needs
        // a LocalPlayer.
        if (handleAkimichiDeformOnly(vars)) return;

        if (!(player instanceof LocalPlayer)) {
            return;
        }
        LocalPlayer localPlayer = (LocalPlayer) player;
        boolean inSwimmableFluid = isInSwimmableFluid(player);

        // While DashHandler reports dashing outside fluids, this tick changes nothing.
        if (DashHandler.isDashing(localPlayer) && !inSwimmableFluid) return;

        // During the first 900 ms after construction, outside fluids, only the startup clip (or
        // the preferred idle when none is set) is applied. A "none" startup name reaches
        // setCurrentAnim with a null clip and so also lands on the preferred idle.
        long sinceLogin = System.currentTimeMillis() - loginAtMs;
        if (!startupApplied && sinceLogin < STARTUP_SUPPRESS_MS && !inSwimmableFluid) {

            if (STARTUP_ANIM != null && !STARTUP_ANIM.isEmpty()) {
                if (!getCurrentAnim().equals(STARTUP_ANIM)) {
                    setCurrentAnim(STARTUP_ANIM, safelyGetAnim(STARTUP_ANIM, player));
                }
            } else {
                clearAnim(true);
            }
            return;
        } else if (!startupApplied) {
            startupApplied = true;
        }


        boolean onGroundNow = player.m_20096_();
        long nowMs = System.currentTimeMillis();

        // airborneStartMs is set on the ground-to-air edge. wasOnGround is only updated further
        // down, after the external, mausoleum and dynamic-entry returns, so while those own the
        // tick the edge is recognised later, once they end.
        if (!onGroundNow && wasOnGround) {

            airborneStartMs = nowMs;
        }

        boolean isBlocking = Boolean.TRUE.equals(vars.getData("isBlocking", Boolean.class.getName()));

        // While locked, the external clip is reapplied when the name or layer data differs, and
        // the rest of tick is skipped even if the clip failed to load.
        if (isExternalAnimationLocked()) {

            KeyframeAnimationPlayer anim = safelyGetAnim(externalAnimName, player);
            if (anim != null
                    && (!externalAnimName.equals(getCurrentAnim())
                    || !isSameAnimation(getAnimHandler().getAnimation(), anim))) {
                applyExternalAnimation(externalAnimName, anim);
            }
            return;
        }

        // Lock expired: the external clip is forgotten but the layer is left as it is for the
        // later steps to replace.
        if (externalAnimName != null) {

            externalAnimName = null;
            externalAnimUntilMs = 0L;
            externalAnimationNetworkOwned = false;
        }

        boolean dynamicEntryActive = Boolean.TRUE.equals(vars.getData("DynamicEntryActive", Boolean.class.getName()));
        boolean holdingEarthMausoleumDump = Boolean.TRUE.equals(
                vars.getData("HoldingEarthMausoleumDump", Boolean.class.getName())
        );

        // The held pose takes priority over dynamic entry and is requested on every tick it is not
        // current.
        if (holdingEarthMausoleumDump) {
            if (!getCurrentAnim().equals("earthmausoleumdumphold")) {
                setCurrentAnim("earthmausoleumdumphold", safelyGetAnim("earthmausoleumdumphold", player));
            }
            return;
        }

        // On the rising edge, and on any later tick where another clip took over, dynamicentry is
        // applied again; the return keeps lower steps from replacing it.
        if (dynamicEntryActive) {

            if (!wasDynamicEntryActive) {
                KeyframeAnimationPlayer anim = safelyGetAnim("dynamicentry", player);
                if (anim != null) {
                    setCurrentAnim("dynamicentry", anim);
                }
            } else if (!"dynamicentry".equals(getCurrentAnim())) {

                KeyframeAnimationPlayer anim = safelyGetAnim("dynamicentry", player);
                if (anim != null) {
                    setCurrentAnim("dynamicentry", anim);
                }
            }
            wasDynamicEntryActive = true;
            return; // Force the animation every tick
        }


        if (wasDynamicEntryActive) {
            wasDynamicEntryActive = false;
        }



        // A landing while not blocking ends a jump or fall clip at once, before the later air
        // checks run.
        if (onGroundNow && !wasOnGround && !isBlocking) {
            if ("fall".equals(getCurrentAnim()) || "jump".equals(getCurrentAnim())) {
                clearAnim(true);
            }
        }
        wasOnGround = onGroundNow;


        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        Item curMain = mainHand.m_41720_();
        Item curOff = offHand.m_41720_();
        boolean swapped = (lastMainItem != curMain) || (lastOffItem != curOff);

        // A swap clears to the preferred idle, which already reflects the new main-hand and
        // off-hand items.
        if (swapped) {
            clearAnim(true);
            lastMainItem = curMain;
            lastOffItem = curOff;
        }


        Boolean downed = (Boolean) vars.getData("Downed", Boolean.class.getName());

        // While DoubleJumpHandler reports a jump in the air outside fluids, this tick changes
        // nothing further.
        if (DoubleJumpHandler.isJumping(localPlayer) && !player.m_20096_() && !inSwimmableFluid) return;


        // JustRevived is checked before Downed, so crawl_end plays even when both flags are set.
        Boolean justRevived = (Boolean) vars.getData("JustRevived", Boolean.class.getName());
        if (Boolean.TRUE.equals(justRevived)) {
            if (!getCurrentAnim().equals("crawl_end")) {
                setCurrentAnim("crawl_end", safelyGetAnim("crawl_end", player));
            }
            return;
        }

        // On the ground, moveSq above 0.0001 (e.g. 0.0004) gives crawl_move and anything less
        // crawl_idle; off the ground crawl_idle is used.
        if (Boolean.TRUE.equals(downed)) {
            if (player.m_20096_()) {
                double moveSq = player.m_20184_().m_165925_();
                if (moveSq > 0.0001) {
                    if (!getCurrentAnim().equals("crawl_move")) {
                        setCurrentAnim("crawl_move", safelyGetAnim("crawl_move", player));
                    }
                } else {
                    if (!getCurrentAnim().equals("crawl_idle")) {
                        setCurrentAnim("crawl_idle", safelyGetAnim("crawl_idle", player));
                    }
                }
            } else {
                if (!getCurrentAnim().equals("crawl_idle")) {
                    setCurrentAnim("crawl_idle", safelyGetAnim("crawl_idle", player));
                }
            }
            return;
        }


        // SPEAR use clears the layer to no clip, without an idle.
        if (player.m_6117_() && player.m_21211_().m_41780_() == UseAnim.SPEAR) {
            clearAnim(false);
            return;
        }


        // Sake in either hand while m_6117_() is true always maps to drink, whatever UseAnim it
        // reports; other eating or drinking picks eat or drink from the UseAnim.
        boolean drinkingSake =
                (mainHand.m_41720_() instanceof SakeItem && player.m_6117_()) ||
                        (offHand.m_41720_() instanceof SakeItem && player.m_6117_());

        if (!drinkingSake && isEatingOrDrinking(player)) {
            String clip = isEatingOnly(player) ? "eat" : "drink";
            KeyframeAnimationPlayer eatDrink = safelyGetAnim(clip, player);
            if (eatDrink != null) {
                if (!getCurrentAnim().equals(clip)) setCurrentAnim(clip, eatDrink);
            } else {
                clearAnim(false);
            }
            return;
        }


        if (drinkingSake) {
            if (!getCurrentAnim().equals("drink")) {
                setCurrentAnim("drink", safelyGetAnim("drink", player));
            }
            return;
        }


        // While mining, the mining clip is held. On the first tick after mining stops, a leftover
        // mining clip is cleared to idle and the tick carries on; placing below follows the same
        // pattern.
        if (isMining(localPlayer)) {
            KeyframeAnimationPlayer mine = safelyGetAnim(MINING_ANIM, player);
            if (mine != null) {
                if (!getCurrentAnim().equals(MINING_ANIM)) {
                    setCurrentAnim(MINING_ANIM, mine);
                }
            } else {
                clearAnim(false);
            }
            return;
        } else if (MINING_ANIM.equals(getCurrentAnim())) {

            clearAnim(true);
        }


        if (isPlacingBlock(localPlayer)) {
            KeyframeAnimationPlayer place = safelyGetAnim("place", player);
            if (place != null) {
                if (!getCurrentAnim().equals("place")) setCurrentAnim("place", place);
            } else {
                clearAnim(false);
            }
            return;
        } else if ("place".equals(getCurrentAnim())) {

            clearAnim(true);
        }


        boolean rightPressed = Minecraft.m_91087_().f_91067_.m_91584_();
        boolean leftPressed = Minecraft.m_91087_().f_91067_.m_91560_();
        boolean holdingKunai = player.m_21205_().m_41720_() instanceof KunaiItem;

        ModifierLayer<IAnimation> animHandler = getAnimHandler();

        // While a kunai toss clip is current and the layer is still active, this whole block is
        // skipped so the throw can play out; once the layer stops, the block runs again.
        if (!(currentAnim.equals("toss_kunai1") || currentAnim.equals("toss_kunai2")) || !animHandler.isActive()) {
            if (holdingKunai) {
                // Reacts only to the rising edge of the right button: the first press plays
                // toss_kunai1, the next toss_kunai2, and so on, alternating through kunaiToggle.
                if (rightPressed && !wasRightPressed) {
                    kunaiToggle = !kunaiToggle;
                    String kunaiAnim = kunaiToggle ? "toss_kunai1" : "toss_kunai2";
                    setCurrentAnim(kunaiAnim, safelyGetAnim(kunaiAnim, player));
                    wasRightPressed = true;
                    return;
                } else if (!rightPressed) {
                    wasRightPressed = false;
                }
            }

            int drunkenness = (Integer) vars.getData("Drunkenness", Integer.class.getName());
            boolean playerMode = Boolean.TRUE.equals(vars.getData("TaijutsuActive", Boolean.class.getName()));
            boolean gentleFistActive = Boolean.TRUE.equals(vars.getData("GentleFistActive", Boolean.class.getName()));
            int clan = (Integer) vars.getData("Clan", Integer.class.getName());
            boolean healing = Boolean.TRUE.equals(vars.getData("Healing", Boolean.class.getName()));

            // Leaving taijutsu as Inuzuka drops inuzuka_pose; the idle picked instead cannot be
            // the pose, since computePreferredIdle needs TaijutsuActive for it.
            if (clan == Clan.Enum.INUZUKA.getID() && !playerMode && INUZUKA_IDLE_ANIM.equalsIgnoreCase(getCurrentAnim())) {
                clearAnim(true);
                return;
            }

            if (healing) {

                // targetPos lies 3.0 along lookVec from eyePos, and the box built around it with
                // m_82377_(1, 1, 1) is searched for other players. Any one with Downed set
                // switches to the ground clips; players without capability data count as not
                // downed.
                boolean someoneDownedInFront = false;
                Vec3 eyePos = player.m_20182_().m_82520_(0, player.m_20192_(), 0);
                Vec3 lookVec = player.m_20252_(1.0F);
                Vec3 targetPos = eyePos.m_82549_(lookVec.m_82490_(3.0));


                AABB box = new AABB(targetPos, targetPos).m_82377_(1, 1, 1);
                List<AbstractClientPlayer> list = player.m_9236_().m_6443_(
                        AbstractClientPlayer.class,
                        box,
                        other -> other != player
                );

                for (AbstractClientPlayer otherPlayer : list) {
                    Player_Capability.PlayerVariables otherVars = CapabilityUtils.getPlayerVariables(otherPlayer);
                    Boolean otherDowned = otherVars == null ? null : (Boolean) otherVars.getData("Downed", Boolean.class.getName());
                    if (Boolean.TRUE.equals(otherDowned)) {
                        someoneDownedInFront = true;
                        break;
                    }
                }

                // The first healing tick plays the start clip; from the next tick on, the loop
                // clip is requested whenever it is not current.
                if (!wasHealing) {
                    // Heal intro animation
                    setCurrentAnim(someoneDownedInFront ? "groundhealingstart" : "healingstart",
                            safelyGetAnim(someoneDownedInFront ? "groundhealingstart" : "healingstart", player));
                    wasHealing = true;
                    return;
                } else {
                    // Heal loop animation
                    String loop = someoneDownedInFront ? "groundhealingloop" : "healingloop";
                    if (!getCurrentAnim().equals(loop)) {
                        setCurrentAnim(loop, safelyGetAnim(loop, player));
                    }
                    return;
                }
            } else if (wasHealing) {

                // Healing just ended: cleared to idle once.
                clearAnim(true);
                wasHealing = false;
            }

            boolean crouchingWhileWaterborne = inSwimmableFluid
                    && (player.m_6069_() || player.m_5842_() || !player.m_20096_());


            // m_6047_() clears to none on each tick, except when the player is in a swimmable
            // fluid and m_6069_(), m_5842_() or not m_20096_() holds; that case is left to the
            // water code.
            if (player.m_6047_() && !crouchingWhileWaterborne) {
                clearAnim(false);
                return;
            }


            boolean chargingNature = Boolean.TRUE.equals(vars.getData("Charge_NatureChakra", Boolean.class.getName()));
            boolean chargingChakra = Boolean.TRUE.equals(vars.getData("Charge_Chakra", Boolean.class.getName()));
            int stance = (Integer) vars.getData("Stance", Integer.class.getName());
            boolean isSprinting = player.m_20142_();

            if (chargingChakra) {
                // The first charging tick plays chakra_charge; later ticks switch to
                // chakra_chargeloop only if something else has replaced both clips.
                if (!wasChargingChakra) {

                    setCurrentAnim("chakra_charge", safelyGetAnim("chakra_charge", player));
                    wasChargingChakra = true;
                } else if (!getCurrentAnim().equals("chakra_charge") && !getCurrentAnim().equals("chakra_chargeloop")) {

                    setCurrentAnim("chakra_chargeloop", safelyGetAnim("chakra_chargeloop", player));
                }


                // A new looping sound is queued when there is none, or when m_7801_() returns true
                // for the old one.
                if (chakraSound == null || chakraSound.m_7801_()) {
                    chakraSound = new LoopingChakraSound(player, NinshuSounds.CHARGECHAKRA.get());
                    Minecraft.m_91087_().m_91106_().m_120367_(chakraSound);
                }

                // The charge_chakra FX request goes to the server on every charging tick, not just
                // on the edge.
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSRequestFXPacket(new ResourceLocation("photon:charge_chakra"), player.m_20182_(), player.m_19879_()));

                return;
            } else if (wasChargingChakra) {

                // Charging ended: cleared to idle and the sound reference dropped.
                clearAnim(true);
                wasChargingChakra = false;


                if (chakraSound != null) {
                    chakraSound.m_7801_();
                    chakraSound = null;
                }
            }


            // sagecharge plays only on the rising edge and is not reapplied if replaced, while the
            // sage_charge FX request is sent on every tick of nature charging.
            if (chargingNature) {
                if (!wasChargingNature) {
                    setCurrentAnim("sagecharge", safelyGetAnim("sagecharge", player));
                    wasChargingNature = true;
                }
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSRequestFXPacket(new ResourceLocation("photon:sage_charge"), player.m_20182_(), player.m_19879_()));
                return;
            } else if (wasChargingNature) {
                clearAnim(true);
                wasChargingNature = false;
            }

            if (chargingChakra || chargingNature) return;

            //STARTING TO SORT ANIMATION!!! DO NOT ADD ANYTHING ELSE ABOVE
            if (!isBlocking && playWaterAnimation(localPlayer)) {
                return;
            }

            boolean standingOnFluid = player.m_203441_(player.m_146900_().m_60819_());



            // Jump / Fall TRIGGER
            if (!isBlocking) {

                boolean akimichiLargeActive = isAkimichiLargeActive(vars);


                // Airborne needs m_20096_() false, no standing on fluid, m_6069_() false, no held
                // right button from the kunai check, and the startup window to have passed.
                boolean airborne =
                        !player.m_20096_() &&
                                !standingOnFluid &&
                                !player.m_6069_() &&
                                !wasRightPressed &&
                                startupApplied;


                // Large Akimichi forms use idleflyakimichi in the air; if that clip is missing,
                // the normal jump and fall choice below runs instead.
                if (airborne && akimichiLargeActive) {
                    KeyframeAnimationPlayer flyIdle = safelyGetAnim(AKIMICHI_IDLE_FLY_ANIM, player);
                    if (flyIdle != null) {
                        if (!AKIMICHI_IDLE_FLY_ANIM.equals(getCurrentAnim())) {
                            setCurrentAnim(AKIMICHI_IDLE_FLY_ANIM, flyIdle);
                        }
                        return;
                    }
                }


                if (airborne) {
                    // With m_150110_().f_35935_ set, the player is cleared to idle rather than
                    // given a jump or fall pose.
                    if (player.m_150110_().f_35935_) {
                        clearAnim(true);
                        return;
                    }

                    double yVel = player.m_20184_().f_82480_;
                    double hSpeedSq = player.m_20184_().m_165925_();
                    long airTime = nowMs - airborneStartMs;

                    // Rising faster than 0.08 always gives jump, e.g. yVel 0.2. Otherwise fall
                    // needs both allowFallPose (hSpeedSq above 0.0025 or more than 250 ms in the
                    // air) and fastDrop (f_19789_ above 0.9 or yVel below -0.9). For example, 300
                    // ms in the air with yVel -1.0 falls, while 100 ms straight down with yVel
                    // -1.0 stays on jump.
                    if (yVel > 0.08) {
                        if (!"jump".equals(getCurrentAnim())) {
                            setCurrentAnim("jump", safelyGetAnim("jump", player));
                        }
                        return;
                    }

                    boolean allowFallPose = hSpeedSq > 0.0025 || airTime > 250;
                    boolean fastDrop = player.f_19789_ > 0.9f || yVel < -0.9;

                    if (allowFallPose && fastDrop) {
                        if (!"fall".equals(getCurrentAnim())) {
                            setCurrentAnim("fall", safelyGetAnim("fall", player));
                        }
                    } else {
                        if (!"jump".equals(getCurrentAnim())) {
                            setCurrentAnim("jump", safelyGetAnim("jump", player));
                        }
                    }
                    return;
                }


                // Back on the ground, a leftover jump, fall or fly idle clip is cleared to idle.
                if (player.m_20096_() &&
                        ("fall".equals(getCurrentAnim()) || "jump".equals(getCurrentAnim()) || AKIMICHI_IDLE_FLY_ANIM.equals(getCurrentAnim()))) {
                    clearAnim(true);
                }

            }


            // Each weapon branch below ends the tick, so the generic block, taijutsu, run and idle
            // logic only applies to other items.
            if (player.m_21205_().m_41720_() instanceof KubikiribochoItem) {
                //check if kubikiribocho is using 2h animation
                boolean usingTwoHanded = true;

                if (usingTwoHanded) {
                    // Stance or charge clips still current while holding this blade are cleared to
                    // the preferred idle, which for this blade is a Kubikiribocho idle, and the
                    // chakra sound reference is dropped.
                    if (getCurrentAnim().equals("chakra_chargeloop")
                            || getCurrentAnim().equals("sagecharge")
                            || getCurrentAnim().equals("ninjastance" + stance)) {

                        clearAnim(true);
                        if (chakraSound != null) {
                            chakraSound.m_7801_();
                            chakraSound = null;
                        }
                    }
                }


                // Blocking with this blade uses the same block loop clip on the entry tick and on
                // later ticks; on release it clears to idle once.
                if (isBlocking) {
                    if (!wasBlocking) {
                        setCurrentAnim("kubikiribocho_block_loop", safelyGetAnim("kubikiribocho_block_loop", player));
                        wasBlocking = true;
                        return;
                    } else {
                        if (!getCurrentAnim().equals("kubikiribocho_block_loop")) {
                            setCurrentAnim("kubikiribocho_block_loop", safelyGetAnim("kubikiribocho_block_loop", player));
                        }
                        return;
                    }
                } else {
                    if (wasBlocking) {
                        clearAnim(true);
                        wasBlocking = false;

                    }
                }

                // Sprinting gives narutorunout and movement walks; standing still first ends
                // narutorunout, then tries the two-blade or one-blade idle.
                if (isSprinting) {
                    if (!getCurrentAnim().equals("narutorunout")) {
                        setCurrentAnim("narutorunout", safelyGetAnim("narutorunout", player));
                    }
                } else if (player.m_20184_().m_165925_() > 0.001) {
                    playDefaultWalk();
                } else {

                    if (getCurrentAnim().equals("narutorunout")) {
                        clearAnim(true);
                    }


                    // A non-idle clip still playing on the layer is left to finish.
                    if (animHandler.isActive() && !isIdleAnim(currentAnim)) {
                        return;
                    }

                    String idle = (player.m_21206_().m_41720_() instanceof KubikiribochoItem)
                            ? "idlekubikiribochotwothree"
                            : "idlekubikiribocho";
                    tryIdle(idle);
                }
                return;

            } else if (player.m_21205_().m_41720_() instanceof ConchShellMaceItem) {

                // Conch blocking plays blocksword on the entry tick, then blockswordidle on later
                // ticks.
                if (isBlocking) {
                    if (!wasBlocking) {
                        setCurrentAnim("blocksword", safelyGetAnim("blocksword", player));
                        wasBlocking = true;
                        return;
                    } else {
                        if (!getCurrentAnim().equals("blockswordidle")) {
                            setCurrentAnim("blockswordidle", safelyGetAnim("blockswordidle", player));
                        }
                        return;
                    }
                } else {
                    if (wasBlocking) {
                        clearAnim(true);
                        wasBlocking = false;
                    }
                }

                if (isSprinting) {
                    if (!getCurrentAnim().equals("conch_shell_run")) {
                        setCurrentAnim("conch_shell_run", safelyGetAnim("conch_shell_run", player));
                    }
                } else if (player.m_20184_().m_165925_() > 0.001) {
                    playDefaultWalk();
                } else {

                    // Idle is withheld while m_6047_(), the jutsu key, left mouse or blocking is
                    // active, or within IDLE_DELAY_MS of the last movement; tryIdle then applies
                    // its own checks as well.
                    if (player.m_6047_()) return;
                    if (KeyBinding.USE_JUTSU.m_90857_()) return;
                    if (leftPressed) return;
                    if (isBlocking) return;

                    long timeStill = System.currentTimeMillis() - lastMovementTime;
                    if (timeStill < IDLE_DELAY_MS) return;
                    if (player.m_20069_()) return;


                    tryIdle("conch_shell_idle");
                }
                return;

            } else if (player.m_21205_().m_41720_() instanceof SwordItem && !player.m_21205_().m_204117_(ModItemTags.NO_SWORD_PLAYER_ANIMATION)) {

                // Swords tagged NO_SWORD_PLAYER_ANIMATION fall through to the generic logic. A
                // Kusanagi blocks with block_reverse_grip, then block_reverse_grip_hold; other
                // swords use blocksword, then blockswordidle.
                if (isBlocking) {
                    if (!wasBlocking) {
                        if (player.m_21205_().m_41720_() instanceof KusanagiItem) {
                            setCurrentAnim("block_reverse_grip", safelyGetAnim("block_reverse_grip", player));
                        } else {
                            setCurrentAnim("blocksword", safelyGetAnim("blocksword", player));
                        }
                        wasBlocking = true;
                        return;
                    } else {
                        if (player.m_21205_().m_41720_() instanceof KusanagiItem) {
                            if (!getCurrentAnim().equals("block_reverse_grip_hold")) {
                                setCurrentAnim("block_reverse_grip_hold", safelyGetAnim("block_reverse_grip_hold", player));
                            }
                        } else {
                            if (!getCurrentAnim().equals("blockswordidle")) {
                                setCurrentAnim("blockswordidle", safelyGetAnim("blockswordidle", player));
                            }
                        }
                        return;
                    }
                } else {
                    if (wasBlocking) {
                        clearAnim(true);
                        wasBlocking = false;
                    }
                }

                // Skip idle if actual attack animation
                boolean isConchShell = player.m_21205_().m_41720_() instanceof ConchShellMaceItem;
                boolean isKusanagi = player.m_21205_().m_41720_() instanceof KusanagiItem;

                // With left mouse held, a Kusanagi leaves the layer untouched for this tick.
                if (leftPressed && (isKusanagi || isConchShell)) {
                    return;
                }

                // kubikiribochoattackone still named after the layer has stopped is cleared to
                // idle.
                if (getCurrentAnim().equals("kubikiribochoattackone") && !animHandler.isActive()) {
                    clearAnim(true);
                }

                if (isSprinting) {
                    if (!getCurrentAnim().equals("narutorunout")) {
                        setCurrentAnim("narutorunout", safelyGetAnim("narutorunout", player));
                    }
                } else {

                    // Stopping a sprint clears narutorunout to idle on that tick; walking or
                    // idling is decided from the next tick on.
                    if (getCurrentAnim().equals("narutorunout")) {
                        clearAnim(true);
                    } else if (player.m_20184_().m_165925_() > 0.001) {
                        playDefaultWalk();
                    } else {

                        if (player.m_6047_()) {
                            return;
                        }
                        if (KeyBinding.USE_JUTSU.m_90857_()) {
                            return;
                        }
                        if (leftPressed || isBlocking) {
                        } else {
                            long timeStill = System.currentTimeMillis() - lastMovementTime;
                            // Within IDLE_DELAY_MS of moving, or while m_20069_() is true, the
                            // layer is cleared to none rather than given an idle.
                            if (timeStill < IDLE_DELAY_MS || player.m_20069_()) {
                                if (!getCurrentAnim().equals("none")) {
                                    clearAnim(false);
                                }
                                return;
                            }

                            if (isConchShell) {
                                tryIdle("conch_shell_idle");
                            } else if (isKusanagi) {
                                tryIdle("kusanagi_idle");
                            } else {
                                tryIdle("ninjastance" + stance);
                            }

                        }
                    }
                }
                return;
            }


            boolean standingOnFluidElse = player.m_203441_(player.m_146900_().m_60819_());


            // Generic blocking plays block on the entry tick and blockfinal afterwards, then
            // clears to idle once on release.
            if (isBlocking && !wasBlocking) {

                wasBlocking = true;
                setCurrentAnim("block", safelyGetAnim("block", player));
                return;
            } else if (isBlocking && wasBlocking) {

                if (!getCurrentAnim().equals("blockfinal")) {
                    setCurrentAnim("blockfinal", safelyGetAnim("blockfinal", player));
                }
                return;
            } else if (!isBlocking && wasBlocking) {

                clearAnim(true);
                wasBlocking = false;
            }


            if (leftPressed && !playerMode) {
                if (!getCurrentAnim().equals("none")) {
                    if (getCurrentAnim().startsWith("ninjastance")) {
                        clearAnim(true);
                        return;
                    }
                }
            }




            // In taijutsu, left mouse always ends the tick. uppercut starts only when m_6047_() is
            // true and more than 10 separates LastTaijutsuUseL from m_46467_(), e.g. last 100 and
            // now 111 qualify, but now 110 does not.
            if (leftPressed && playerMode) {
                long last = (Long) vars.getData("LastTaijutsuUseL", Long.class.getName());
                long now = player.m_9236_().m_46467_();


                if (now - last > 10 && player.m_6047_() && !getCurrentAnim().equals("uppercut")) {
                    setCurrentAnim("uppercut", safelyGetAnim("uppercut", player));
                }
                return;
            }

            // Airborne by the same tests as above, plus m_150110_().f_35935_ being false, ends the
            // tick, so no walk or idle is chosen in mid-air.
            if (!player.m_20096_() && !standingOnFluidElse && !player.m_6069_() && !player.m_150110_().f_35935_ && !wasRightPressed && startupApplied) {
                return;
            }


            // Sprinting while m_6069_() is false plays narutorun and counts as movement for the
            // idle delay.
            if (player.m_20142_() && !player.m_6069_()) {
                lastMovementTime = System.currentTimeMillis();
                if (!getCurrentAnim().equals("narutorun")) {
                    setCurrentAnim("narutorun", safelyGetAnim("narutorun", player));
                }
            } else if (player.m_20184_().m_165925_() > 0.001) {
                playDefaultWalk();
            } else {
                if (player.m_6047_()) {
                    return;
                }
                if (KeyBinding.USE_JUTSU.m_90857_()) {
                    return;
                }
                if (leftPressed) {
                    return;
                }
                if (isBlocking) {
                    return;
                }

                long timeStill = System.currentTimeMillis() - lastMovementTime;
                if (timeStill < IDLE_DELAY_MS || player.m_20069_()) {
                    if (!getCurrentAnim().equals("none")) {
                        clearAnim(false);
                    }
                    return;
                }


                // A Lee in taijutsu without gentle fist gets drunken_fist_idle above 100
                // drunkenness (101 yes, 100 no) and rock_lee_idle otherwise. Taijutsu with gentle
                // fist gets gentlefist_idle, Inuzuka taijutsu gets inuzuka_pose, and everyone else
                // gets the current ninjastance.
                if (playerMode && Clan.Enum.LEE.getID() == clan && !gentleFistActive) {
                    if (drunkenness > 100) {
                        tryIdle("drunken_fist_idle");
                    } else {
                        tryIdle("rock_lee_idle");
                    }
                } else if (playerMode && gentleFistActive) {
                    tryIdle("gentlefist_idle");
                } else if (playerMode && Clan.Enum.INUZUKA.getID() == clan) {
                    tryIdle(INUZUKA_IDLE_ANIM);
                } else {
                    tryIdle("ninjastance" + stance);
                }
            }
        }
    }



    /**
     * Returns a fresh KeyframeAnimationPlayer for the trimmed name under the ninshuorigins
     * namespace, or null for null, blank, "none"/"null" (any case) or unregistered names.
     * Unregistered names are also printed to System.err on each call.
     */
    public static KeyframeAnimationPlayer safelyGetAnim(String name, Player player) {
            if (name == null) return null;
            String n = name.trim();
            if (n.isEmpty()) return null;
            if (n.equalsIgnoreCase("none") || n.equalsIgnoreCase("null")) return null;

            ResourceLocation loc = new ResourceLocation("ninshuorigins", n);
            KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(loc);
            if (anim == null) {
                System.err.println("[NinshuOrigins] Missing animation: " + n);
                return null;
            }
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            boolean fpOn = vars != null && Boolean.TRUE.equals(vars.getData("FP_Active", Boolean.class.getName()));

            KeyframeAnimationPlayer p = new KeyframeAnimationPlayer(anim);

            // Bench clips have their "body" entry removed from bodyParts before use.
            if (isBenchAnimationName(n)) {
                p.bodyParts.remove("body");
            }

            // With FP_Active set, the clip uses THIRD_PERSON_MODEL first-person mode with both
            // arms shown; players without capability data keep the default mode.
            if (fpOn) {

                p.setFirstPersonMode(FirstPersonMode.THIRD_PERSON_MODEL)
                        .setFirstPersonConfiguration(new FirstPersonConfiguration()
                                .setShowRightArm(true)
                                .setShowLeftArm(true));
            }
            return p;
        }
    }
