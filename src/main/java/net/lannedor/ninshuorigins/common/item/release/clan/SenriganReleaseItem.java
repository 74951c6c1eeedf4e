/*
 * Builds a ninjutsu release item with two jutsu, each an inner NinshuJutsu subclass, passed to the
 * base class in this order. Both give an icon from the senrigan texture folder, report themselves
 * as always unlocked and never report a cooldown.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;

public class SenriganReleaseItem extends Release_Base {
    public SenriganReleaseItem() {
        super(new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new Omnipotence(),
                new Clairvoyance());
    }

    public static class Omnipotence extends NinshuJutsu {
        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            // The icon is a new ResourceLocation in the ninshuorigins namespace, numbered 1 to
            // match this jutsu's first place in the constructor.
            return new net.minecraft.resources.ResourceLocation(
                    "ninshuorigins",
                    "textures/release/clan/senrigan/senriganjutsu1.png"
            );
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            // Returns true for every entity and world, so nothing gates access.
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float baseChakraCost) {
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
            }
            // The result is false whether or not the entity is a player.
            return false;
        }
    }

    public static class Clairvoyance extends NinshuJutsu {
        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            // The texture is numbered 2, matching this jutsu's second place in the constructor.
            return new net.minecraft.resources.ResourceLocation(
                    "ninshuorigins",
                    "textures/release/clan/senrigan/senriganjutsu2.png"
            );
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            // Unconditionally unlocked, like Omnipotence.
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float baseChakraCost) {
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
            }
            return false;
        }
    }
}
