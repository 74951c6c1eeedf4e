/*
 * Defines a ninjutsu release item holding a single Typhoon technique, FirstJutsu, whose icon comes
 * from the typhoon texture folder.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;

public class TyphoonReleaseItem extends Release_Base {
    public  TyphoonReleaseItem(){
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU,
                new FirstJutsu());

    }

    public static class FirstJutsu extends NinshuJutsu {
        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            // The location uses the ninshuorigins namespace, so the texture is looked up in that
            // mod's assets.
            return new ResourceLocation("ninshuorigins", "textures/release/nature/typhoon/typhoonjutsu1.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity livingEntity, Level world) {
            // Every entity counts as having it unlocked, with no cost or requirement checked.
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity livingEntity, Level world, float damageBoost) {
        }

        @Override
        public boolean onCooldown(LivingEntity livingEntity, Level world) {
            if (livingEntity instanceof Player player) {
            }
            // Reports no cooldown for any entity, players included, so nothing here ever blocks a
            // cast.
            return false;
        }
    }
}
