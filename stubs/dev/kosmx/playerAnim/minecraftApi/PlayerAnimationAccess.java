// Stand-in for playerAnimator's PlayerAnimationAccess, written from this mod's calls.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/** Each client player's animation stack and data, made on first request from the registered factories. */
public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    public static AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) {
        return getPlayerAssociatedData(player).stack;
    }

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        PlayerAssociatedAnimationData data = DATA.get(player);
        if (data == null) {
            data = new PlayerAssociatedAnimationData();
            DATA.put(player, data);
            // The factories run here on this player's first lookup; playerAnimator itself runs
            // them once, when the client player object is constructed.
            for (PlayerAnimationFactory.FactoryHolder.Entry entry : PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories) {
                IAnimation animation = entry.factory().invoke(player);
                if (animation != null) {
                    data.set(entry.id(), animation);
                    data.stack.addAnimLayer(entry.priority(), animation);
                }
            }
        }
        return data;
    }

    public static class PlayerAssociatedAnimationData {
        private final AnimationStack stack = new AnimationStack();
        private final Map<ResourceLocation, IAnimation> animations = new HashMap<>();

        public IAnimation get(ResourceLocation id) {
            return this.animations.get(id);
        }

        public void set(ResourceLocation id, IAnimation animation) {
            this.animations.put(id, animation);
        }
    }
}
