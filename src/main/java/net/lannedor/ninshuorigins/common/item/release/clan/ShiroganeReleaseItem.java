/*
 * Builds a ninjutsu release item whose only jutsu is a new GreatFireBallJutsu instance taken from
 * the fire nature release item.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class ShiroganeReleaseItem extends Release_Base {
    public ShiroganeReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new FireReleaseItem.GreatFireBallJutsu());
    }

}
