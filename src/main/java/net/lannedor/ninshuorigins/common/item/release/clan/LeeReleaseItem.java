/*
 * Defines a ninjutsu release item whose jutsu is SenriganReleaseItem.Clairvoyance, resolved from
 * the same package without an import. Two nested jutsu types, Jutsu1 and Jutsu2, share one shape:
 * always unlocked, never on cooldown, an empty executeJutsu, and an icon from the senrigan texture
 * folder; only the icon file number differs.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;

public class LeeReleaseItem extends Release_Base {
	public LeeReleaseItem() {
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new SenriganReleaseItem.Clairvoyance());
	}

	public static class Jutsu1 extends NinshuJutsu {
		@Override
		public ResourceLocation getIconLocation(LivingEntity player) {
			// Returns senriganjutsu1 under the ninshuorigins namespace whatever the caster is.
			return new ResourceLocation("ninshuorigins", "textures/release/clan/senrigan/senriganjutsu1.png");
		}

		@Override
		public boolean isUnlocked(LivingEntity player, Level world) {
			return true;
		}

		@Override
		public void executeJutsu(LivingEntity player, Level world, float chakra) {
		}

		@Override
		public boolean onCooldown(LivingEntity player, Level world) {
			if (player instanceof Player _player) {}
			return false;
		}
	}

	public static class Jutsu2 extends NinshuJutsu {
		@Override
		public ResourceLocation getIconLocation(LivingEntity player) {
			// Same folder as Jutsu1 but the second texture.
			return new ResourceLocation("ninshuorigins", "textures/release/clan/senrigan/senriganjutsu2.png");
		}

		@Override
		public boolean isUnlocked(LivingEntity player, Level world) {
			return true;
		}

		@Override
		public void executeJutsu(LivingEntity player, Level world, float chakra) {
		}

		@Override
		public boolean onCooldown(LivingEntity player, Level world) {
			if (player instanceof Player _player) {}
			// Always returns false.
			return false;
		}
	}
}
