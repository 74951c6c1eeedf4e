package net.lannedor.ninshuorigins.client;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import net.lannedor.ninshuorigins.FreshGame;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.camera.CinematicGrappleView;
import net.lannedor.ninshuorigins.client.entity.player.AnimatorEvents;
import net.lannedor.ninshuorigins.client.entity.player.renderlayers.HairRenderLayer;
import net.lannedor.ninshuorigins.client.entity.player.renderlayers.TBRenderLayer;
import net.lannedor.ninshuorigins.client.fx.HandAnchor;
import net.lannedor.ninshuorigins.client.network.ClientHandlers;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleEnd;
import net.lannedor.ninshuorigins.client.network.SCEyeGrappleStart;
import net.lannedor.ninshuorigins.client.network.SCLockCombatCameraPacket;
import net.lannedor.ninshuorigins.common.entity.PlayerEffect;
import net.lannedor.ninshuorigins.common.helper.TailedBeastKind;
import net.lannedor.ninshuorigins.common.network.CSPacketToggleJinStage;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ExampleHost;
import net.minecraftforge.network.PacketDistributor;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** The client side's jobs: animations, effects, cameras and the player's render layers, reached as the game reaches them. */
class ClientRenderingJobsTest {
    static final ExampleHost host = FreshGame.host();
    static final Minecraft mc = Minecraft.m_91087_();
    static final LocalPlayer local = mc.f_91074_;

    /** The render layers the player's renderer holds. */
    static List<?> layers(PlayerRenderer renderer) throws Exception {
        Field field = LivingEntityRenderer.class.getDeclaredField("f_115291_");
        field.setAccessible(true);
        return (List<?>) field.get(renderer);
    }

