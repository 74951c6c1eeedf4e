/*
 * Defines the Karatachi clan release item as ninjutsu whose only jutsu is a new Great Fire Ball
 * instance from the fire release, reusing that class's behaviour.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.world.item.Item;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.item.release.nature.FireReleaseItem;

public class KaratachiReleaseItem extends Release_Base {

    public KaratachiReleaseItem() {
        super(new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new FireReleaseItem.GreatFireBallJutsu()
        );
    }
}
