/*
 * Drives the client through packets and direct handler calls, and checks which animation, effect,
 * camera and cloak requests take effect and which are ignored. The shared host, local player,
 * camera options and helpers such as otherPlayer, leaves, yaw, layers and jinchuriki come from the
 * jobs test's static members. Every test runs in one live game, so each test puts back what it
 * changed: the camera mode, visibility, jinchuriki status, the hotbar slot and cached effects.
 */
package net.lannedor.ninshuorigins.client;

import static net.lannedor.ninshuorigins.client.ClientRenderingJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.camera.CinematicGrappleView;
import net.lannedor.ninshuorigins.client.entity.player.AnimatorEvents;
import net.lannedor.ninshuorigins.client.entity.player.renderlayers.TBRenderLayer;
import net.lannedor.ninshuorigins.client.network.ClientHandlers;
import net.lannedor.ninshuorigins.client.network.ClientCombatCameraLock;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleEnd;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleStart;
import net.lannedor.ninshuorigins.client.network.SCLockCombatCameraPacket;
import net.lannedor.ninshuorigins.common.entity.PlayerEffect;
import net.lannedor.ninshuorigins.common.helper.TailedBeastKind;
import net.lannedor.ninshuorigins.common.network.CSAnimationPacket;
import net.lannedor.ninshuorigins.common.network.CSPacketToggleJinStage;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.client.CameraType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The rules under the client's jobs: which animation, effect or camera request is taken, kept, or dropped. */
class ClientRenderingRulesTest {
    /**
     * Looks up the animation data stored on the local player under ninshuorigins:player_animation
     * and casts it, so the test can read what the relayed packet left playing on that layer; the
     * cast fails if something of another type is stored there.
     */
    static ModifierLayer<?> layer() {
        return (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(local).get(new ResourceLocation("ninshuorigins", "player_animation"));
    }

    /**
     * Each assertion that follows reads the layer straight after this send, so it relies on the
     * packet's effect being visible on the client by the time the call returns.
     */
    static void relay(String animation, String layerKey) {
        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSAnimationPacket(local.m_20148_(), animation, layerKey));
    }

    @Test
    void relayedAnimationPlaysOnTheNamedLayerOnlyAndStopsOnNullOrAnUnknownName() {
        relay("damage1", "player_animation");
        assertInstanceOf(KeyframeAnimationPlayer.class, layer().getAnimation());
        relay("null", "no_such_layer"); // a key with no layer is ignored
        assertInstanceOf(KeyframeAnimationPlayer.class, layer().getAnimation());
        // The animation name "null" clears the layer, unlike the ignored unknown layer key above.
        relay("null", "player_animation");
        assertNull(layer().getAnimation());
        relay("damage1", "player_animation");
        // An animation name that can't be found also empties the layer instead of keeping damage1.
        relay("no_such_animation", "player_animation");
        assertNull(layer().getAnimation());
    }

