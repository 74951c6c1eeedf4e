/*
 * Defines a release item under the YIN_YANG category whose single technique is a new
 * FireReleaseItem.GreatFireBallJutsu, with default item properties.
 */
package net.lannedor.ninshuorigins.common.item.release.nature;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;

public class YinYangReleaseItem extends Release_Base {

    public YinYangReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.YIN_YANG,
                new FireReleaseItem.GreatFireBallJutsu()
        );
    }
}
