/*
 * Release item whose constructor hands Release_Base default properties, the NINJUTSU category and
 * a single new FireReleaseItem.GreatFireBallJutsu instance.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

/** Jugo Clan Release — grants the Great Fireball Jutsu. */
public class JugoReleaseItem extends Release_Base {
    public JugoReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU,
                new FireReleaseItem.GreatFireBallJutsu());
    }
}
