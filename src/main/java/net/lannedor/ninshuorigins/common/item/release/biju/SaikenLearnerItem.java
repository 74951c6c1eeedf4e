/*
 * A Release_Base item in the NINJUTSU category, built with fresh default Item.Properties and
 * carrying one BijuModeJutsu constructed with the argument 6.
 */
package net.lannedor.ninshuorigins.common.item.release.biju;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.biju.BijuModeJutsu;

public class SaikenLearnerItem extends Release_Base{

    public SaikenLearnerItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new BijuModeJutsu(6));
    }
}
