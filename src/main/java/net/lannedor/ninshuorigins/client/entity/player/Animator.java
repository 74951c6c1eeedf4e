/*
 * During client setup, registers a player-animation factory under ninshuorigins:player_animation
 * with 1000 as its priority. For each client player, the factory builds a ModifierLayer that
 * starts empty and carries a single WalkAnimationSpeedModifier bound to that player.
 */
package net.lannedor.ninshuorigins.client.entity.player;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public class Animator {
	public static String ANIMATION = "player_animation";
	
	public static void register(FMLClientSetupEvent event) {
		PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(new ResourceLocation("ninshuorigins", ANIMATION), 1000, Animator::registerPlayerAnimations);
	}
	
	private static IAnimation registerPlayerAnimations(AbstractClientPlayer player) {
		// The null first argument means the layer starts with no animation; until an animation is
		// assigned, it holds only the walk-speed modifier.
		return new ModifierLayer<>(null, new AbstractModifier[] {new WalkAnimationSpeedModifier(player)});
	}
}
