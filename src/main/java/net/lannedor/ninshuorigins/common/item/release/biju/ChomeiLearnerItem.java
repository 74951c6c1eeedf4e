/*
 * A Release_Base item in the NINJUTSU category, built with fresh default Item.Properties and
 * carrying one BijuModeJutsu constructed with the argument 7.
 */
package net.lannedor.ninshuorigins.common.item.release.biju;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.biju.BijuModeJutsu;

public class ChomeiLearnerItem extends Release_Base{

    public ChomeiLearnerItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new BijuModeJutsu(7));
    }
}
