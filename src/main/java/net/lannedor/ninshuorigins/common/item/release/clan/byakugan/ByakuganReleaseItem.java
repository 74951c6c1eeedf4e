/*
 * Defines a ninjutsu release item with default item properties. Its only jutsu is the gentle fist
 * jutsu nested in HyugaReleaseItem, which is passed straight to the Release_Base constructor.
 */
package net.lannedor.ninshuorigins.common.item.release.clan.byakugan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.clan.HyugaReleaseItem;

public class ByakuganReleaseItem extends Release_Base {

    public ByakuganReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU,
                new HyugaReleaseItem.GentleFistJutsu());

    }
}
