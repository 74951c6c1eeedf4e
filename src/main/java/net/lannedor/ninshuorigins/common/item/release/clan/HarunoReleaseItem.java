/*
 * Builds a ninjutsu release item whose only jutsu is a new FireReleaseItem.GreatFireBallJutsu
 * instance, passed to Release_Base with default Item.Properties.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class HarunoReleaseItem extends Release_Base {
    public HarunoReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new FireReleaseItem.GreatFireBallJutsu());
    }
}
