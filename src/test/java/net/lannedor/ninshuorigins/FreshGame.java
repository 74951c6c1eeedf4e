package net.lannedor.ninshuorigins;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import java.lang.reflect.Field;
import net.lannedor.ninshuorigins.client.entity.player.TransformationScaleHelper;
import net.lannedor.ninshuorigins.client.gui.overlays.WheelState;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.PlayerEffect;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ExampleHost;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Registered for every test class (META-INF/services): before a class the players that earlier classes let join
 * leave; before each test no entity is left but the players, no menu or screen is open, and the host's player
 * leaves and joins again as it first joined (data, place, health, hands, effects: alive).
 */
public final class FreshGame implements BeforeAllCallback, BeforeEachCallback {
    private static CompoundTag joined;
    /** The player's synced data right after the host's player joined: as the server held it, and as the client did. */
    public static Tag joinedOnServer, joinedOnClient;

    /** The one game all tests share (the host starts once per JVM). */
    public static ExampleHost host() {
        try {
            return ExampleHost.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The player turns, standing at feet, to look at the point (the server's teleport, which its client follows). */
    public static void lookAt(ServerPlayer player, Vec3 feet, Vec3 at) {
        double dx = at.f_82479_ - feet.f_82479_, dy = at.f_82480_ - feet.f_82480_ - player.m_20192_(), dz = at.f_82481_ - feet.f_82481_;
        player.f_8906_.m_9774_(feet.f_82479_, feet.f_82480_, feet.f_82481_, (float) Math.toDegrees(Math.atan2(-dx, dz)),
                (float) Math.toDegrees(Math.atan2(-dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /** The player clicks the mouse button in the game (0 attack, 1 use), the game ticks, the button comes up. */
    public static void click(int button) {
        ExampleHost host = host();
        host.mouse(427, 240, button, true);
        host.tick();
        host.mouse(427, 240, button, false);
    }

    /** The player looks at the middle of the entity and clicks the mouse button (0 attack, 1 use). */
    public static void click(Entity target, int button) {
        ServerPlayer player = host().player;
        lookAt(player, player.m_20182_(), target.m_20191_().m_82399_());
        click(button);
    }

    /** The player left-clicks at nothing that many times, a click each 10 ticks (a miss waits 10 ticks): as many swings of the held item. */
    public static void swingsAtNothing(int n) {
        for (int i = 0; i < n; i++) {
            click(0);
            ticks(9);
        }
    }

    /** The game ticks that many times. */
    public static void ticks(int n) {
        ExampleHost host = host();
        for (int i = 0; i < n; i++) host.tick();
    }

    /** The data of the host's player, as the server holds it. */
    public static Player_Capability.PlayerVariables vars() {
        return CapabilityUtils.getPlayerVariables(host().player);
    }

    /** A ninja spawned 2 blocks east of the host's player, in its level. */
    public static NinjaEntity ninja() {
        ServerPlayer player = host().player;
        NinjaEntity ninja = ModEntities.NINJA.get().m_20615_(player.m_284548_());
        ninja.m_6034_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_());
        player.m_284548_().m_7967_(ninja);
        return ninja;
    }

    /**
     * A ninja of the Leaf village, without a rank to come, spawns next to the host's player (of another village, which
     * the caller sets) facing it, and the game ticks until its first hit takes health off the player's full health, for
     * at most 40 ticks; the ninja goes.
     */
    public static void hitByANinja() {
        ExampleHost host = host();
        ServerPlayer player = host.player;
        NinjaEntity ninja = ModEntities.NINJA.get().m_20615_(player.m_284548_());
        ninja.m_7678_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_(), 90, 0);
        ninja.m_20088_().m_135381_(NinjaEntity.FIRSTSPAWN, false);
        ninja.m_20088_().m_135381_(NinjaEntity.VILLAGE, Village.Enum.LEAF.getID());
        player.m_284548_().m_7967_(ninja);
        for (int i = 0; i < 40 && player.m_21223_() == player.m_21233_(); i++) host.tick();
        ninja.m_146870_();
    }

    /**
     * The game ticks at its own pace, a tick each 50 ms (the animator's holds and idle delays go by the clock), until the
     * client's player plays the animation, for at most that many ticks; the animation it plays then.
     */
    public static String ticksUntilAnimation(String animation, int ticks) throws InterruptedException {
        var animator = net.lannedor.ninshuorigins.client.entity.player.AnimatorEvents.getAnimator(Minecraft.m_91087_().f_91074_);
        for (int i = 0; i < ticks && !animation.equals(animator.getCurrentAnim()); i++) {
            Thread.sleep(50);
            host().tick();
        }
        return animator.getCurrentAnim();
    }

    @Override
    public void beforeAll(ExtensionContext context) throws Exception {
        ExampleHost host = ExampleHost.start();
        if (joined == null) {
            joined = host.player.m_20240_(new CompoundTag());
            joinedOnServer = CapabilityUtils.getPlayerVariables(host.player).writeNBTPacket();
            joinedOnClient = CapabilityUtils.getPlayerVariables(Minecraft.m_91087_().f_91074_).writeNBTPacket();
        }
        for (ServerPlayer p : host.server.m_6846_().m_11314_().toArray(new ServerPlayer[0])) {
            if (p == host.player) continue;
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
            host.server.m_6846_().m_11314_().remove(p);
            p.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        }
    }

    @Override
    public void beforeEach(ExtensionContext context) throws Exception {
        ExampleHost host = ExampleHost.start();
        ServerPlayer player = host.player;
        player.m_6915_();
        Minecraft.m_91087_().m_91152_(null);
        for (int i = 0; i < 20 && WheelState.animProgress > 0; i++) host.tick(); // a transformation wheel left open fades out
        if (TransformationScaleHelper.getProfile(Minecraft.m_91087_().f_91074_).hasWholeBodyScale()) { // an Akimichi size left shrinking on the client ends (by the clock, in 0.5 s)
            Thread.sleep(500);
            host.tick(); // and the third-person view it forced goes back
        }
        for (ServerLevel level : host.server.m_129785_())
            for (Entity e : level.allEntities()) if (!(e instanceof ServerPlayer)) e.m_146870_();
        for (Entity e : Minecraft.m_91087_().f_91073_.allEntities()) if (e != Minecraft.m_91087_().f_91074_) e.m_146870_();
        PlayerEffect.CACHE.values().forEach(effects -> effects.forEach(PlayerEffect::destroyNow));
        PlayerEffect.CACHE.clear();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_8127_();
        player.m_21219_();
        player.m_5810_();
        player.m_150109_().m_6211_();
        player.m_20258_(joined.m_6426_());
        player.f_8906_.m_9774_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_()); // its client follows
        player.m_36324_().m_38705_(20);
        player.m_150110_().f_35935_ = player.m_150110_().f_35936_ = player.m_150110_().f_35937_ = player.m_150110_().instabuild = false;
        player.m_6885_(); // as joining tells its client
        player.f_19794_ = player.noPhysics = false;
        player.m_20260_(false);
        Field dead = LivingEntity.class.getDeclaredField("f_20890_"); // alive again, as after a respawn
        dead.setAccessible(true);
        dead.setBoolean(player, false);
        player.f_20919_ = 0;
        var local = Minecraft.m_91087_().f_91074_; // the client's player after a respawn has its animation layer again
        IAnimation layer = PlayerAnimationAccess.getPlayerAssociatedData(local).get(new ResourceLocation("ninshuorigins", "player_animation"));
        PlayerAnimationAccess.getPlayerAnimLayer(local).removeLayer(layer); // (its death took the layer off the stack)
        PlayerAnimationAccess.getPlayerAnimLayer(local).addAnimLayer(1000, layer);
        player.f_19802_ = player.invulnerableTime = 0; // no damage cooldown from an earlier test's hit
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
}
