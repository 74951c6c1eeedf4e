/*
 * Declares a ninjutsu release item that passes default properties and a GreatFireBallJutsu to
 * Release_Base.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class KuronosuReleaseItem extends Release_Base {
	public KuronosuReleaseItem() {
		// The jutsu is constructed anew for every item instance.
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new FireReleaseItem.GreatFireBallJutsu());
	}

}
