/*
 * Declares a ninjutsu release item built on default Item.Properties with GreatFireBallJutsu as its
 * only jutsu.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class NaraReleaseItem extends Release_Base {
	public NaraReleaseItem() {
		// Every construction creates a separate jutsu instance.
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new FireReleaseItem.GreatFireBallJutsu());
	}

}
