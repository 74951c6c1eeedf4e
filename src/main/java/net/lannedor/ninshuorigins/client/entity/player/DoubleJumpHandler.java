/*
 * Handles a single mid-air jump on the client. onKeyPress reacts to a press of the jump key while
 * airborne and checks the CanDoubleJump variable, downed state, stamina and an ability flag.
 * performDoubleJump then sets the upward speed, plays the animation and sends the stamina cost and
 * a disabled flag to the server. onPlayerTick restores the jump and the flag while the player is
 * on the ground, and isJumping reports the jump state kept in the per-UUID sets.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.network.CSDoubleJumpPacket;
import net.lannedor.ninshuorigins.common.network.CSPacketStatChange;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class DoubleJumpHandler {
    private static final Minecraft mc = Minecraft.m_91087_();
    /**
     * Double jumps left per UUID for the current time in the air; reset to MAX_JUMPS on the
     * ground.
     */
    private static final Map<UUID, Integer> jumpCounts = new HashMap<>();
    private static final Set<UUID> jumpingPlayers = new HashSet<>();
    /**
     * Marks a double jump already used in this air time; it is checked first in onKeyPress, so
     * later presses return before any variable lookup.
     */
    private static final Set<UUID> hasJumpedThisAirTime = new HashSet<>();
    private static final Set<UUID> recentKeyPresses = new HashSet<>();

    private static final int MAX_JUMPS = 1; // Only 1 double jump allowed
    private static final double JUMP_VELOCITY = 0.6; // Double jump strength

    @SubscribeEvent
    public static void onKeyPress(InputEvent.Key event) {
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;
        LocalPlayer player = mc.f_91074_;
        UUID uuid = player.m_20148_();

        if (event.getKey() == mc.f_91066_.f_92089_.getKey().m_84873_() && event.getAction() == GLFW.GLFW_PRESS) {

            if (hasJumpedThisAirTime.contains(uuid)) {
                return; // Player already used their double jump this air time
            }

            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);

            Boolean doubleJump = (Boolean) playerVariables.getData("CanDoubleJump", Boolean.class.getName());
            Boolean downed = (Boolean) playerVariables.getData("Downed", Boolean.class.getName());
            int stamina = (int) playerVariables.getData("Stamina", Integer.class.getName());

            // At least 5 stamina is needed, matching the cost sent in performDoubleJump, though
            // stamina is not lowered locally.
            if (downed || stamina < 5) return;
            if (!doubleJump || player.m_150110_().f_35935_) return;

            // Initialize jump count for a new air time
            jumpCounts.putIfAbsent(uuid, MAX_JUMPS);

            // Either grounded flag counts, so a jump press on the ground is left to the normal
            // jump and only an airborne press can double jump.
            boolean onGround = player.m_20096_() || player.f_19863_;
            boolean hasJumpsLeft = jumpCounts.get(uuid) > 0;

            if (onGround) return;

            if (hasJumpsLeft) {
                performDoubleJump(player);
                jumpCounts.put(uuid, jumpCounts.get(uuid) - 1);
                hasJumpedThisAirTime.add(uuid); // Mark as used for this air time

                // With MAX_JUMPS at 1, the first double jump brings the count to 0, so
                // CanDoubleJump is turned off locally and on the server right away.
                if (jumpCounts.get(uuid) == 0) {
                    playerVariables.setData("CanDoubleJump", Boolean.class.getName(), false);
                    NinshuOrigins.PACKET_HANDLER.sendToServer(new CSDoubleJumpPacket( false));
                }
            }
        }
    }

    private static void performDoubleJump(LocalPlayer player) {
        UUID uuid = player.m_20148_();
        // Keeps the current horizontal motion and sets vertical speed to 0.6, so the boost does
        // not depend on whether the player was rising or falling.
        player.m_20256_(new Vec3(player.m_20184_().f_82479_, JUMP_VELOCITY, player.m_20184_().f_82481_));
        jumpingPlayers.add(uuid);
        playJumpAnimation(player, "double_jump");
        int staminaCost = 5;
        // The stamina change is sent as a -5 delta for the server to apply; the false flag packet
        // after it repeats the one onKeyPress can also send.
        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSPacketStatChange("Stamina", -staminaCost));
        NinshuOrigins.PACKET_HANDLER.sendToServer(new CSDoubleJumpPacket(false));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof LocalPlayer player) {
            UUID uuid = player.m_20148_();

            // Being in a swimmable fluid clears the jumping state without refilling the jump.
            if (PlayerAnimator.isInSwimmableFluid(player)) {
                jumpingPlayers.remove(uuid);
            }
            // Reset for next air time when on ground
            if (player.m_20096_() || player.f_19863_) {
                // Runs on every grounded tick, so CanDoubleJump is set to true and sent to the
                // server on each such tick, not just on landing.
                jumpCounts.put(uuid, MAX_JUMPS); // Refill the double jump count
                hasJumpedThisAirTime.remove(uuid);
                jumpingPlayers.remove(uuid);

                Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
                playerVariables.setData("CanDoubleJump", Boolean.class.getName(), true); // Enable double jump for next air time
                NinshuOrigins.PACKET_HANDLER.sendToServer(new CSDoubleJumpPacket(true));
            }
        }
    }

    private static void playJumpAnimation(LocalPlayer player, String animName) {
        PlayerAnimator animator = new PlayerAnimator(player);
        animator.setCurrentAnim(animName,
                new KeyframeAnimationPlayer(PlayerAnimationRegistry.getAnimation(
                        new ResourceLocation("ninshuorigins", animName))));
    }

    /**
     * True from the double jump until the player lands or enters a swimmable fluid.
     */
    public static boolean isJumping(LocalPlayer player) {
        return jumpingPlayers.contains(player.m_20148_());
    }
}
