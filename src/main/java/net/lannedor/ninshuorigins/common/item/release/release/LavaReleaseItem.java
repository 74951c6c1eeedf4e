/*
 * Sets up a ninjutsu release item whose only jutsu is a fresh FireReleaseItem.GreatFireBallJutsu,
 * so it has no jutsu or unlock logic of its own.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class LavaReleaseItem extends Release_Base {

    public LavaReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new FireReleaseItem.GreatFireBallJutsu()
        );
    }

}
