/*
 * Release item whose single ninjutsu is the Great Fire Ball jutsu reused from the fire release
 * item, with no logic of its own beyond that choice.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class SabakuReleaseItem extends Release_Base {
	public SabakuReleaseItem() {
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new FireReleaseItem.GreatFireBallJutsu());
	}
}
