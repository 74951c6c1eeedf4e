/*
 * Builds a ninjutsu release item with a single jutsu, a new GreatFireBallJutsu instance borrowed
 * from the fire nature release item.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class ShimuraReleaseItem extends Release_Base {
    public ShimuraReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new FireReleaseItem.GreatFireBallJutsu());
    }

}
