/*
 * Defines a ninjutsu release item that passes default Item.Properties, Jutsu.Enum.NINJUTSU and one
 * new FireReleaseItem.GreatFireBallJutsu to Release_Base.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class HoshigakiReleaseItem extends Release_Base {
    public HoshigakiReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new FireReleaseItem.GreatFireBallJutsu());
    }
}
