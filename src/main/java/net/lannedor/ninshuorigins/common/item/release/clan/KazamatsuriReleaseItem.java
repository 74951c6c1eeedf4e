/*
 * Declares a ninjutsu release item whose only jutsu is the fire release GreatFireBallJutsu from
 * FireReleaseItem.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class KazamatsuriReleaseItem extends Release_Base {
	public KazamatsuriReleaseItem() {
		// Each construction builds its own jutsu instance instead of sharing one.
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new FireReleaseItem.GreatFireBallJutsu());
	}

}