    @Test
    void benchstopClearsTheNetworkAnimationAndAPacketForNoPlayerIsIgnored() {
        // This packet targets an entity id that no entity has, so it must be dropped without
        // changing the local animator.
        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), new SCAnimationPacket("damage1", -12345));
        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), new SCAnimationPacket("damage1", local.m_19879_()));
        assertEquals("damage1", AnimatorEvents.getAnimator(local).getCurrentAnim());
        // benchstop is not played as an animation; it ends the network animation and returns the
        // animator to the idle stance.
        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), new SCAnimationPacket("benchstop", local.m_19879_()));
        assertEquals("ninjastance1", AnimatorEvents.getAnimator(local).getCurrentAnim()); // back to the player's stance idle
    }

    @Test
    void repeatedEffectRequestKeepsOneLiveEffectAndAnUnknownEffectStartsNone() {
        // An effect id that the effect library can't resolve leaves no cache entry at all for the
        // local player.
        ClientHandlers.triggerFXForPlayer(host.player, new ResourceLocation("photon", "no_such_effect"));
        assertNull(PlayerEffect.CACHE.get(local));
        ClientHandlers.triggerFXForPlayer(host.player, new ResourceLocation("photon", "charge_chakra"));
        ClientHandlers.triggerFXForPlayer(host.player, new ResourceLocation("photon", "charge_chakra"));
        // Removing the list, not just reading it, empties the cache for later tests; two identical
        // requests must leave exactly one entry.
        List<PlayerEffect> effects = PlayerEffect.CACHE.remove(local);
        assertEquals(1, effects.size());
        // Stops the one live effect so that it doesn't keep running into the next test.
        effects.get(0).destroyNow();
    }

    @Test
    void grappleEndOfAnotherGrappleIsIgnoredAndALostFighterEndsTheView() {
        // Starting in first person shows both the switch to third person during the grapple and
        // the return to this saved mode.
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        Entity victim = otherPlayer("LostVictim", local.m_20182_().m_82520_(3, 0, 0));
        UUID grapple = UUID.randomUUID();
        SCEyeGrappleStart.send(host.player, grapple, local.m_19879_(), victim.m_19879_());
        // The end packet carries a fresh random id that matches no running grapple, so the view
        // and camera stay as they are.
        SCEyeGrappleEnd.send(host.player, UUID.randomUUID(), false);
        assertTrue(CinematicGrappleView.isActive());
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());

        // When the victim leaves, the cinematic view stops at once, but the camera mode and the
        // input lock hold until the matching end packet arrives.
        leaves(victim);
        assertFalse(CinematicGrappleView.isActive());
        assertEquals(local.m_146908_(), yaw(mc.f_91063_.m_109153_()), 1e-3); // the frame keeps the player's own view
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_()); // until the grapple's own end
        int slot = local.m_150109_().f_35977_;
        host.scroll(1.0); // input stays locked too: the wheel moves no hotbar slot
        assertEquals(slot, local.m_150109_().f_35977_);
        // Only the end packet with the grapple's own id puts back the saved first-person mode and
        // frees input.
        SCEyeGrappleEnd.send(host.player, grapple, false);
        assertEquals(CameraType.FIRST_PERSON, mc.f_91066_.m_92176_());
        host.scroll(1.0);
        assertNotEquals(slot, local.m_150109_().f_35977_);
        // Turns the wheel back the other way to undo the slot move before the next test.
        host.scroll(-1.0);
    }

    @Test
    void combatRelockKeepsTheFirstSavedViewAndALostFighterEndsTheLock() {
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        Entity attacker = otherPlayer("LostAttacker", local.m_20182_().m_82520_(0, 0, 3));
        // One packet object is built and then sent twice, so the second lock arrives while the
        // first is still on.
        SCLockCombatCameraPacket lock = new SCLockCombatCameraPacket(100, attacker.m_19879_(), local.m_19879_());
        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), lock);
        // If this relock saved the already-locked camera as the view to return to, the view after
        // the lock would not be first person.
        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), lock);
        // The attacker leaving ends the lock, and the view goes back to the mode saved by the
        // first lock.
        leaves(attacker);
        assertFalse(ClientCombatCameraLock.isLocked());
        assertEquals(CameraType.FIRST_PERSON, mc.f_91066_.m_92176_());
    }

    @Test
    void shukakuBaryonCloakFadesInAndOutAndAnInvisiblePlayerGetsNoCloak() throws Exception {
        PlayerRenderer renderer = (PlayerRenderer) mc.m_91290_().m_114382_(local);
        // Picks the tailed-beast layer out of the player renderer's layers; orElseThrow fails the
        // test if no such layer is registered.
        TBRenderLayer cloak = (TBRenderLayer) layers(renderer).stream().filter(l -> l instanceof TBRenderLayer).findFirst().orElseThrow();
        Runnable frame = host::tick;
        // In first person the player's own body is not drawn, so the cloak layer would have
        // nothing to show.
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK); // the player's own body is drawn

        jinchuriki(TailedBeastKind.SHUKAKU, 4);
        try {
            frame.run();
            frame.run();
            // Two frames give 0.10, which is 0.05 per frame while fading in.
            assertEquals(0.10F, cloak.getAlpha(local), 1e-6);
            local.m_6842_(true);
            frame.run();
            // A frame spent invisible leaves the alpha where it was, neither fading it further nor
            // resetting it.
            assertEquals(0.10F, cloak.getAlpha(local), 1e-6);
            local.m_6842_(false);
            // Stage 0 turns the cloak off, so the next frames fade it out by the same 0.05 per
            // frame: 0.10, then 0.05, then 0.
            NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketToggleJinStage(0));
            frame.run();
            assertEquals(0.05F, cloak.getAlpha(local), 1e-6);
            frame.run();
            assertEquals(0.0F, cloak.getAlpha(local));
        } finally {
            // Runs even when an assertion fails, so later tests get first person, a visible player
            // and no Shukaku.
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            local.m_6842_(false);
            host.run("jin revoke " + TailedBeastKind.SHUKAKU.id + " Player");
        }
    }
}
