/*
 * Builds a ninjutsu release item whose only technique is the Great Fireball jutsu instance taken
 * from FireReleaseItem, created with default item properties.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class StormReleaseItem extends Release_Base {
    public StormReleaseItem(){
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU,
                new FireReleaseItem.GreatFireBallJutsu());

    }
}
