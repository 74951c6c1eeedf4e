/*
 * Release item for two SakonUkon jutsu built on PlannedJutsu, each defined by id, name, JP cost
 * and chakra cost, with unlocks stored under their own capability field and icons named
 * sakonukonjutsu plus the id.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.PlannedJutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;

public class SakonUkonReleaseItem extends Release_Base {
	public SakonUkonReleaseItem() {
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new AttackOfTheTwinDemons(), new FourBeastsEncirclement());
	}

	@Override
	protected String getDisplayNameForJutsu(NinshuJutsu jutsu) {
		// SakonUkon jutsu show their own configured name instead of the base naming.
		if (jutsu instanceof SakonUkonJutsu sakonUkonJutsu) return sakonUkonJutsu.getJutsuName();
		return super.getDisplayNameForJutsu(jutsu);
	}

	public static final class AttackOfTheTwinDemons extends SakonUkonJutsu {
		public AttackOfTheTwinDemons() {
			// Id 1: 35 JP to unlock and 25 chakra, with icon sakonukonjutsu1.png.
			super(1, "Attack of The Twin Demons", 35, 25);
		}
	}

	public static final class FourBeastsEncirclement extends SakonUkonJutsu {
		public FourBeastsEncirclement() {
			// Id 2: 65 JP to unlock and 50 chakra.
			super(2, "Four Beasts Encirclement", 65, 50);
		}
	}

	public abstract static class SakonUkonJutsu extends PlannedJutsu {
		protected static final String CAP_FIELD = "Unlocked_SakonUkon_Jutsu";

		protected SakonUkonJutsu(int id, String name, int jpCost, int chakraCost) {
			super(CAP_FIELD, id, name, jpCost, chakraCost,
					new ResourceLocation("ninshuorigins", "textures/release/clan/sakonukon/sakonukonjutsu" + id + ".png"));
		}
	}
}
