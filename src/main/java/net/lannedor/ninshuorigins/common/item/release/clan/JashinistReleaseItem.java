/*
 * Release item passing Release_Base default properties, the NINJUTSU category and one new
 * GreatFireBallJutsu taken from FireReleaseItem as its only jutsu.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

/** Jashinist Clan Release — grants the Great Fireball Jutsu. */
public class JashinistReleaseItem extends Release_Base {
    public JashinistReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU,
                new FireReleaseItem.GreatFireBallJutsu());
    }
}
