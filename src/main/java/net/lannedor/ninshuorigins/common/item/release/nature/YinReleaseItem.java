/*
 * Defines a release item under the YIN category whose single technique is a new
 * FireReleaseItem.GreatFireBallJutsu, with default item properties.
 */
package net.lannedor.ninshuorigins.common.item.release.nature;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;

public class YinReleaseItem extends Release_Base {

    public YinReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.YIN,
                new FireReleaseItem.GreatFireBallJutsu()
        );
    }
}
