/*
 * A ninjutsu item with no jutsu of its own, carrying a new instance of
 * FireReleaseItem.GreatFireBallJutsu as its only jutsu.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class FunatoReleaseItem extends Release_Base{
    public FunatoReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new FireReleaseItem.GreatFireBallJutsu());
    }
}
