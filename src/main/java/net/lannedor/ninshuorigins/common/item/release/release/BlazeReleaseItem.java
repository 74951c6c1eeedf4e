/*
 * Defines a release item under the NINJUTSU category that carries one freshly built
 * FireReleaseItem.GreatFireBallJutsu as its technique, with default item properties.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class BlazeReleaseItem extends Release_Base {

    public BlazeReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new FireReleaseItem.GreatFireBallJutsu()
        );
    }
}