    /** The player holds the beast (a typed command) and, mastering it, draws on its power at that form (the wheel's request). */
    static void jinchuriki(TailedBeastKind beast, int form) {
        host.run("jin assign " + beast.id + " Player");
        host.tick(); // the server's tracker makes it so
        CapabilityUtils.getPlayerVariables(host.player).setData("JinMastery", Integer.class.getName(), 500);
        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketToggleJinStage(form));
    }

    /** The yaw the camera looks along. */
    static float yaw(Camera camera) {
        return (float) Math.toDegrees(Math.atan2(-camera.m_253058_().x, camera.m_253058_().z));
    }

    /** Another player joins and stands at pos; the client sees it as the server's tracking made it. */
    static Entity otherPlayer(String name, Vec3 pos) {
        ServerPlayer other = host.join(name);
        other.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        host.tick();
        return mc.f_91073_.m_6815_(other.m_19879_());
    }

    /** That player leaves the server (as FreshGame lets it), and with the next tick the client's copy. */
    static void leaves(Entity other) {
        host.server.m_6846_().m_11259_(other.m_20148_()).m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        host.tick();
    }

    @Test
    void animationPacketStartsThatAnimationOnThePlayersLayer() {
        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), new SCAnimationPacket("damage1", host.player.m_19879_()));
        ModifierLayer<?> layer = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(local).get(new ResourceLocation("ninshuorigins", "player_animation"));
        IAnimation playing = layer.getAnimation();
        assertSame(PlayerAnimationRegistry.getAnimation(new ResourceLocation("ninshuorigins", "damage1")), ((KeyframeAnimationPlayer) playing).getData());
        assertEquals("damage1", AnimatorEvents.getAnimator(local).getCurrentAnim());
        AnimatorEvents.getAnimator(local).clearExternalAnimation();
    }

    @Test
    void theStanceIdleComesBackAfterAPunchAndAfterADash() throws InterruptedException {
        host.run("/setStance 3");
        var vars = CapabilityUtils.getPlayerVariables(host.player);
        vars.setData("Stamina", Integer.class.getName(), 50); // a dash costs 5
        vars.sync(host.player);
        for (int i = 0; i < 20; i++) { // a second of play first: in a fresh game a punch waits 20 ticks from the last (at time 0),
            Thread.sleep(50); // and a new animator holds its starting pose for 0.9 s
            host.tick();
        }
        int taijutsuKey = net.lannedor.ninshuorigins.client.KeyBinding.TOGGLE_TAI_KEY.getKey().m_84873_();
        int forward = mc.f_91066_.f_92085_.getKey().m_84873_();
        host.key(taijutsuKey, true); // G: taijutsu mode
        host.tick();
        host.key(taijutsuKey, false);
        local.m_6853_(true); // standing on the ground
        FreshGame.click(0); // a punch, 3 ticks on (no use click comes to make it a grab)
        for (int i = 0; i < 3; i++) host.tick();
        assertTrue(AnimatorEvents.getAnimator(local).getCurrentAnim().startsWith("punch_"), AnimatorEvents.getAnimator(local).getCurrentAnim());
        assertEquals("ninjastance3", FreshGame.ticksUntilAnimation("ninjastance3", 40));
        for (int i = 0; i < 2; i++) { // W twice: a dash
            host.key(forward, true);
            host.key(forward, false);
        }
        assertEquals(1.5, local.m_20184_().m_165924_(), 1e-6); // the dash's push
        for (int i = 0; i < 15; i++) host.tick(); // the dash lasts 10 ticks; its push fades on the ground meanwhile
        assertEquals("ninjastance3", AnimatorEvents.getAnimator(local).getCurrentAnim()); // not walk
    }

    @Test
    void fxPacketStartsItsEffectOnThePlayer() {
        ResourceLocation fx = new ResourceLocation("photon", "charge_chakra");
        ClientHandlers.triggerFXForPlayer(host.player, fx);
        List<PlayerEffect> effects = PlayerEffect.CACHE.remove(local);
        assertEquals(1, effects.size());
        assertEquals(fx, effects.get(0).fx.getFxLocation());
        assertTrue(effects.get(0).getRuntime().isAlive());
        effects.get(0).destroyNow();
    }

    @Test
    void grappleTakesTheCameraForTheCinematicViewAndGivesItBack() {
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        float yaw = local.m_146908_();
        local.m_146922_(0.0F);
        Entity victim = otherPlayer("GrappleVictim", local.m_20182_().m_82520_(4, 0, 0));
        UUID grapple = UUID.randomUUID();
        SCEyeGrappleStart.send(host.player, grapple, local.m_19879_(), victim.m_19879_());
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());

        // The next frame: the camera stands 3.25 to the side of the pair's middle and 0.75 back, turning 22% of the way to it.
        host.tick();
        Camera camera = mc.f_91063_.m_109153_();
        Vec3 middle = local.m_20299_(1.0F).m_82549_(victim.m_20299_(1.0F)).m_82490_(0.5).m_82520_(0, 0.25, 0);
        assertTrue(camera.m_90583_().m_82554_(middle.m_82520_(-0.75, 0, 3.25)) < 1e-6);
        assertEquals(0.22F * ((float) Math.toDegrees(Math.atan2(-3.25, 0.75)) - 90.0F), yaw(camera), 1e-3);

        SCEyeGrappleEnd.sendBoth(grapple, true, host.player, null);
        assertFalse(CinematicGrappleView.isActive());
        assertEquals(CameraType.FIRST_PERSON, mc.f_91066_.m_92176_());
        local.m_146922_(yaw);
    }

    @Test
    void combatLockTurnsThePlayerToTheAttackerUntilItRunsOut() {
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        float yaw = local.m_146908_(), pitch = local.m_146909_();
        Entity attacker = otherPlayer("Attacker", local.m_20182_().m_82520_(0, 0, 5));
        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), new SCLockCombatCameraPacket(2, attacker.m_19879_(), local.m_19879_()));
        host.tick();
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());
        assertEquals(0.0F, local.m_146908_(), 1e-3); // attacker straight south: yaw 0
        host.tick();
        host.tick();
        host.tick();
        assertEquals(CameraType.FIRST_PERSON, mc.f_91066_.m_92176_());
        local.m_146922_(yaw);
        local.m_146926_(pitch);
        local.m_5616_(yaw);
        local.m_5618_(yaw);
    }

    @Test
    void playerRenderLayersAreAddedAndRenderFromThePlayersData() throws Exception {
        PlayerRenderer renderer = (PlayerRenderer) mc.m_91290_().m_114382_(local);
        List<?> layers = layers(renderer);
        TBRenderLayer cloak = (TBRenderLayer) layers.stream().filter(l -> l instanceof TBRenderLayer).findFirst().orElseThrow();
        assertTrue(layers.stream().anyMatch(l -> l instanceof HairRenderLayer));

        jinchuriki(TailedBeastKind.KURAMA, 1);
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK); // the player's own body is drawn
        try {
            host.tick();
            assertEquals(0.75F, cloak.getAlpha(local)); // the Kurama cloak is drawn at its alpha
        } finally {
            host.run("jin revoke " + TailedBeastKind.KURAMA.id + " Player");
            host.tick(); // the next frame drops the cloak
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        }
    }

    @Test
    void theHandAnchorsOfAFrameLieAtThePlayersHandsInWorldSpace() {
        FreshGame.lookAt(host.player, host.player.m_20182_(), host.player.m_20182_().m_82520_(0, 0, 3)); // south and down
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK); // the player's body is drawn
        try {
            host.tick();
            Vec3 shoulders = local.m_20182_().m_82520_(0, 1.3, 0);
            for (HumanoidArm arm : HumanoidArm.values()) {
                HandAnchor.Anchor a = HandAnchor.get(local, arm);
                assertTrue(a.pos().m_82554_(shoulders) < 0.5, arm + " at " + a.pos()); // the arm's pivot, by the shoulder
                assertTrue(a.rot().transform(new Vector3f(0, 1, 0)).y < -0.99, arm.toString()); // the arm's length hangs down
            }

            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON); // the hands are drawn in the camera's view
            host.tick();
            HandAnchor.Anchor a = HandAnchor.get(local, local.m_5737_());
            Vec3 look = local.m_20252_(1.0F);
            assertTrue(a.pos().m_82554_(local.m_20299_(1.0F).m_82549_(look.m_82490_(0.06))) < 1e-3, a.pos().toString());
            assertEquals(1.0, a.rot().transform(new Vector3f(0, 0, -1)).dot((float) look.f_82479_, (float) look.f_82480_, (float) look.f_82481_), 1e-3); // the view's forward, -Z, is the look
        } finally {
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        }
    }
}
