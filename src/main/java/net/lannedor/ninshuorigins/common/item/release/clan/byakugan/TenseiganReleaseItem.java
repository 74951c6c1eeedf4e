/*
 * Sets up a ninjutsu release item built with default item properties through Release_Base. Its
 * only jutsu is HyugaReleaseItem's nested gentle fist jutsu.
 */
package net.lannedor.ninshuorigins.common.item.release.clan.byakugan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.clan.HyugaReleaseItem;

public class TenseiganReleaseItem extends Release_Base {

    public TenseiganReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU,
                new HyugaReleaseItem.GentleFistJutsu());

    }
}
