/*
 * Builds a ninjutsu release item that hands three jutsu to the base class, each defined here as an
 * inner NinshuJutsu subclass. All three follow one pattern: an icon texture in the ninshuorigins
 * namespace, an unlock check that passes for everyone, and a cooldown check that answers false.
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

public class SarutobiReleaseItem extends Release_Base {
    public SarutobiReleaseItem() {
        // The jutsu instances are created once for each item instance and passed in this order,
        // and each picks a texture numbered to match its position.
        super(new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new AshPileBurning(),
                new SealingRelease(),
                new ThreeDirectionSeal());
    }

    public static class AshPileBurning extends NinshuJutsu {
        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            // A new ResourceLocation is built on every call; the path is resolved inside the
            // ninshuorigins asset namespace.
            return new net.minecraft.resources.ResourceLocation(
                    "ninshuorigins",
                    "textures/release/clan/sarutobi/sarutobijutsu1.png"
            );
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            // True for any entity and world, so no clan, proficiency or progress check gates this
            // jutsu.
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float baseChakraCost) {
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
            }
            // Whatever the entity type, the result is false, so callers never see this jutsu as
            // cooling down.
            return false;
        }
    }

    public static class SealingRelease extends NinshuJutsu {
        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            // Same pattern as AshPileBurning, pointing at the second Sarutobi texture.
            return new net.minecraft.resources.ResourceLocation(
                    "ninshuorigins",
                    "textures/release/clan/sarutobi/sarutobijutsu2.png"
            );
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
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

    public static class ThreeDirectionSeal extends NinshuJutsu {
        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            // Points at the third Sarutobi texture; the unlock and cooldown answers match the
            // other two jutsu.
            return new net.minecraft.resources.ResourceLocation(
                    "ninshuorigins",
                    "textures/release/clan/sarutobi/sarutobijutsu3.png"
            );
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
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
