/*
 * Defines a ninjutsu release item whose jutsu is SharinganReleaseItem.Izanagi from the uchiha
 * package. It also nests two jutsu types, Shackling_Stacks and Izunagi, each always unlocked,
 * never on cooldown and with an empty executeJutsu; they differ only in how they supply their
 * icon.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.clan.uchiha.SharinganReleaseItem;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;

public class KokuganReleaseItem extends Release_Base {
	public KokuganReleaseItem() {
		// Izanagi here is the Sharingan class's nested type, distinct from the similarly spelled
		// Izunagi below.
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new SharinganReleaseItem.Izanagi());
	}

	public static class Shackling_Stacks extends NinshuJutsu {
		@Override
		public String getJutsuIconLocation() {
			// Overrides the string-returning getJutsuIconLocation rather than getIconLocation, so
			// the path carries no namespace; it reuses the sharingan jutsu4 texture.
			return "textures/release/clan/uchiha/sharingan/sharinganjutsu4.png";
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

	public static class Izunagi extends NinshuJutsu {
		@Override
		public ResourceLocation getIconLocation(LivingEntity player) {
			// Builds a namespaced ResourceLocation for the sharingan jutsu3 texture, ignoring the
			// caster.
			return new ResourceLocation("ninshuorigins", "textures/release/clan/uchiha/sharingan/sharinganjutsu3.png");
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
			// Always returns false.
			if (player instanceof Player _player) {}
			return false;
		}
	}
}
