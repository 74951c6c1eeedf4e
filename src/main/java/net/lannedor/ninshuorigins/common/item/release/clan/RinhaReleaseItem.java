/*
 * Release item for two Rinha jutsu built on PlannedJutsu, each defined by id, name, JP cost,
 * chakra cost and an icon path derived from the id. RinhaJutsu adds the unlock gate: the player
 * needs either Rinha release in their KG string or the Rinha clan, and unlocking grants Rinha
 * release proficiency when the KG string lacks it.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Kekkai;
import net.lannedor.ninshuorigins.common.item.release.PlannedJutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public class RinhaReleaseItem extends Release_Base {
	public RinhaReleaseItem() {
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new CrystalChakra(), new SpiritReflection());
	}

	@Override
	protected String getDisplayNameForJutsu(NinshuJutsu jutsu) {
		// Rinha jutsu show their own configured name; any other jutsu falls back to the base
		// naming.
		if (jutsu instanceof RinhaJutsu rinhaJutsu) return rinhaJutsu.getJutsuName();
		return super.getDisplayNameForJutsu(jutsu);
	}

	public static final class CrystalChakra extends RinhaJutsu {
		public CrystalChakra() {
			// Id 1, 30 JP to unlock and 20 chakra, so its icon path ends in rinhajutsu1.png.
			super(1, "Crystal Chakra", 30, 20);
		}
	}

	public static final class SpiritReflection extends RinhaJutsu {
		public SpiritReflection() {
			super(2, "Spirit Reflection", 60, 45);
		}
	}

	public abstract static class RinhaJutsu extends PlannedJutsu {
		protected static final String CAP_FIELD = "Unlocked_Rinha_Jutsu";

		protected RinhaJutsu(int id, String name, int jpCost, int chakraCost) {
			super(CAP_FIELD, id, name, jpCost, chakraCost,
					new ResourceLocation("ninshuorigins", "textures/release/clan/rinha/rinhajutsu" + id + ".png"));
		}

		@Override
		protected boolean meetsUnlockRequirement(Player player, Player_Capability.PlayerVariables vars) {
			Object rawKg = vars.getData("KG", String.class.getName());
			// A missing or non-String KG value counts as not awakened, leaving the clan check as
			// the only way through.
			boolean awakened = rawKg instanceof String kg && EntityUtils.hasKG(kg, Kekkai.Enum.RINHA_RELEASE);
			return awakened || EntityUtils.hasClan(player, Clan.Enum.RINHA);
		}

		@Override
		protected net.minecraft.network.chat.Component missingRequirementMessage() {
			return net.minecraft.network.chat.Component.m_237113_("§cYou need the Rinha clan or Rinha DNA.");
		}

		@Override
		protected void beforeUnlock(Player player, Player_Capability.PlayerVariables vars) {
			Object rawKg = vars.getData("KG", String.class.getName());
			// Proficiency is added only when Rinha release is absent, so a clan member without the
			// DNA gains it on unlock.
			if (!(rawKg instanceof String kg) || !EntityUtils.hasKG(kg, Kekkai.Enum.RINHA_RELEASE)) {
				EntityUtils.addKGProficiency(vars, Kekkai.Enum.RINHA_RELEASE);
			}
		}
	}
}
