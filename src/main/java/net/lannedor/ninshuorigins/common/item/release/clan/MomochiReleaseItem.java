/*
 * Declares a ninjutsu release item that reuses Kedoin's FaceSwapTechnique, creating a fresh
 * instance for each constructed item.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;

public class MomochiReleaseItem extends Release_Base {
	public MomochiReleaseItem() {
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new KedoinReleaseItem.FaceSwapTechnique());
	}

}
