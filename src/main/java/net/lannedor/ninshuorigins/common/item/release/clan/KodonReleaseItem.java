/*
 * Defines a ninjutsu release item whose jutsu is KedoinReleaseItem.FaceSwapTechnique. The nested
 * FaceSwapTechnique here is a separate type with the same behaviour: always unlocked, never on
 * cooldown, and on a ServerLevel with a Player caster it passes a fixed text notice to m_5661_.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;

public class KodonReleaseItem extends Release_Base {
	public KodonReleaseItem() {
		// The jutsu instance comes from the Kedoin class, not from the same-named class nested
		// below.
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new KedoinReleaseItem.FaceSwapTechnique());
	}

	public static class FaceSwapTechnique extends NinshuJutsu {
		@Override
		public ResourceLocation getIconLocation(LivingEntity player) {
			// Same fuma texture as the Kedoin version; the caster is ignored.
			return new ResourceLocation("ninshuorigins", "textures/release/clan/fuma/fumajutsu1.png");
		}

		@Override
		public boolean isUnlocked(LivingEntity player, Level world) {
			return true;
		}

		@Override
		public void executeJutsu(LivingEntity player, Level world, float chakra) {
			// Both type checks must hold, so client levels and non-player casters do nothing.
			if (player instanceof Player _player && world instanceof ServerLevel _serverWorld) {
				_player.m_5661_(Component.m_237113_("\u00a7cCurrently In Development"), true);
				return;
			}
		}

		@Override
		public boolean onCooldown(LivingEntity player, Level world) {
			if (player instanceof Player _player) {}
			// Always returns false.
			return false;
		}
	}
}
