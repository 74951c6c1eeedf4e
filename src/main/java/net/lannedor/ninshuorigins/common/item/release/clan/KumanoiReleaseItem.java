/*
 * Declares a ninjutsu release item that reuses KedoinReleaseItem's FaceSwapTechnique, creating a
 * fresh instance each time the item is constructed.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;

public class KumanoiReleaseItem extends Release_Base {
	public KumanoiReleaseItem() {
		super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new KedoinReleaseItem.FaceSwapTechnique());
	}

}
