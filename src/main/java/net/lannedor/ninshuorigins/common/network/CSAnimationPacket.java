/*
 * Plays a named player animation on a named animation layer and is used in both directions. A
 * client sends it to the server. The server resends it to everyone tracking the sender and to the
 * sender, with the sender's own UUID in place of the one the client sent. On a receiving client,
 * the player is found by UUID and the layer keyed by ninshuorigins:animationKey is fetched. That
 * layer then fades out on a stop name, plays the registered keyframe animation in first-person or
 * regular mode depending on "FP_Active", or is cleared when the animation is not registered.
 * toBytes writes the UUID, the name and the key in the order the reading constructor reads them.
 */
package net.lannedor.ninshuorigins.common.network;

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

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Bidirectional packet that plays a player animation.
 * <p>
 * Client sends → server receives the animation change → server rebroadcasts to tracking clients.
 * Server sends → client receives the rebroadcast → client plays the animation locally.
 */
public class CSAnimationPacket {

    /**
     * Only the client branch reads this; the server branch replaces it with the sender's UUID, so
     * a client can only start animations on itself.
     */
    private final UUID playerUUID;
    private final String animationName;
    /**
     * Used as the path of a ninshuorigins resource location that picks which of the player's
     * animation layers is replaced.
     */
    private final String animationKey;

    public CSAnimationPacket(UUID playerUUID, String animationName, String animationKey) {
        this.playerUUID = playerUUID;
        this.animationName = animationName;
        this.animationKey = animationKey;
    }

    public CSAnimationPacket(FriendlyByteBuf buf) {
        this.playerUUID = buf.m_130259_();
        this.animationName = buf.m_130277_();
        this.animationKey = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130077_(playerUUID);
        buf.m_130070_(animationName);
        buf.m_130070_(animationKey);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // SERVER SIDE: a client requested an animation change; rebroadcast it to tracking players.
            if (ctx.get().getDirection().getReceptionSide().isServer()) {
                ServerPlayer sender = ctx.get().getSender();
                // TRACKING_ENTITY_AND_SELF includes the sender, so the requesting client plays the
                // animation through the client branch like everyone else.
                if (sender != null)
                    NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sender),
                            new CSAnimationPacket(sender.m_20148_(), animationName, animationKey));
            // CLIENT SIDE: the server rebroadcast the animation; play it on the targeted player.
            }else{
                // The player is looked up in the client's current level by UUID.
                Player player = Minecraft.m_91087_().f_91073_.m_46003_(this.playerUUID); // Get the player by UUID
                var playerVariable = CapabilityUtils.getPlayerVariables(player); // Get player capability.
                // The cast unboxes the stored value, so "FP_Active" must hold a Boolean for this
                // player before the client-player check below is reached.
                boolean fpAnim = (boolean) playerVariable.getData("FP_Active", Boolean.class.getName()); // check if FirstPerson is Active

                // Only an AbstractClientPlayer has associated animation data; any other result
                // skips the animation.
                if (player instanceof AbstractClientPlayer clientPlayer) { // Check if it's a client player

                // Retrieve the animation layer for the player
                ModifierLayer<IAnimation> animLayer = (ModifierLayer<IAnimation>) PlayerAnimationAccess.getPlayerAssociatedData(clientPlayer)
                        .get(new ResourceLocation("ninshuorigins", animationKey));

                    // If no layer is registered under the given key, the packet does nothing.
                    if (animLayer != null) {
                        // If animationName is "null", "none" or empty, stop the animation
                        if (animationName.equalsIgnoreCase("null") || animationName.equalsIgnoreCase("none") || animationName.isEmpty()) {
                            animLayer.replaceAnimationWithFade(
                                    AbstractFadeModifier.standardFadeIn(5, Ease.INOUTSINE),
                                    null,  // No new animation → this fades out & stops the current one
                                    true
                            );
                        } else {
                            // The animation name is used as a path in the same ninshuorigins
                            // namespace as the layer key.
                            ResourceLocation animId = new ResourceLocation("ninshuorigins", animationName);
                            KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animId);

                            if (animation != null) {
                                // When "FP_Active" is on, the animation renders in
                                // THIRD_PERSON_MODEL first-person mode with both arms shown.
                                // Otherwise the keyframe player keeps its default first-person
                                // settings.
                                if (fpAnim) {
                                    // First person animation
                                    animLayer.replaceAnimationWithFade(
                                            AbstractFadeModifier.standardFadeIn(5, Ease.INOUTSINE),
                                            new KeyframeAnimationPlayer(animation)
                                                    .setFirstPersonMode(FirstPersonMode.THIRD_PERSON_MODEL)
                                                    .setFirstPersonConfiguration(
                                                            new FirstPersonConfiguration()
                                                                    .setShowRightArm(true)
                                                                    .setShowLeftArm(true)
                                                    ),
                                            true
                                    );
                                } else {
                                    // Regular third-person animation
                                    animLayer.replaceAnimationWithFade(
                                            AbstractFadeModifier.standardFadeIn(5, Ease.INOUTSINE),
                                            new KeyframeAnimationPlayer(animation),
                                            true
                                    );
                                }
                            } else {
                                // A name missing from the registry is logged to standard error,
                                // and the layer is cleared at once, without the fade used above.
                                System.err.println("[NinshuOrigins] Missing animation: " + animationName);
                                animLayer.setAnimation(null); // clear animation if missing
                            }
                        }
                    }
                }
            }
        });
        // The packet is marked handled right away, while the queued work runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
