/*
 * Declares a ninjutsu release item that hands Release_Base default properties and a
 * GreatFireBallJutsu from FireReleaseItem.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class KazekageReleaseItem extends Release_Base {
	public KazekageReleaseItem() {
		// A new jutsu object is created for every item built.
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new FireReleaseItem.GreatFireBallJutsu());
	}

}
