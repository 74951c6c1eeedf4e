/*
 * Declares a ninjutsu release item whose only jutsu is a new instance of KedoinReleaseItem's
 * FaceSwapTechnique, built per item.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;

public class MitarashiReleaseItem extends Release_Base {
	public MitarashiReleaseItem() {
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new KedoinReleaseItem.FaceSwapTechnique());
	}
}
