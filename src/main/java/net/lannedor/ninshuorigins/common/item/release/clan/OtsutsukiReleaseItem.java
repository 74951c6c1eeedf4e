/*
 * Declares a ninjutsu release item whose single jutsu is a fire release GreatFireBallJutsu with
 * default properties.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class OtsutsukiReleaseItem extends Release_Base {
	public OtsutsukiReleaseItem() {
		// Each item owns its own jutsu instance.
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new FireReleaseItem.GreatFireBallJutsu());
	}

}
