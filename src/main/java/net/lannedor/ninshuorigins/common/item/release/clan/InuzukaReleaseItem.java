/*
 * Release item whose only jutsu is FireReleaseItem.GreatFireBallJutsu, passed to Release_Base with
 * default item properties and the NINJUTSU category.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

/** Inuzuka Clan Release — grants the Great Fireball Jutsu. */
public class InuzukaReleaseItem extends Release_Base {
    public InuzukaReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU,
                new FireReleaseItem.GreatFireBallJutsu());
    }
}
