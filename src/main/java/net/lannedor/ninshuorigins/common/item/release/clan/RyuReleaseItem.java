/*
 * Release item for two dragon jutsu that only pass id, name, JP cost and chakra cost to
 * PlannedJutsu, with unlocks recorded under their own capability field and icons named by id. No
 * clan or KG requirement is added in this file.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.PlannedJutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;

public class RyuReleaseItem extends Release_Base {
	public RyuReleaseItem() {
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new DragonLifeReincarnation(), new DragonDeathSeal());
	}

	@Override
	protected String getDisplayNameForJutsu(NinshuJutsu jutsu) {
		// Dragon jutsu show their own configured name; any other jutsu uses the base naming.
		if (jutsu instanceof RyuzetsuJutsu ryuzetsuJutsu) return ryuzetsuJutsu.getJutsuName();
		return super.getDisplayNameForJutsu(jutsu);
	}

	public static final class DragonLifeReincarnation extends RyuzetsuJutsu {
		public DragonLifeReincarnation() {
			// Id 1: 100 JP to unlock and 90 chakra; its icon is ryuzetsujutsu1.png.
			super(1, "Dragon Life Reincarnation", 100, 90);
		}
	}

	public static final class DragonDeathSeal extends RyuzetsuJutsu {
		public DragonDeathSeal() {
			super(2, "Dragon Death Seal", 75, 60);
		}
	}

	public abstract static class RyuzetsuJutsu extends PlannedJutsu {
		protected static final String CAP_FIELD = "Unlocked_Ryuzetsu_Jutsu";

		protected RyuzetsuJutsu(int id, String name, int jpCost, int chakraCost) {
			super(CAP_FIELD, id, name, jpCost, chakraCost,
					new ResourceLocation("ninshuorigins", "textures/release/clan/ryu/ryuzetsujutsu" + id + ".png"));
		}
	}
}
