/*
 * Defines a release item under the YANG category whose only technique is the nested ImpulseSeal,
 * handed to the Release_Base constructor. ImpulseSeal reports itself unlocked for any entity and
 * never on cooldown. It asks a cost of 30, and its icon path is derived from the inherited icon
 * location.
 */
package net.lannedor.ninshuorigins.common.item.release.nature;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;

public class YangReleaseItem extends Release_Base{

    public YangReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.YANG,
                new ImpulseSeal()
        );
    }

    public static class ImpulseSeal extends NinshuJutsu {
        @Override
        public boolean isUnlocked(LivingEntity player, Level level) {
            if(player instanceof Player _player){
                return true;
            }
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity player, Level world, float power) {
            if(isUnlocked(player,world)){

            }
        }

        @Override
        public boolean onCooldown(LivingEntity player, Level world) {
            return false;
        }

        @Override
        public int getCost() {
            return 30;
        }

        @Override
        public String getJutsuIconLocation() {
            // The inherited prefix has the wind texture suffix appended, so changing the base
            // prefix moves this icon as well.
            return super.getJutsuIconLocation() + "nature/wind/windjutsu4.png";
        }
    }
}
