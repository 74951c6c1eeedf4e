/*
 * Creates a ninjutsu release item with one jutsu, a new FireReleaseItem.GreatFireBallJutsu, and
 * defines nothing beyond that constructor call to Release_Base.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class ScorchReleaseItem extends Release_Base {

    public ScorchReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new FireReleaseItem.GreatFireBallJutsu()
        );
    }

}
